/*
 * Business exception whose message is already final text; state and message go straight to
 * BaseException.
 */
package com.lc.ibps.base.core.exception;

/**
 * 信息已是最终文本、无需国际化的业务异常，如转发其他服务返回的原因。
 */
public class NotRequiredI18nException extends BaseException {

	private static final long serialVersionUID = 1L;

	public NotRequiredI18nException(int state, String message) {
		super(state, message);
	}

}
