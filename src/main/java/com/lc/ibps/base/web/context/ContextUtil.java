/*
 * Keeps a ContextModelVo per thread and offers getters for the current user, org, position and
 * roles. Whoever sets the context must call cleanAll when the thread's work ends, because reused
 * pool threads would otherwise carry the previous user into the next request.
 */
package com.lc.ibps.base.web.context;

import java.util.List;

import com.lc.ibps.api.base.model.PartyEntity;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.framework.persistence.entity.ContextModelVo;

/**
 * 当前线程的登录上下文，由登录过滤器按访问令牌填写；没有令牌时没有当前用户。
 */
public class ContextUtil {

	/**
	 * Each thread sees only the value it set; other threads start empty unless given the context
	 * explicitly.
	 */
	private static final ThreadLocal<ContextModelVo> CONTEXT = new ThreadLocal<ContextModelVo>();

	public static ContextModelVo getContextVo() {
		return CONTEXT.get();
	}

	public static void setContextVo(ContextModelVo contextVo) {
		CONTEXT.set(contextVo);
	}

	public static void cleanAll() {
		// remove drops the thread's entry entirely rather than leaving a null value.
		CONTEXT.remove();
	}

	public static User getCurrentUser() {
		ContextModelVo vo = CONTEXT.get();
		// Every getter returns null when no context is set instead of throwing.
		return vo == null ? null : vo.getUser();
	}

	public static String getCurrentUserId() {
		User user = getCurrentUser();
		return user == null ? null : user.getUserId();
	}

	public static String getCurrentUserAccount() {
		User user = getCurrentUser();
		return user == null ? null : user.getAccount();
	}

	/**
	 * 当前用户的主组织，没有时为 null。
	 */
	public static PartyEntity getCurrentOrg() {
		ContextModelVo vo = CONTEXT.get();
		return vo == null ? null : vo.getOrg();
	}

	public static String getCurrentOrgId() {
		PartyEntity org = getCurrentOrg();
		return org == null ? null : org.getId();
	}

	/**
	 * 当前用户主岗位的 id，没有时为 null。
	 */
	public static String getCurrentPositionId() {
		ContextModelVo vo = CONTEXT.get();
		// Null when there is no context or no main position.
		return vo == null || vo.getPosition() == null ? null : vo.getPosition().getId();
	}

	/**
	 * 当前用户的角色，没有当前用户时为 null。
	 */
	public static List<? extends PartyEntity> getCurrentRole() {
		ContextModelVo vo = CONTEXT.get();
		return vo == null ? null : vo.getRoles();
	}

	public static boolean isSuper() {
		User user = getCurrentUser();
		// False when no user is logged in.
		return user != null && user.isSuper();
	}

}
