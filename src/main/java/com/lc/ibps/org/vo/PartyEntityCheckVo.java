/*
 * Mutable request bean in which source holds one map per scope and userId names the user to test;
 * both are stored by reference.
 */
package com.lc.ibps.org.vo;

import java.util.List;
import java.util.Map;

/**
 * 检查用户是否在范围内：每个范围为参与者类型到 id（逗号分隔）的映射。
 */
public class PartyEntityCheckVo {

	private List<Map<String, String>> source;
	private String userId;

	public List<Map<String, String>> getSource() {
		return source;
	}

	public void setSource(List<Map<String, String>> source) {
		this.source = source;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

}
