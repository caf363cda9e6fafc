/*
 * Key and value of one request parameter; toString renders the pair as key=value, for example a=1.
 */
package com.lc.ibps.cloud.entity;

/**
 * 请求参数：键和值。键为 Q^列名^操作符 时作为查询条件。
 */
public class APIRequestParameter {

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
		return key + "=" + value;
	}

}
