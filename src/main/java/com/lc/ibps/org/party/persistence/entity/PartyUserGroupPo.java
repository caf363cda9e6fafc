/*
 * Links one user to one user group and carries a user name and a second name for display. A list
 * of these can be built directly from a JSON array.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.List;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 用户与用户组的关系，表 IBPS_PARTY_USER_GROUP，带用户名和用户组名。
 */
public class PartyUserGroupPo {

	private String id;
	private String userId;
	private String groupId;
	private String userName;
	private String name;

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

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 由 JSON 数组转换，同名属性（id、name 等）照搬。
	 */
	public static List<PartyUserGroupPo> fromJsonArrayString(String json) {
		// Each array element becomes one PartyUserGroupPo, e.g. [{"userId":"u1","groupId":"g1"}]
		// yields a single membership.
		return JacksonUtil.getDTOList(json, PartyUserGroupPo.class);
	}

}
