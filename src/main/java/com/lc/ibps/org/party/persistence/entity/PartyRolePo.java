/*
 * Extends the party node for roles with the display name of the owning subsystem, and exposes the
 * shared alias under a role-specific getter.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色：参与者表中类型为 role 的行，带所属子系统的名称。
 */
public class PartyRolePo extends PartyEntityPo {

	private String subSystemName;

	public String getSubSystemName() {
		return subSystemName;
	}

	public void setSubSystemName(String subSystemName) {
		this.subSystemName = subSystemName;
	}

	/**
	 * 角色别名，即参与者别名。
	 */
	public String getRoleAlias() {
		return getAlias();
	}

}
