/*
 * Turns a list of attribute key/value objects into a map keyed by attribute key.
 */
package com.lc.ibps.org.party.repository;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.org.party.persistence.vo.AttrValueVo;

/**
 * 参与者扩展属性值。
 */
@Repository
public class PartyAttrValueRepository {

	/**
	 * 属性键到值，列表可为空。
	 */
	public Map<String, String> getAttrValueByVo(List<AttrValueVo> attrValueVoList) {
		// LinkedHashMap keeps input order, and a repeated key keeps its first position but takes
		// its last value. A null list gives an empty map.
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (attrValueVoList != null) {
			for (AttrValueVo vo : attrValueVoList) {
				map.put(vo.getKey(), vo.getValue());
			}
		}
		return map;
	}

}
