/*
 * Records that one user may administer one organization, so a user with several organizations has
 * one row for each of them.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 分级管理员可管理的组织，表 IBPS_PARTY_ORG_AUTH。
 */
public class PartyOrgAuthPo {

	private String id;
	private String userId;
	private String orgID;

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

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

}
