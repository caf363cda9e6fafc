/*
 * Holds one level definition for a party type: an id, a display name and a numeric level.
 * Organization and position records carry a levelID and levelName alongside it.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者等级，表 IBPS_PARTY_LEVEL。
 */
public class PartyLevelPo {

	private String id;
	private String name;
	private Integer level;
	private String partyType;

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

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public String getPartyType() {
		return partyType;
	}

	public void setPartyType(String partyType) {
		this.partyType = partyType;
	}

}
