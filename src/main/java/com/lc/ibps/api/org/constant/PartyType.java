/*
 * Party kinds with stored values and display labels.
 */
package com.lc.ibps.api.org.constant;

/**
 * 参与者类型。
 */
public enum PartyType {

	EMPLOYEE("employee", "员工"),
	ORG("org", "组织"),
	POSITION("position", "岗位"),
	ROLE("role", "角色"),
	GROUP("group", "用户组");

	private final String value;
	private final String label;

	PartyType(String value, String label) {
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
	 * 类型值对应的名称，未知类型返回 null。
	 */
	public static String getLabel(String value) {
		// Exact, case-sensitive match, so "org" gives "组织"; unlike PartyRelType.getLabel, a miss
		// returns null rather than the input.
		for (PartyType type : values()) {
			if (type.value.equals(value)) {
				return type.label;
			}
		}
		return null;
	}

}
