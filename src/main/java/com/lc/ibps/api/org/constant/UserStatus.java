/*
 * User states; the OBJECT shape makes Jackson write a constant as an object of its value and
 * label, for example value "actived" with label "激活", rather than as its name.
 */
package com.lc.ibps.api.org.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 用户状态，JSON 中为值和名称。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum UserStatus {

	ACTIVED("actived", "激活"),
	INACTIVE("inactive", "未激活"),
	DISABLED("disabled", "禁用"),
	EXPIRED("expired", "过期"),
	DELETED("deleted", "删除");

	private final String value;
	private final String label;

	UserStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

}
