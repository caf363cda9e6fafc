/*
 * Immutable holder: all four fields are final and are set once by the constructor, whose argument
 * order is user id, key, entity type, entity id key; because all four are strings, swapped
 * arguments still compile.
 */
package com.lc.ibps.api.common.rights.entity;

/**
 * 构建权限 SQL 的上下文：用户、权限配置的 key、实体表及其 id 列。
 */
public class RightsContext {

	private final String userId;
	private final String key;
	private final String entityType;
	private final String entityIdKey;

	public String getUserId() {
		return userId;
	}

	public String getKey() {
		return key;
	}

	public String getEntityType() {
		return entityType;
	}

	public String getEntityIdKey() {
		return entityIdKey;
	}

	public RightsContext(String userId, String key, String entityType, String entityIdKey) {
		this.userId = userId;
		this.key = key;
		this.entityType = entityType;
		this.entityIdKey = entityIdKey;
	}

}
