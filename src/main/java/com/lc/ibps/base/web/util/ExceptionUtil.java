/*
 * Business exceptions pass through; any other exception becomes a RuntimeException keeping its
 * message and cause.
 */
package com.lc.ibps.base.web.util;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * 异常归类。
 */
public class ExceptionUtil {

	/**
	 * 业务异常原样返回，其他异常包为带原因的运行时异常，供调用方抛出。
	 */
	public static Exception classificationReturn(Exception e) {
		return e instanceof BaseException ? e : new RuntimeException(e.getMessage(), e);
	}

}
