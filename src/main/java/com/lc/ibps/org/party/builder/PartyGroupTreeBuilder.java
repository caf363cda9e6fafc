/*
 * Builds a flat user-group tree list. Groups are copied into tree nodes, has-child flags are set
 * from the original parent ids, orphans are moved under the "0" root, and a root typed as a group
 * tree node is put first.
 */
package com.lc.ibps.org.party.builder;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.BeanUtils;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupTreePo;
import com.lc.ibps.org.party.utils.PartyUtil;

/**
 * 用户组树的构造：以“用户组树”为根。
 */
public class PartyGroupTreeBuilder {

	public static List<PartyGroupTreePo> buildTree(List<PartyGroupPo> groups) {
		List<PartyGroupTreePo> tree = new ArrayList<PartyGroupTreePo>();
		for (PartyGroupPo group : groups) {
			PartyGroupTreePo node = new PartyGroupTreePo();
			BeanUtils.copyProperties(group, node);
			tree.add(node);
		}
		PartyUtil.setHasChild(tree);
		PartyEntityTreeBuilder.hang(tree);
		tree.add(0, PartyEntityTreeBuilder.root(new PartyGroupTreePo(), PartyType.GROUP.getLabel() + "树"));
		return tree;
	}

}
