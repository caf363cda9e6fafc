/*
 * Plain bean for a managed layout. DesktopManageRepository.queryList selects the ones a user may
 * use, and DesktopMyLayoutRepository falls back to the first of them.
 */
package com.lc.ibps.common.desktop.persistence.entity;

/**
 * 布局管理，表 IBPS_DESKTOP_MANAGE：分配给参与者（组织、岗位、角色、用户组）的桌面布局；参与者为空时所有人可用。
 */
public class DesktopManagePo {

	private String id;
	private String name;
	private String layoutId;
	/**
	 * DesktopManageRepository.getLayout replaces it in the returned object with the HTML after
	 * columns are placed.
	 */
	private String templateHtml;
	private String groupId;
	/**
	 * Filled by DesktopManageHelper.fillGroupName from groupId, and set to null when no party has
	 * that id.
	 */
	private String groupName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

}
