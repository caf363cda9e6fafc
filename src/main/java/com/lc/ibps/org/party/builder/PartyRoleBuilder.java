/*
 * Labels each employee with where a role reaches them by comparing every holder id of the role
 * with the employee's own id, main org and position list.
 */
package com.lc.ibps.org.party.builder;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.repository.PartyRoleRepository;

/**
 * 角色的构造。
 */
public class PartyRoleBuilder {

	/**
	 * 标出每个员工从哪里得到角色：员工、组织、岗位，以“,”分隔的类型名。
	 */
	public static List<PartyEmployeePo> buildPartyEmployeeSource(List<PartyEmployeePo> list, String roleId) {
		List<String> holders = AppUtil.getBean(PartyRoleRepository.class).findPartyIds(roleId);
		for (PartyEmployeePo employee : list) {
			List<String> sources = new ArrayList<String>();
			for (String partyId : holders) {
				if (partyId.equals(employee.getId())) {
					sources.add(PartyType.EMPLOYEE.getLabel());
				} else if (partyId.equals(employee.getGroupID())) {
					sources.add(PartyType.ORG.getLabel());
				} else if (("," + employee.getPositions() + ",").contains("," + partyId + ",")) {
					sources.add(PartyType.POSITION.getLabel());
				}
			}
			employee.setSource(String.join(",", sources));
		}
		return list;
	}

}
