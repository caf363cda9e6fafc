package com.lc.ibps.org.party.persistence.entity;

/**
 * 参与者等级，表 IBPS_PARTY_LEVEL。
 */
public class PartyLevelPo {

	private String name;
	private Integer level;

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

}
