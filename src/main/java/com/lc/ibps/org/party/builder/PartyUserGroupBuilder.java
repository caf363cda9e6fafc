/*
 * Fills display fields on user-group membership rows, looking up each member's employee name one
 * row at a time.
 */
package com.lc.ibps.org.party.builder;

import java.util.List;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;

/**
 * 用户组成员的构造。
 */
public class PartyUserGroupBuilder {

	/**
	 * 填上成员的用户名。
	 */
	public static void build(List<PartyUserGroupPo> list) {
		PartyEmployeeRepository repository = AppUtil.getBean(PartyEmployeeRepository.class);
		for (PartyUserGroupPo po : list) {
			PartyEmployeePo employee = repository.get(po.getUserId());
			// A missing employee leaves the name null rather than failing.
			po.setUserName(employee == null ? null : employee.getName());
		}
	}

	/**
	 * 由用户组转换来的行：id 为用户组 id，填上用户组 id 和用户。
	 */
	public static void build(List<PartyUserGroupPo> list, String userId) {
		for (PartyUserGroupPo po : list) {
			// In these rows the row id is the group id, so it is copied into groupId before names
			// are filled for the one user.
			po.setGroupId(po.getId());
			po.setUserId(userId);
		}
		build(list);
	}

}
