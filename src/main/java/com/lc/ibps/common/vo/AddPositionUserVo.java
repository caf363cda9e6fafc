/*
 * Request body for adding users to a position, taken by IPartyEmployeeMgrService.addPositionUser;
 * userIds holds several ids in one string, not an array.
 */
package com.lc.ibps.common.vo;

/**
 * 岗位员工的添加：岗位和用户（逗号分隔）。
 */
public class AddPositionUserVo {

	private String positionId;
	private String userIds;

	public String getPositionId() {
		return positionId;
	}

	public void setPositionId(String positionId) {
		this.positionId = positionId;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

}
