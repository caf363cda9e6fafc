/*
 * Represents one login user as the platform's User type, with full name, mobile and email filled
 * from the employee that PartyUserRepository joins in rather than stored on the user row. Jackson
 * annotations shape its JSON: the password is only accepted on input, and the User-interface
 * accessors are kept out.
 */
package com.lc.ibps.org.party.persistence.entity;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 登录用户，表 IBPS_PARTY_USER，id 与员工相同；姓名、手机和邮箱取自员工。
 */
public class PartyUserPo implements User {

	private String id;
	private String account;
	private String password;
	/**
	 * Stored as text; isSuper() is true only for exactly Y, so null, y or N all mean not super.
	 */
	private String isSuper;
	private String fullname;
	private String mobile;
	private String email;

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

	@JsonProperty(access = JsonProperty.Access.WRITE_ONLY)
	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getIsSuper() {
		return isSuper;
	}

	public void setIsSuper(String isSuper) {
		this.isSuper = isSuper;
	}

	public String getFullname() {
		return fullname;
	}

	public void setFullname(String fullname) {
		this.fullname = fullname;
	}

	@JsonIgnore
	@Override
	public String getUserId() {
		// Returns the same id as getId; @JsonIgnore keeps it out of JSON so only id appears.
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * 姓名的拼音首字母
	 */
	public String getPinYinHeadChar() {
		// As a public getter, Jackson also writes this value, recomputed from fullname on each
		// call.
		return StringUtil.getPinYinHeadChar(fullname);
	}

	@JsonIgnore
	@Override
	public boolean isSuper() {
		return "Y".equals(isSuper);
	}

	@Override
	public String toString() {
		return JacksonUtil.toJsonString(this);
	}

}
