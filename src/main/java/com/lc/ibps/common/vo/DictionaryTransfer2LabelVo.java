/*
 * Holds one object's values together with a map from its property names to dictionary type keys,
 * so the listed properties can be turned into names; it carries data only, and properties missing
 * from typeKeys are not named for conversion.
 */
package com.lc.ibps.common.vo;

import java.util.Map;

/**
 * 一个对象的数据字典转换：typeKeys 为属性到分类 key 的对应，data 中这些属性的值转为名称（给了分隔符时为完整路径）。
 */
public class DictionaryTransfer2LabelVo {

	private Map<String, Object> data;
	private Map<String, String> typeKeys;
	private String split;

	public Map<String, Object> getData() {
		return data;
	}

	public void setData(Map<String, Object> data) {
		this.data = data;
	}

	public Map<String, String> getTypeKeys() {
		return typeKeys;
	}

	public void setTypeKeys(Map<String, String> typeKeys) {
		this.typeKeys = typeKeys;
	}

	public String getSplit() {
		return split;
	}

	public void setSplit(String split) {
		this.split = split;
	}

}
