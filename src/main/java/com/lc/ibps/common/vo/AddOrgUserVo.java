/*
 * Request body for adding users to an organisation, taken by IPartyEmployeeMgrService.addOrgUser;
 * userIds holds several ids in one string.
 */
package com.lc.ibps.common.vo;

/**
 * 组织员工的添加：组织和用户（逗号分隔）。
 */
public class AddOrgUserVo {

	private String orgId;
	private String userIds;

	public String getOrgId() {
		return orgId;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

}
