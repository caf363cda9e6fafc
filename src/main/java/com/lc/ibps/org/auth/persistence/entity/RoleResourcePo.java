/*
 * Bean for one role-to-resource grant; RoleResource reads its roleId and systemId to scope its
 * deletes and inserts.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * 角色资源，表 IBPS_AUTH_ROLE_RES：授予角色的资源（移动端资源或组织资源）。
 */
public class RoleResourcePo {

	private String id;
	private String roleId;
	private String resId;
	/**
	 * Subsystem the grant belongs to; a replace in RoleResource clears rows for this value only.
	 */
	private String systemId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

}
