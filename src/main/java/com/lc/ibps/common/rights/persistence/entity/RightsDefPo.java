/*
 * One granted permission: an entity, named by its type and id, grants a rights type to an object,
 * stored with that object's id and name.
 */
package com.lc.ibps.common.rights.persistence.entity;

/**
 * 权限定义，表 IBPS_COMMON_RIGHTS_DEF：实体（类型为权限配置的 key）授予的对象，权限类型 all 时没有对象。
 */
public class RightsDefPo {

	private String id;
	private String entityType;
	private String entityId;
	/**
	 * The grouping key in RightsDefBuilder and one of the match columns in RightsDef.removeRights.
	 */
	private String rightsType;
	/**
	 * Id of the granted object, matched against rightsIds by RightsDef.removeRights.
	 */
	private String rightsId;
	private String rightsName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityId() {
		return entityId;
	}

	public void setEntityId(String entityId) {
		this.entityId = entityId;
	}

	public String getRightsType() {
		return rightsType;
	}

	public void setRightsType(String rightsType) {
		this.rightsType = rightsType;
	}

	public String getRightsId() {
		return rightsId;
	}

	public void setRightsId(String rightsId) {
		this.rightsId = rightsId;
	}

	public String getRightsName() {
		return rightsName;
	}

	public void setRightsName(String rightsName) {
		this.rightsName = rightsName;
	}

}
