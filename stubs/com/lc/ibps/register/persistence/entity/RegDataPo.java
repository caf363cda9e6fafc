/*
 * 替身：代替 OAuth 注册服务的注册数据。
 */
package com.lc.ibps.register.persistence.entity;

/**
 * 注册数据（注册服务的用户）。
 */
public class RegDataPo {

	private String id;
	private String account;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

}
