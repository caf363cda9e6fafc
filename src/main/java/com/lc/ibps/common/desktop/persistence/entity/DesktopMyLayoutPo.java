/*
 * Plain bean for a user's layout. DesktopMyLayoutRepository also builds unsaved instances from a
 * managed layout when the user has none of their own.
 */
package com.lc.ibps.common.desktop.persistence.entity;

/**
 * 我的桌面布局，表 IBPS_DESKTOP_MYLAYOUT：用户在某个子系统下的布局。
 */
public class DesktopMyLayoutPo {

	private String id;
	private String userId;
	/**
	 * Null stands for a layout outside any subsystem, which getMyLayout matches with IS NULL.
	 */
	private String sysAlias;
	private String name;
	private String layoutId;
	/**
	 * In the fallback case it is copied from the managed layout, then replaced with the HTML after
	 * columns are placed.
	 */
	private String templateHtml;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getSysAlias() {
		return sysAlias;
	}

	public void setSysAlias(String sysAlias) {
		this.sysAlias = sysAlias;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLayoutId() {
		return layoutId;
	}

	public void setLayoutId(String layoutId) {
		this.layoutId = layoutId;
	}

	public String getTemplateHtml() {
		return templateHtml;
	}

	public void setTemplateHtml(String templateHtml) {
		this.templateHtml = templateHtml;
	}

}
