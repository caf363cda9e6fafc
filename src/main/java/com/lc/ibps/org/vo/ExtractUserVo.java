/*
 * Request bean that names a party type plus a comma-separated id list (idStr) and a
 * comma-separated alias list (keyStr).
 */
package com.lc.ibps.org.vo;

/**
 * 按参与者类型抽取用户的请求：id 或别名，逗号分隔。
 */
public class ExtractUserVo {

	private String type;
	private String idStr;
	private String keyStr;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getIdStr() {
		return idStr;
	}

	public void setIdStr(String idStr) {
		this.idStr = idStr;
	}

	public String getKeyStr() {
		return keyStr;
	}

	public void setKeyStr(String keyStr) {
		this.keyStr = keyStr;
	}

}
