/*
 * Plain holder for a favourite entry; data is a list of any element type.
 */
package com.lc.ibps.common.desktop.entity;

import java.util.List;

/**
 * 收藏：键、地址和收藏的数据。
 */
public class Favorites {

	private String key;
	private String url;
	private List<?> data;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<?> getData() {
		return data;
	}

	public void setData(List<?> data) {
		this.data = data;
	}

}
