package com.lc.ibps.org.party.persistence.entity;

/**
 * 角色：参与者表中类型为 role 的行，属于一个子系统。
 */
public class PartyRolePo extends PartyEntityPo {

	private String subSystemId;

	public String getSubSystemId() {
		return subSystemId;
	}

	public void setSubSystemId(String subSystemId) {
		this.subSystemId = subSystemId;
	}

	/**
	 * 角色别名，即参与者别名。
	 */
	public String getRoleAlias() {
		return getAlias();
	}

}
