/*
 * Bundles a user id with the relation types to leave out when looking up the parties that user is
 * related to.
 */
package com.lc.ibps.org.party.persistence.vo;

/**
 * 查询用户的参与者时排除的关系类型。
 */
public class ExceptRelationVo {

	private String userId;
	private String[] exceptPartyRel;

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String[] getExceptPartyRel() {
		return exceptPartyRel;
	}

	public void setExceptPartyRel(String[] exceptPartyRel) {
		this.exceptPartyRel = exceptPartyRel;
	}

}
