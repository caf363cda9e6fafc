/*
 * Client scopes with stored values and labels, which Jackson writes as value and label objects;
 * getValidStatuses returns all three as a fixed-size list in declaration order.
 */
package com.lc.ibps.auth.constants;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 第三方客户端的授权作用域。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum Scope {

	READ("read", "读取"),
	WRITE("write", "写入"),
	API("api", "接口调用");

	private final String value;
	private final String label;

	Scope(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	public static List<Scope> getValidStatuses() {
		return Arrays.asList(values());
	}

}
