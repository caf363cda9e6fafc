/*
 * Represents a user group entity together with the membership rows that link users to it, so a
 * group and its members can be carried as one object.
 */
package com.lc.ibps.org.party.persistence.entity;

import java.util.List;

/**
 * 用户组：参与者表中类型为 group 的行，带成员。
 */
public class PartyGroupPo extends PartyEntityPo {

	private List<PartyUserGroupPo> partyUserGroupPoList;

	public List<PartyUserGroupPo> getPartyUserGroupPoList() {
		return partyUserGroupPoList;
	}

	public void setPartyUserGroupPoList(List<PartyUserGroupPo> partyUserGroupPoList) {
		this.partyUserGroupPoList = partyUserGroupPoList;
	}

}
