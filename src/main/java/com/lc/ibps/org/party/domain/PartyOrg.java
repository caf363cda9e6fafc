/*
 * Attaches roles to an organization as a party of the org type; both methods read the role ids
 * from po.getRoleIDs().
 */
package com.lc.ibps.org.party.domain;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

/**
 * 组织：参与者的保存、移动、排序和删除之外，授予和收回组织角色（组织的员工随之拥有）。
 */
@Service
@Transactional
public class PartyOrg extends PartyEntity {

	public void addRoleIds(PartyOrgPo po) {
		addRoles(po.getId(), PartyType.ORG.getValue(), po.getRoleIDs());
	}

	public void modifyRoleIds(PartyOrgPo po) {
		// Hands the same field that addRoleIds uses to removeRoles.
		removeRoles(po.getId(), po.getRoleIDs());
	}

}
