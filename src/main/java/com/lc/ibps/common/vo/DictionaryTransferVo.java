/*
 * Carries one dictionary conversion with getters and setters only; key may hold several values in
 * one comma-separated string, each converted on its own.
 */
package com.lc.ibps.common.vo;

/**
 * 数据字典转换：分类 key 下的字典值（多个以逗号分隔）转为名称；给了分隔符时转为完整路径。
 */
public class DictionaryTransferVo {

	private String typeKey;
	private String key;
	private String split;
	private String label;

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

}
