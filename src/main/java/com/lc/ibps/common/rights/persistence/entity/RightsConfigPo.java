/*
 * Configures permissions for one key: the entity table it refers to, that table's id column and
 * the rights types it allows.
 */
package com.lc.ibps.common.rights.persistence.entity;

/**
 * 权限配置，表 IBPS_COMMON_RIGHTS_CONFIG：key 对应的实体表（entityType）、其 id 列和可用的权限类型（逗号分隔）。
 */
public class RightsConfigPo {

	private String id;
	/**
	 * The value stored as entityType in RightsDefPo rows.
	 */
	private String key;
	private String entityType;
	private String entityIdKey;
	/**
	 * Comma-separated rights type values, parsed by RightsUtil.getOweRights.
	 */
	private String ownRights;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getEntityType() {
		return entityType;
	}

	public void setEntityType(String entityType) {
		this.entityType = entityType;
	}

	public String getEntityIdKey() {
		return entityIdKey;
	}

	public void setEntityIdKey(String entityIdKey) {
		this.entityIdKey = entityIdKey;
	}

	public String getOwnRights() {
		return ownRights;
	}

	public void setOwnRights(String ownRights) {
		this.ownRights = ownRights;
	}

}
