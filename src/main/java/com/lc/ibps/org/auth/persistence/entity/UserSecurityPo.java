/*
 * Bean for one password rule, holding a minimum length and a complexity setting.
 */
package com.lc.ibps.org.auth.persistence.entity;

/**
 * 密码规则，表 IBPS_AUTH_USER_SECURITY。
 */
public class UserSecurityPo {

	private String id;
	private String name;
	private Integer minLength;
	private String complexity;
	/**
	 * "Y" marks the rule that UserSecurityRepository returns as the default; any other value,
	 * including null, does not.
	 */
	private String isDefault;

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

	public Integer getMinLength() {
		return minLength;
	}

	public void setMinLength(Integer minLength) {
		this.minLength = minLength;
	}

	public String getComplexity() {
		return complexity;
	}

	public void setComplexity(String complexity) {
		this.complexity = complexity;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

}
