/*
 * Plain mutable holder for the current user, main org, main position and roles, stored per thread
 * by ContextUtil; any field may be null.
 */
package com.lc.ibps.base.framework.persistence.entity;

import java.util.List;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;

/**
 * 当前请求的上下文：用户、主组织、主岗位和角色；可交给工作线程。
 */
public class ContextModelVo {

	private User user;
	private PartyEntity org;
	private PartyEntity position;
	/**
	 * Kept as the list the setter received; ContextUtil.getCurrentRole hands out this same list.
	 */
	private List<? extends PartyEntity> roles;

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public PartyEntity getOrg() {
		return org;
	}

	public void setOrg(PartyEntity org) {
		this.org = org;
	}

	public PartyEntity getPosition() {
		return position;
	}

	public void setPosition(PartyEntity position) {
		this.position = position;
	}

	public List<? extends PartyEntity> getRoles() {
		return roles;
	}

	public void setRoles(List<? extends PartyEntity> roles) {
		this.roles = roles;
	}

}
