/*
 * Plain tree node whose parentId links it to its parent, so a flat list of nodes can be assembled
 * into the account and folder levels of the mail tree.
 */
package com.lc.ibps.common.mail.entity;

/**
 * 邮箱树的节点：邮箱账号及其文件夹。
 */
public class OutMailTree {

	private String id;
	private String parentId;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

}
