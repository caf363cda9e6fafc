/*
 * Turns a party entity id into a readable path of names by splitting the entity's dotted id path
 * and looking up every node on it.
 */
package com.lc.ibps.org.party.builder;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 参与者的构造。
 */
public class PartyEntityBuilder {

	/**
	 * 参与者的路径名：从第一级到自身的名称，以“/”连接；参与者不存在时为空。
	 */
	public static String buildPathName(String entityId) {
		PartyEntityRepository repository = AppUtil.getBean(PartyEntityRepository.class);
		PartyEntityPo entity = repository.get(entityId);
		if (entity == null) {
			return null;
		}
		// The path holds ancestor ids joined by dots, and the lookup result is re-sorted by depth,
		// so its order does not matter. Example: path a.b.c with names Head, Sales, East yields
		// Head/Sales/East.
		List<PartyEntityPo> nodes = repository.findByIds(Arrays.asList(entity.getPath().split("\\.")));
		return nodes.stream().sorted(Comparator.comparing(PartyEntityPo::getDepth)).map(PartyEntityPo::getName).collect(Collectors.joining("/"));
	}

}
