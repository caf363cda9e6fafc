/*
 * Relation kinds between parties, each with a stored key and a display label.
 */
package com.lc.ibps.api.org.constant;

/**
 * 参与者关系类型：主为组织或岗位，从为用户；下属关系的主为上级。
 */
public enum PartyRelType {

	MAIN_POST("mainPost", "主岗位"),
	PRINCIPAL("principal", "负责人"),
	ORG_MANAGER("orgManager", "管理者"),
	UNDER("under", "下属");

	private final String key;
	private final String label;

	PartyRelType(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String key() {
		return key;
	}

	/**
	 * A linear scan with an exact match; an unknown or null key gives null, since equals with null
	 * is false.
	 */
	public static PartyRelType get(String key) {
		for (PartyRelType type : values()) {
			if (type.key.equals(key)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * 关系的名称，未知关系返回 key 本身。
	 */
	public static String getLabel(String key) {
		// Example: "under" gives "下属", while an unknown "deputy" comes back unchanged.
		PartyRelType type = get(key);
		return type == null ? key : type.label;
	}

}
