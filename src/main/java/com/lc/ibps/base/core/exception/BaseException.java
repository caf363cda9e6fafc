/*
 * Unchecked exception with an integer state.
 */
package com.lc.ibps.base.core.exception;

/**
 * 带状态码的业务异常，信息可带 %s 参数。
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final int state;

	public BaseException(int state, String message, Object... args) {
		// Formats only when arguments are given, so a text containing % but no arguments is kept
		// as it is.
		super(args.length == 0 ? message : String.format(message, args));
		this.state = state;
	}

	public int getState() {
		return state;
	}

}
