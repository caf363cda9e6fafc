/*
 * Fixed set of announcement states, each carrying a stored value and a display label. The OBJECT
 * JSON shape renders each constant as an object rather than as its name.
 */
package com.lc.ibps.common.constant;

import java.util.Arrays;
import java.util.List;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 公告的状态。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum NewsStatus {

	DRAFT("draft", "草稿"),
	PUBLISH("publish", "已发布"),
	INVALID("invalid", "已失效");

	private final String value;
	private final String label;

	NewsStatus(String value, String label) {
		this.value = value;
		this.label = label;
	}

	public String getValue() {
		return value;
	}

	public String getLabel() {
		return label;
	}

	/**
	 * Returns every constant, in declaration order.
	 */
	public static List<NewsStatus> getValidStatuses() {
		return Arrays.asList(values());
	}

}
