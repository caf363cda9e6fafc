/*
 * Bean for one organization resource with id, name and alias; ResourcesRepository also fills it by
 * copying same-named properties from favourite app resources.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * 组织（PC 端）资源，表 IBPS_AUTH_RES。
 */
public class ResourcesPo {

	private String id;
	private String name;
	private String alias;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

}
