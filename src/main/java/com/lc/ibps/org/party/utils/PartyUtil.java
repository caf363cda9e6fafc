package com.lc.ibps.org.party.utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;

/**
 * 参与者树的处理。
 */
public class PartyUtil {

	/**
	 * 按节点之间的父子关系设置是否有子节点，nodes 可为空。
	 */
	public static void setHasChild(List<PartyEntityTreePo> nodes) {
		if (nodes == null) {
			return;
		}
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
			if (node.getName() != null && node.getName().contains(name)) {
				result.add(node);
			}
		}
		return result;
	}

	/**
	 * parentId 的直接子节点；parentId 为空时为最上层的节点。
	 */
	public static List<PartyEntityTreePo> filterByPId(String parentId, List<PartyEntityTreePo> nodes) {
		List<PartyEntityTreePo> result = new ArrayList<PartyEntityTreePo>();
		for (PartyEntityTreePo node : nodes == null ? new ArrayList<PartyEntityTreePo>() : nodes) {
			if (Objects.equals(parentId, node.getParentId())) {
				result.add(node);
			}
		}
		return result;
	}

}
