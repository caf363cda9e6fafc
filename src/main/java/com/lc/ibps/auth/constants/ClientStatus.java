/*
 * Enabled or disabled state of a client, which Jackson writes as an object of value and label;
 * getValidStatuses returns both constants as a fixed-size list, enabled first.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 第三方客户端的状态。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum ClientStatus {

	ENABLED("enabled", "启用"),
	DISABLED("disabled", "禁用");

	private final String value;
	private final String label;

	ClientStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<ClientStatus> getValidStatuses() {
		return Arrays.asList(values());
	}

}
