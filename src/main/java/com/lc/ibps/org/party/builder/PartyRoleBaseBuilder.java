/*
 * Produces the two layers of a role tree as separate lists: one node per subsystem, and one node
 * per role whose parentId is its subsystem id.
 */
package com.lc.ibps.org.party.builder;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.org.auth.persistence.entity.SubSystemPo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRoleTreePo;

/**
 * 角色树的构造：子系统为第一级，角色挂在所属子系统下。
 */
public class PartyRoleBaseBuilder {

	public static List<PartyRoleTreePo> buildParentTreePo(List<SubSystemPo> subSystems) {
		List<PartyRoleTreePo> nodes = new ArrayList<PartyRoleTreePo>();
		for (SubSystemPo system : subSystems) {
			PartyRoleTreePo node = new PartyRoleTreePo();
			node.setId(system.getId());
			node.setName(system.getName());
			// Subsystem nodes are always flagged as having children and get no parentId.
			node.setHasChild(true);
			nodes.add(node);
		}
		return nodes;
	}

	public static List<PartyRoleTreePo> buildTree(List<PartyRolePo> roles) {
		List<PartyRoleTreePo> nodes = new ArrayList<PartyRoleTreePo>();
		for (PartyRolePo role : roles) {
			PartyRoleTreePo node = new PartyRoleTreePo();
			node.setId(role.getId());
			node.setName(role.getName());
			node.setAlias(role.getAlias());
			node.setPartyType(role.getPartyType());
			// This matches the id given to subsystem nodes in buildParentTreePo, which links each
			// role under its subsystem once the two lists are combined.
			node.setParentId(role.getSubSystemId());
			nodes.add(node);
		}
		return nodes;
	}

}
