/*
 * Unchecked exception with only a message; unlike BaseException, it carries no state code.
 */
package com.lc.ibps.api.org.exception;

/**
 * 组织模块的业务异常，状态由接口决定，信息为原因。
 */
public class OrgException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public OrgException(String message) {
		super(message);
	}

}
