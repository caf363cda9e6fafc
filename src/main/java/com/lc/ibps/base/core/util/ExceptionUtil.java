/*
 * Maps an exception chain to a state code and a message.
 */
package com.lc.ibps.base.core.util;

import org.springframework.data.util.Pair;

import com.lc.ibps.base.core.exception.BaseException;

/**
 * 异常分析。
 */
public class ExceptionUtil {

	/**
	 * 非业务异常的状态：服务内部错误
	 */
	private static final int INTERNAL_ERROR = 500;

	/**
	 * 沿原因链找业务异常，返回其状态和信息；没有时返回内部错误和最内层原因的信息。
	 */
	public static Pair<Integer, String> analysisCauseWithState(Exception e) {
		Throwable cause = e;
		// Example: a RuntimeException wrapping BaseException(602005, ...) gives 602005 and that
		// exception's message.
		while (!(cause instanceof BaseException) && cause.getCause() != null) {
			cause = cause.getCause();
		}
		int state = cause instanceof BaseException ? ((BaseException) cause).getState() : INTERNAL_ERROR;
		// A null message becomes the text "null" through String.valueOf.
		return Pair.of(state, String.valueOf(cause.getMessage()));
	}

}
