/*
 * Holds one notice row; News.save sets the creator and creation time on new notices, and
 * NewsRepository.query reads the status to hide drafts from other users.
 */
package com.lc.ibps.common.system.persistence.entity;

import java.util.Date;

/**
 * 公告：状态 STATUS_ 为 draft 的是草稿；IS_PUBLIC_ 为 Y 的是全局公告，depId 为授权的组织 id（逗号分隔）。
 */
public class NewsPo {

	private String id;
	private String title;
	private String content;
	private String status;
	private String isPublic;
	/**
	 * Several organisation ids in one string, in the same comma-separated form that
	 * NewsRightsServiceImpl.saveNewsRights splits into one row each.
	 */
	private String depId;
	/**
	 * Set only when News.save creates the notice; NewsRepository.query compares it with curUserId
	 * so drafts stay visible to their creator.
	 */
	private String createBy;
	private Date createTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getIsPublic() {
		return isPublic;
	}

	public void setIsPublic(String isPublic) {
		this.isPublic = isPublic;
	}

	public String getDepId() {
		return depId;
	}

	public void setDepId(String depId) {
		this.depId = depId;
	}

	public String getCreateBy() {
		return createBy;
	}

	public void setCreateBy(String createBy) {
		this.createBy = createBy;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
