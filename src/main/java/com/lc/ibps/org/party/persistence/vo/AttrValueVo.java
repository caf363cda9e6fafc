/*
 * Carries one extended attribute as a key and its value, as sent with an employee save, and prints
 * itself as JSON.
 */
package com.lc.ibps.org.party.persistence.vo;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 参与者扩展属性的值。
 */
public class AttrValueVo {

	private String key;
	private String value;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return JacksonUtil.toJsonString(this);
	}

}
