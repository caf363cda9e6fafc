package com.lc.ibps.org.party.persistence.entity;

/**
 * 用户与用户组的关系，表 IBPS_PARTY_USER_GROUP。
 */
public class PartyUserGroupPo {

	private String id;
	private String userId;
	private String groupId;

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

	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

}
