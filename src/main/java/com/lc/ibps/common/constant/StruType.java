/*
 * Structure type of a category, flat or tree. The OBJECT JSON shape renders each constant as an
 * object with value and label, not as its name.
 */
package com.lc.ibps.common.constant;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 分类的结构类型。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum StruType {

	FLAT("flat", "平铺结构"),
	TREE("tree", "树形结构");

	private final String value;
	private final String label;

	StruType(String value, String label) {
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
