/*
 * Grant types a client may use; the values are the OAuth2 grant_type strings, and getValidStatuses
 * returns all five in declaration order as a fixed-size list.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 第三方客户端的授权类型（OAuth2）。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum GrantType {

	/**
	 * Jackson writes each as an object, for example value "password" with label "密码模式".
	 */
	AUTHORIZATION_CODE("authorization_code", "授权码模式"),
	IMPLICIT("implicit", "简化模式"),
	PASSWORD("password", "密码模式"),
	CLIENT_CREDENTIALS("client_credentials", "客户端模式"),
	REFRESH_TOKEN("refresh_token", "刷新令牌");

	private final String value;
	private final String label;

	GrantType(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<GrantType> getValidStatuses() {
		return Arrays.asList(values());
	}

}
