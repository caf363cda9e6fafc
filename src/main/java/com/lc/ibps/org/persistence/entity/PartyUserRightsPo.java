/*
 * Plain data holder for one user-rights row: the owning user id, a type string (rightsType) and
 * the id it refers to (rightsId), all exposed through getters and setters.
 */
package com.lc.ibps.org.persistence.entity;

/**
 * 用户权限，表 IBPS_PARTY_USER_RIGHTS：用户可管理的参与者。
 */
public class PartyUserRightsPo {

	private String id;
	private String userId;
	private String rightsType;
	private String rightsId;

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

	public String getRightsType() {
		return rightsType;
	}

	public void setRightsType(String rightsType) {
		this.rightsType = rightsType;
	}

	public String getRightsId() {
		return rightsId;
	}

	public void setRightsId(String rightsId) {
		this.rightsId = rightsId;
	}

}
