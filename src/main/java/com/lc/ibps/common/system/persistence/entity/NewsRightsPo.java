/*
 * Holds one row of IBPS_NEWS_RIGHTS linking a notice id to an organisation id;
 * NewsRightsServiceImpl creates these rows and News.deleteNews removes them.
 */
package com.lc.ibps.common.system.persistence.entity;

/**
 * 公告授权给组织。
 */
public class NewsRightsPo {

	private String id;
	private String newsId;
	private String orgId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNewsId() {
		return newsId;
	}

	public void setNewsId(String newsId) {
		this.newsId = newsId;
	}

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

}
