/*
 * Fetches the servlet request that Spring bound to the current thread.
 */
package com.lc.ibps.base.web.context;

import javax.servlet.http.HttpServletRequest;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * 当前线程的 HTTP 请求。
 */
public class RequestContext {

	public static HttpServletRequest getHttpServletRequest() {
		// currentRequestAttributes throws IllegalStateException when no request is bound, as on a
		// worker thread.
		return ((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
	}

}
