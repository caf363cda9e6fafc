/*
 * Dictionary item plus display fields. parentName comes from the COALESCE in
 * DictionaryRepository's base query, and pathName from DictionaryBuilder.setPathName.
 */
package com.lc.ibps.common.cat.persistence.model;

import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;

/**
 * 数据字典项及其父节点名称、路径名称。
 */
public class DictionaryVo extends DictionaryPo {

	private String parentName;
	private String pathName;

	public String getParentName() {
		return parentName;
	}

	public void setParentName(String parentName) {
		this.parentName = parentName;
	}

	public String getPathName() {
		return pathName;
	}

	public void setPathName(String pathName) {
		this.pathName = pathName;
	}

}
