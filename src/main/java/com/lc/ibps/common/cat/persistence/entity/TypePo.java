/*
 * Plain bean for a type row. TypeRepository also fills it from category rows, so a category
 * appears as a type whose type key is its category key.
 */
package com.lc.ibps.common.cat.persistence.entity;

/**
 * 分类，表 IBPS_CAT_TYPE：按分类标识成树；ownerId 为 0 时公共，否则仅其所有者可见。
 */
public class TypePo {

	private String id;
	private String categoryKey;
	private String typeKey;
	private String name;
	/**
	 * '0' marks a category root produced by TypeRepository.SELECT. findByCategoryKey leaves such
	 * rows out and getRootByCategoryKey selects them.
	 */
	private String parentId;
	private String ownerId;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCategoryKey() {
		return categoryKey;
	}

	public void setCategoryKey(String categoryKey) {
		this.categoryKey = categoryKey;
	}

	public String getTypeKey() {
		return typeKey;
	}

	public void setTypeKey(String typeKey) {
		this.typeKey = typeKey;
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

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

}
