/*
 * Converts each element through the supplied ListToTreeConvert, indexes the nodes by id, then
 * attaches each node to its parent's children. Attaching happens only after all nodes are indexed,
 * so a child may come before its parent in the input.
 */
package com.lc.ibps.common.cat.helper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 列表转为嵌套的树：各节点按 id、parentId 挂到父节点的 children 下，父节点不在列表中的为顶层节点。
 */
public class ListToTree<T> {

	private final ListToTreeConvert<T> convert;

	public ListToTree(ListToTreeConvert<T> convert) {
		this.convert = convert;
	}

	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> toTree(List<T> list) {
		// Insertion order is kept, so siblings and top-level nodes follow list order. A repeated
		// id keeps only the later node, placed where the earlier one was.
		Map<Object, Map<String, Object>> nodes = new LinkedHashMap<Object, Map<String, Object>>();
		for (T obj : list) {
			Map<String, Object> node = convert.convert(obj);
			node.put("children", new ArrayList<Map<String, Object>>());
			nodes.put(node.get("id"), node);
		}
		List<Map<String, Object>> tree = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> node : nodes.values()) {
			Map<String, Object> parent = nodes.get(node.get("parentId"));
			(parent == null ? tree : (List<Map<String, Object>>) parent.get("children")).add(node);
		}
		return tree;
	}

}
