/*
 * Checks an employee before saving and throws OrgException with a user-facing message at the first
 * failed check: blank name, malformed email or malformed mobile number.
 */
package com.lc.ibps.org.party.persistence.helper;

import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

/**
 * 员工的校验：姓名必填，邮箱、手机号填了须合法。
 */
public class PartyEmlpoyeeValidator {

	public static void checkNullAndIllegal(PartyEmployeePo po) {
		if (StringUtil.isBlank(po.getName())) {
			throw new OrgException("员工姓名不能为空");
		}
		if (StringUtil.isNotEmpty(po.getEmail()) && !po.getEmail().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
			throw new OrgException("邮箱格式不正确");
		}
		// A given mobile number must be exactly 11 digits starting with 1, e.g. 13800138000.
		// matches() tests the whole string, so spaces or a +86 prefix fail.
		if (StringUtil.isNotEmpty(po.getMobile()) && !po.getMobile().matches("1\\d{10}")) {
			throw new OrgException("手机号格式不正确");
		}
	}

}
