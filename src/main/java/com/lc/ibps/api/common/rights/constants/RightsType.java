/*
 * Says who a permission is granted to; apart from ALL, the values equal PartyType's values, and
 * the OBJECT shape makes Jackson write each constant as an object with value and label.
 */
package com.lc.ibps.api.common.rights.constants;

import com.fasterxml.jackson.annotation.JsonFormat;

/**
 * 权限类型：所有人，或授予的用户、组织、岗位、角色、用户组（值同参与者类型）。
 */
@JsonFormat(shape = JsonFormat.Shape.OBJECT)
public enum RightsType {

	ALL("all", "所有人"),
	EMPLOYEE("employee", "用户"),
	ORG("org", "组织"),
	POSITION("position", "岗位"),
	ROLE("role", "角色"),
	GROUP("group", "用户组");

	private final String value;
	private final String label;

	RightsType(String value, String label) {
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
