/*
 * Rejects empty parameters by throwing OrgException with the caller's message; BeanUtils.isEmpty
 * decides what counts as empty.
 */
package com.lc.ibps.org.party.builder;

import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.BeanUtils;

/**
 * 参与者参数的校验。
 */
public class PartyParamsValidator {

	/**
	 * 参数为空时抛出带 message 的异常。
	 */
	public static void paramValidateObject(Object param, String message) {
		if (BeanUtils.isEmpty(param)) {
			throw new OrgException(message);
		}
	}

}
