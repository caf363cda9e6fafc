/*
 * Plain bean for one dictionary item, used by DictionaryRepository and the Dictionary service, and
 * extended by DictionaryVo.
 */
package com.lc.ibps.common.cat.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 数据字典项，表 IBPS_CAT_DICTIONARY：挂在分类之下成树，顶层项的 parentId 为分类 id；fullName 为从顶层起的完整路径，不存库。
 */
public class DictionaryPo {

	private String id;
	private String typeId;
	/**
	 * DictionaryRepository.isKeyExist reports when another item of the same type already has this
	 * key, and importDict matches existing items by it.
	 */
	private String key;
	private String name;
	private String parentId;
	/**
	 * Ordering among siblings under the same parentId, as numbered by
	 * DictionaryRepository.getMaxSn and by importDict.
	 */
	private Integer sn;
	private String fullName;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public String getFullName() {
		return fullName;
	}

	public void setFullName(String fullName) {
		this.fullName = fullName;
	}

	@Override
	public String toString() {
		// Rendered as JSON through JacksonUtil, so the text shows every field, fullName included.
		return JacksonUtil.toJsonString(this);
	}

}
