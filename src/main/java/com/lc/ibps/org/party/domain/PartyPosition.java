/*
 * Sets or clears the organization of positions through ORG_ID_ in IBPS_PARTY_ENTITY, and attaches
 * roles to a position as a party of the position type, reading the ids from getRelRoles.
 */
package com.lc.ibps.org.party.domain;

import java.util.Arrays;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

/**
 * 岗位：参与者的保存、移动、排序和删除之外，岗位所属的组织，授予和收回岗位角色（岗位上的员工随之拥有）。
 */
@Service
@Transactional
public class PartyPosition extends PartyEntity {

	public void addOrgInfo(String orgId, String[] positionIds) {
		execute("UPDATE IBPS_PARTY_ENTITY SET ORG_ID_ = :orgId WHERE ID_ IN (:ids)", "orgId", orgId, "ids", Arrays.asList(positionIds));
	}

	public void removeOrgInfo(String[] positionIds) {
		// Clears ORG_ID_ whatever organization it holds, unlike PartyEmployee.removeOrgInfo, which
		// checks it.
		execute("UPDATE IBPS_PARTY_ENTITY SET ORG_ID_ = NULL WHERE ID_ IN (:ids)", "ids", Arrays.asList(positionIds));
	}

	public void addRoleIds(PartyPositionPo po) {
		addRoles(po.getId(), PartyType.POSITION.getValue(), po.getRelRoles());
	}

	public void modifyRoleIds(PartyPositionPo po) {
		removeRoles(po.getId(), po.getRelRoles());
	}

}
