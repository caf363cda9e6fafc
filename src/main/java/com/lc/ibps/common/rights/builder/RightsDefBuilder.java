/*
 * Turns permission rows into JSON grouped by rights type.
 */
package com.lc.ibps.common.rights.builder;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.stream.Collectors;

import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.common.rights.persistence.entity.RightsDefPo;

/**
 * 权限定义的界面数据。
 */
public class RightsDefBuilder {

	/**
	 * 按权限类型分组的 JSON：{"employee":[…],"org":[…]}。
	 */
	public static String build(List<RightsDefPo> list) {
		// LinkedHashMap keeps types in the order they first appear. For example, rows org,
		// employee, org give {"org":[2 rows],"employee":[1 row]}.
		return JacksonUtil.toJsonString(list.stream().collect(Collectors.groupingBy(RightsDefPo::getRightsType, LinkedHashMap::new, Collectors.toList())));
	}

}
