/*
 * Extends the party node with values used only by organizations: a separate alias, the level id
 * and name, a path name and a role id string.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 组织：参与者表中类型为 org 的行，带等级和路径名。
 */
public class PartyOrgPo extends PartyEntityPo {

	private String orgAlias;
	private String levelID;
	private String levelName;
	private String pathName;
	private String roleIDs;

	public String getOrgAlias() {
		return orgAlias;
	}

	public void setOrgAlias(String orgAlias) {
		this.orgAlias = orgAlias;
	}

	public String getLevelID() {
		return levelID;
	}

	public void setLevelID(String levelID) {
		this.levelID = levelID;
	}

	public String getLevelName() {
		return levelName;
	}

	public void setLevelName(String levelName) {
		this.levelName = levelName;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

	public String getRoleIDs() {
		return roleIDs;
	}

	public void setRoleIDs(String roleIDs) {
		this.roleIDs = roleIDs;
	}

}
