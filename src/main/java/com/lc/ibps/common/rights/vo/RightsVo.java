/*
 * Carries the rights of one entity between caller and service, either as a JSON list for saving or
 * as a rights type with object ids for deletion; it holds only fields, getters, setters and two
 * constructors.
 */
package com.lc.ibps.common.rights.vo;

/**
 * 实体的权限：rights 为 RightsDefPo 的 JSON 列表；删除时为权限类型和对象 id。
 */
public class RightsVo {

	private String entityId;
	private String entityType;
	private String[] rightsIds;
	private String rightsType;
	private String rights;

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String[] getRightsIds() {
		return rightsIds;
	}

	public void setRightsIds(String[] rightsIds) {
		this.rightsIds = rightsIds;
	}

	public String getRightsType() {
		return rightsType;
	}

	public void setRightsType(String rightsType) {
		this.rightsType = rightsType;
	}

	public String getRights() {
		return rights;
	}

	public void setRights(String rights) {
		this.rights = rights;
	}

	/**
	 * Leaves every field null so the setters can fill them.
	 */
	public RightsVo() {
	}

	/**
	 * Fills the deletion fields; the rights JSON stays null.
	 */
	public RightsVo(String entityId, String entityType, String[] rightsIds, String rightsType) {
		this.entityId = entityId;
		this.entityType = entityType;
		this.rightsIds = rightsIds;
		this.rightsType = rightsType;
	}

}
