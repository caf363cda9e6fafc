/*
 * Plain bean for one category row, read by CategoryRepository and also exposed as a tree root
 * through TypeRepository.SELECT.
 */
package com.lc.ibps.common.cat.persistence.entity;

import java.util.Date;

/**
 * 分类标识，表 IBPS_CAT_CATEGORY：每个分类标识是一棵分类树，它本身即树的根节点。
 */
public class CategoryPo {

	private String id;
	private String categoryKey;
	private String name;
	/**
	 * Ordering value: CategoryRepository.getMaxSn proposes the next one and isSnExist checks it
	 * against the other categories.
	 */
	private Integer sn;
	private Date createTime;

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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

}
