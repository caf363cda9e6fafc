/*
 * Builds flat node lists for party trees. Entities are copied into tree nodes, nodes whose parent
 * is absent from the list are re-parented to a synthetic root with id "0", and that root is put
 * first. hang runs before the root is added, so the root itself is never re-parented. hang and
 * buildTreeWithRoot change and return the list they are given, so that list must be modifiable.
 */
package com.lc.ibps.org.party.builder;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.springframework.beans.BeanUtils;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.utils.PartyUtil;

/**
 * 参与者树的构造：树以虚拟根节点（id 为 0）为根。
 */
public class PartyEntityTreeBuilder {

	public static final String ROOT_ID = "0";

	public static PartyEntityTreePo buildRoot(String name) {
		return root(new PartyEntityTreePo(), name);
	}

	/**
	 * 把节点设为根节点。
	 */
	public static <T extends PartyEntityTreePo> T root(T node, String name) {
		node.setId(ROOT_ID);
		node.setName(name);
		// The root is always marked as having children, even over an empty list.
		node.setHasChild(true);
		return node;
	}

	public static List<PartyEntityTreePo> build(List<PartyEntityPo> entities) {
		List<PartyEntityTreePo> nodes = new ArrayList<PartyEntityTreePo>();
		for (PartyEntityPo entity : entities) {
			PartyEntityTreePo node = new PartyEntityTreePo();
			BeanUtils.copyProperties(entity, node);
			nodes.add(node);
		}
		// setHasChild sees the original parent ids, because hang has not yet rewritten any of
		// them.
		PartyUtil.setHasChild(nodes);
		return nodes;
	}

	/**
	 * 加上根节点，根节点名取第一个节点的类型。
	 */
	public static List<PartyEntityTreePo> buildTreeWithRoot(List<PartyEntityTreePo> nodes) {
		// An empty list gives a null type, which is passed on to PartyType.getLabel.
		return buildTreeWithRoot(nodes, nodes.isEmpty() ? null : nodes.get(0).getPartyType());
	}

	/**
	 * 父节点不在其中的节点挂到根节点下，再加上名为“类型名树”的根节点。
	 */
	public static List<PartyEntityTreePo> buildTreeWithRoot(List<PartyEntityTreePo> nodes, String partyType) {
		hang(nodes);
		nodes.add(0, buildRoot(StringUtil.build(StringUtil.defaultString(PartyType.getLabel(partyType)), "树")));
		return nodes;
	}

	/**
	 * 指定节点的树：按 ids 的顺序，父节点不在其中的挂到名为 rootName 的根节点下。
	 */
	public static List<PartyEntityTreePo> buildTree4Assignation(List<PartyEntityPo> entities, List<String> ids, String rootName) {
		List<PartyEntityTreePo> nodes = hang(build(entities));
		// Ids missing from ids sort at index -1, ahead of the listed ones, and the sort is stable.
		// Example: ids [b, a] with nodes a, b, c gives c, b, a.
		nodes.sort(Comparator.comparingInt(node -> ids.indexOf(node.getId())));
		nodes.add(0, buildRoot(rootName));
		return nodes;
	}

	/**
	 * 父节点不在其中的节点挂到根节点下。
	 */
	public static <T extends PartyEntityTreePo> List<T> hang(List<T> nodes) {
		Set<String> ids = new HashSet<String>();
		for (T node : nodes) {
			ids.add(node.getId());
		}
		for (T node : nodes) {
			// A null parentId also counts as absent, unless some node has a null id. Example: node
			// a with parent x and node b with parent a leaves b under a and moves a under "0".
			if (!ids.contains(node.getParentId())) {
				node.setParentId(ROOT_ID);
			}
		}
		return nodes;
	}

}
