/*
 * Maintains the data dictionary items of IBPS_CAT_DICTIONARY as trees hung under a type. save
 * creates or updates one item. delCascadeById walks down the tree one level at a time and deletes
 * as it goes. importDict reads XML of nested dictionary elements and passes each element through
 * save. The class is a transactional Spring service, so a whole import or cascade delete runs in
 * one transaction and a failure part way rolls back the rows already written.
 */
package com.lc.ibps.common.cat.domain;

import java.io.InputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.Dom4jUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;
import com.lc.ibps.common.cat.repository.DictionaryRepository;

/**
 * 数据字典：保存、删除子树、导入 XML。
 */
@Service
@Transactional
public class Dictionary extends AbstractDomain {

	@Resource
	private DictionaryRepository dictionaryRepository;

	/**
	 * 没有 id 时新建，没有父节点的挂在分类下。
	 */
	public void save(DictionaryPo po) {
		// A non-empty id means the row already exists, so it is updated as given and no id or
		// parent is assigned.
		if (StringUtil.isNotEmpty(po.getId())) {
			dictionaryRepository.update(po);
			return;
		}
		po.setId(UniqueIdUtil.getId());
		// An item saved with no parent becomes a top-level item under its type, e.g. typeId "t1"
		// with an empty parentId gives parentId "t1".
		po.setParentId(StringUtil.defaultIfEmpty(po.getParentId(), po.getTypeId()));
		dictionaryRepository.create(po);
	}

	/**
	 * 删除该项及其全部后代。
	 */
	public void delCascadeById(String id) {
		List<String> ids = Collections.singletonList(id);
		// Each pass deletes the current level, then fetches the children of the rows just deleted,
		// which still exist. For A with child B and grandchild C, the passes delete [A], [B] and
		// [C], and the loop stops when the next fetch is empty.
		while (!ids.isEmpty()) {
			execute("DELETE FROM IBPS_CAT_DICTIONARY WHERE ID_ IN (:ids)", "ids", ids);
			ids = jdbcTemplate.queryForList("SELECT ID_ FROM IBPS_CAT_DICTIONARY WHERE PARENT_ID_ IN (:ids)", AbstractRepository.params("ids", ids), String.class);
		}
	}

	/**
	 * 导入 exportXml 导出的 XML 到分类下：key 已有的项在 cover 时覆盖名称、位置和顺序，否则保留。
	 */
	public void importDict(InputStream in, String typeId, boolean cover) throws DocumentException {
		// Existing items are indexed by key across the whole type, whatever their depth, so an XML
		// element matches an item wherever it sits in the tree.
		Map<String, DictionaryPo> byKey = new HashMap<String, DictionaryPo>();
		for (DictionaryVo vo : dictionaryRepository.getByTypeId(typeId, false)) {
			byKey.put(vo.getKey(), vo);
		}
		importNodes(Dom4jUtil.loadXml(in).getRootElement(), typeId, typeId, cover, byKey);
	}

	private void importNodes(Element parent, String parentId, String typeId, boolean cover, Map<String, DictionaryPo> byKey) {
		// sn restarts at 1 for each sibling level and follows XML order, so the third dictionary
		// element under a parent gets sn 3.
		int sn = 0;
		for (Element element : parent.elements("dictionary")) {
			sn++;
			DictionaryPo po = byKey.get(element.attributeValue("key"));
			// Without cover, an existing item is left untouched, yet its XML children are still
			// imported beneath it through po.getId(). With cover, it may move to the parent given
			// by its XML position.
			if (po == null || cover) {
				if (po == null) {
					po = new DictionaryPo();
					po.setTypeId(typeId);
					po.setKey(element.attributeValue("key"));
				}
				po.setName(element.attributeValue("name"));
				po.setParentId(parentId);
				po.setSn(sn);
				save(po);
			}
			// A new item only has an id after save above, and the recursion needs that id as the
			// parent of the nested elements.
			importNodes(element, po.getId(), typeId, cover, byKey);
		}
	}

}
