/*
 * Kinds of grantee an API can be granted to, and AuthAppApi stores the value as a grant's type;
 * list() returns all constants in declaration order as a fixed-size list that rejects add and
 * remove.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 接口授权的对象类型。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ApiGrantType {

	USER("user", "用户"),
	CLIENT("client", "第三方客户端"),
	ROLE("role", "角色"),
	RES("res", "资源");

	private final String value;
	private final String label;

	ApiGrantType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<ApiGrantType> list() {
		return Arrays.asList(values());
	}

}
