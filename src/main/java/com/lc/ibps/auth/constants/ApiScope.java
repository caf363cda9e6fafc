/*
 * The two access scopes of a registered API, stored by value; list() wraps a fresh values() array,
 * so each call gets a new fixed-size list in declaration order.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 接口的访问范围。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ApiScope {

	ANONYMOUS("anonymous", "匿名访问"),
	AUTHORIZED("authorized", "授权访问");

	private final String value;
	private final String label;

	ApiScope(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<ApiScope> list() {
		return Arrays.asList(values());
	}

}
