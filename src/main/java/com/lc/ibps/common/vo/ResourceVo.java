/*
 * Carries changes to one role's resources under a system id; grant and revoke lists travel
 * together, so one request can carry both.
 */
package com.lc.ibps.common.vo;

/**
 * 角色资源的增删：授予 resIds，收回 removeResIds。
 */
public class ResourceVo {

	private String roleId;
	private String systemId;
	private String[] resIds;
	/**
	 * A separate array from resIds, so setting one leaves the other as it was.
	 */
	private String[] removeResIds;

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getSystemId() {
		return systemId;
	}

	public void setSystemId(String systemId) {
		this.systemId = systemId;
	}

	public String[] getResIds() {
		return resIds;
	}

	public void setResIds(String[] resIds) {
		this.resIds = resIds;
	}

	public String[] getRemoveResIds() {
		return removeResIds;
	}

	public void setRemoveResIds(String[] removeResIds) {
		this.removeResIds = removeResIds;
	}

}
