/*
 * Turns dictionary items and stored dictionary values into readable names. The list overload of
 * setPathName joins each item's ancestor names in memory. The transfer overloads replace
 * comma-separated keys with item names, looked up one key at a time through DictionaryRepository,
 * and use the full path from getFullName when a separator is given.
 */
package com.lc.ibps.common.cat.helper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.springframework.beans.BeanUtils;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;
import com.lc.ibps.common.vo.DictionaryTransfer2LabelVo;
import com.lc.ibps.common.vo.DictionaryTransferVo;

/**
 * 数据字典的路径名称与转换。
 */
public class DictionaryBuilder {

	/**
	 * 各项的路径名称：从列表中最上层的祖先到该项的名称，以 split 连接。
	 */
	public static void setPathName(List<DictionaryVo> list, String split) {
		Map<String, DictionaryVo> byId = new HashMap<String, DictionaryVo>();
		for (DictionaryVo vo : list) {
			byId.put(vo.getId(), vo);
		}
		for (DictionaryVo vo : list) {
			LinkedList<String> names = new LinkedList<String>();
			// The walk stops at the first parent id that is not in the list. With A "Color", its
			// child B "Red" and split "/", B gets "Color/Red" and A gets "Color".
			for (DictionaryVo node = vo; node != null; node = byId.get(node.getParentId())) {
				names.addFirst(node.getName());
			}
			vo.setPathName(String.join(split, names));
		}
	}

	public static void setPathName(List<DictionaryTransferVo> vos) {
		for (DictionaryTransferVo vo : vos) {
			// Each label is built from the vo's own typeKey, key and split, and the key itself is
			// left unchanged.
			vo.setLabel(label(vo.getTypeKey(), vo.getKey(), vo.getSplit()));
		}
	}

	public static void setPathName(DictionaryTransfer2LabelVo vo) {
		// typeKeys maps a field of data to the type key of its dictionary. Fields whose value is
		// null are skipped, and the rest are overwritten in place with their labels.
		for (Map.Entry<String, String> typeKey : vo.getTypeKeys().entrySet()) {
			Object value = vo.getData().get(typeKey.getKey());
			if (value != null) {
				vo.getData().put(typeKey.getKey(), label(typeKey.getValue(), value.toString(), vo.getSplit()));
			}
		}
	}

	/**
	 * 逗号分隔的字典值转为名称，给了分隔符时为完整路径；没有的值原样保留。
	 */
	private static String label(String typeKey, String keys, String split) {
		DictionaryRepository repository = AppUtil.getBean(DictionaryRepository.class);
		List<String> labels = new ArrayList<String>();
		for (String key : keys.split(",")) {
			DictionaryPo po = repository.getByTypeKey(typeKey, key);
			// A key with no matching item is kept as written, e.g. keys "a,x" where only "a"
			// exists with name "Red" give "Red,x".
			labels.add(po == null ? key : StringUtil.isBlank(split) ? po.getName() : repository.getFullName(po.getId(), split));
		}
		return String.join(",", labels);
	}

	public static DictionaryVo buildVoByParam(DictionaryPo po, String parentId, String parentName, String typeId) {
		DictionaryVo vo = new DictionaryVo();
		// Properties copied from po are then overridden by the given parent and type values.
		BeanUtils.copyProperties(po, vo);
		vo.setParentId(parentId);
		vo.setParentName(parentName);
		vo.setTypeId(typeId);
		return vo;
	}

}
