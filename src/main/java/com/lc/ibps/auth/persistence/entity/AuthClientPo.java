/*
 * Bean for one client row: its id, display name and scope string, read and written through plain
 * getters and setters.
 */
package com.lc.ibps.auth.persistence.entity;

/**
 * 第三方客户端，表 IBPS_AUTH_CLIENT：id 为接入标识，scope 为逗号分隔的作用域。
 */
public class AuthClientPo {

	private String id;
	private String name;
	private String scope;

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

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

}
