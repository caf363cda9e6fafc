/*
 * Extends the party node with position values: the owning organization's id and name, the level,
 * related roles, and main-post and principal flags, all kept as strings.
 */
package com.lc.ibps.org.party.persistence.entity;

/**
 * 岗位：参与者表中类型为 position 的行，ORG_ID_ 为所属组织。
 */
public class PartyPositionPo extends PartyEntityPo {

	private String posAlias;
	/**
	 * PartyEntityRepository filters position trees on the ORG_ID_ column, so the selector tree
	 * built by findTreeByTypeAndFliterOrgJson leaves out positions without an organization.
	 */
	private String orgID;
	private String orgName;
	private String levelID;
	private String levelName;
	private String relRoles;
	private String isMainPost;
	private String isPrincipal;
	private String subPid;

	public String getPosAlias() {
		return posAlias;
	}

	public void setPosAlias(String posAlias) {
		this.posAlias = posAlias;
	}

	public String getOrgID() {
		return orgID;
	}

	public void setOrgID(String orgID) {
		this.orgID = orgID;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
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

	public String getRelRoles() {
		return relRoles;
	}

	public void setRelRoles(String relRoles) {
		this.relRoles = relRoles;
	}

	public String getIsMainPost() {
		return isMainPost;
	}

	public void setIsMainPost(String isMainPost) {
		this.isMainPost = isMainPost;
	}

	public String getIsPrincipal() {
		return isPrincipal;
	}

	public void setIsPrincipal(String isPrincipal) {
		this.isPrincipal = isPrincipal;
	}

	/**
	 * 主岗位查询中的员工 id
	 */
	public String getSubPid() {
		return subPid;
	}

	public void setSubPid(String subPid) {
		this.subPid = subPid;
	}

}
