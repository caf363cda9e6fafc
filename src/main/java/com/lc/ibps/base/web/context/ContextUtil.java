package com.lc.ibps.base.web.context;

import com.lc.ibps.api.base.model.User;
import com.lc.ibps.base.framework.persistence.entity.ContextModelVo;

/**
 * 当前线程的登录上下文，由登录过滤器按访问令牌填写；没有令牌时没有当前用户。
 */
public class ContextUtil {

	private static final ThreadLocal<ContextModelVo> CONTEXT = new ThreadLocal<ContextModelVo>();

	public static ContextModelVo getContextVo() {
		return CONTEXT.get();
	}

	public static void setContextVo(ContextModelVo contextVo) {
		CONTEXT.set(contextVo);
	}

	public static void cleanAll() {
		CONTEXT.remove();
	}

	public static User getCurrentUser() {
		ContextModelVo vo = CONTEXT.get();
		return vo == null ? null : vo.getUser();
	}

	public static String getCurrentUserId() {
		User user = getCurrentUser();
		return user == null ? null : user.getUserId();
	}

	public static boolean isSuper() {
		User user = getCurrentUser();
		return user != null && user.isSuper();
	}

}
