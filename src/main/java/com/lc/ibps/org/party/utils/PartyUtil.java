/*
 * Static helpers over flat lists of party tree nodes that are linked by parentId. setHasChild
 * marks the nodes in place, and filterByIds also rewrites parent ids in place. The name and parent
 * filters build new lists and leave the nodes unchanged.
 */
package com.lc.ibps.org.party.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.lc.ibps.org.party.builder.PartyEntityTreeBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;

/**
 * 参与者树的处理。
 */
public class PartyUtil {

	/**
	 * 按节点之间的父子关系设置是否有子节点，nodes 可为空。
	 */
	public static void setHasChild(List<? extends PartyEntityTreePo> nodes) {
		if (nodes == null) {
			return;
		}
		// Gathers every parent id in one pass so that each node can then be checked in constant
		// time. For A (root), B under A and C under B, the set is {null, A, B}, so A and B get
		// true and C gets false.
		Set<String> parents = new HashSet<String>();
		for (PartyEntityTreePo node : nodes) {
			parents.add(node.getParentId());
		}
		for (PartyEntityTreePo node : nodes) {
			node.setHasChild(parents.contains(node.getId()));
		}
	}

	/**
	 * 名称包含 name 的节点。
	 */
	public static List<PartyEntityTreePo> filterByName(String name, List<PartyEntityTreePo> nodes) {
		List<PartyEntityTreePo> result = new ArrayList<PartyEntityTreePo>();
		for (PartyEntityTreePo node : nodes == null ? new ArrayList<PartyEntityTreePo>() : nodes) {
			// The match is case-sensitive. A null name throws NullPointerException as soon as any
			// node has a name.
			if (node.getName() != null && node.getName().contains(name)) {
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * 只留 ids 中的节点和根节点，留下的非根节点挂到根节点下；ids 为空时原样返回。
	 */
	public static List<PartyEntityTreePo> filterByIds(List<String> ids, List<PartyEntityTreePo> nodes) {
		if (ids == null || ids.isEmpty()) {
			// Returns the same list object, not a copy.
			return nodes;
		}
		List<PartyEntityTreePo> result = new ArrayList<PartyEntityTreePo>();
		for (PartyEntityTreePo node : nodes) {
			// Nodes with a null parent id count as roots and are kept. Each kept non-root node has
			// its parent set to PartyEntityTreeBuilder.ROOT_ID, which changes the caller's node
			// object too.
			if (node.getParentId() == null) {
				result.add(node);
			} else if (ids.contains(node.getId())) {
				node.setParentId(PartyEntityTreeBuilder.ROOT_ID);
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * 参与者的 id（可修改的列表）。
	 */
	public static List<String> getIds(List<PartyEntityPo> list) {
		List<String> ids = new ArrayList<String>();
		// A null list throws NullPointerException, unlike the filters, which treat null as empty.
		for (PartyEntityPo po : list) {
			ids.add(po.getId());
		}
		return ids;
	}

	/**
	 * parentId 的直接子节点；parentId 为空时为最上层的节点。
	 */
	public static List<PartyEntityTreePo> filterByPId(String parentId, List<PartyEntityTreePo> nodes) {
		List<PartyEntityTreePo> result = new ArrayList<PartyEntityTreePo>();
		for (PartyEntityTreePo node : nodes == null ? new ArrayList<PartyEntityTreePo>() : nodes) {
			// Objects.equals makes a null parentId match the nodes whose parent id is null.
			if (Objects.equals(parentId, node.getParentId())) {
				result.add(node);
			}
		}
		return result;
	}

}
