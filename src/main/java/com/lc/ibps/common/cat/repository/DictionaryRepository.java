/*
 * Reads and writes dictionary items, joining every row to its parent's name. Queries by type key
 * go through OF_TYPE_KEY, which resolves the key against TypeRepository.SELECT, so category roots
 * count as types too. getByTypeId feeds both path names (through DictionaryBuilder) and XML export
 * (through ListToTree and write). The XML that loadXml produces has the nested shape
 * Dictionary.importDict reads back.
 */
package com.lc.ibps.common.cat.repository;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.helper.DictionaryBuilder;
import com.lc.ibps.common.cat.helper.ListToTree;
import com.lc.ibps.common.cat.persistence.entity.DictionaryPo;
import com.lc.ibps.common.cat.persistence.entity.TypePo;
import com.lc.ibps.common.cat.persistence.model.DictionaryVo;

/**
 * 数据字典仓库，读取时带父节点名称（顶层项的父节点为分类）。
 */
@Repository
public class DictionaryRepository extends AbstractRepository<DictionaryPo> {

	/**
	 * Subquery shared by findByTypeKey and getByTypeKey that turns a type key into the matching
	 * type ids.
	 */
	private static final String OF_TYPE_KEY = "TYPE_ID_ IN (SELECT ID_ FROM (" + TypeRepository.SELECT + ") Y_ WHERE TYPE_KEY_ = :typeKey)";

	@Resource
	private TypeRepository typeRepository;

	public DictionaryRepository() {
		// Each item is left-joined both to a parent item and to the type union. COALESCE takes the
		// parent item's name and falls back to the type's name, which covers top-level items whose
		// parentId is the type id.
		super(DictionaryPo.class, "IBPS_CAT_DICTIONARY", "SELECT D.*, COALESCE(P.NAME_, T.NAME_) AS PARENT_NAME_ FROM IBPS_CAT_DICTIONARY D"
				+ " LEFT JOIN IBPS_CAT_DICTIONARY P ON P.ID_ = D.PARENT_ID_ LEFT JOIN (" + TypeRepository.SELECT + ") T ON T.ID_ = D.PARENT_ID_");
	}

	/**
	 * 分类下的字典项（分页）。
	 */
	public List<DictionaryVo> queryStruType(QueryFilter queryFilter, String typeId) {
		// typeId is added to the filter so that :typeId in the where clause is bound.
		queryFilter.addParamsFilter("typeId", typeId);
		return query(DictionaryVo.class, where("TYPE_ID_ = :typeId"), queryFilter);
	}

	/**
	 * 分类 key 对应的分类下的全部字典项。
	 */
	public List<DictionaryPo> findByTypeKey(String typeKey) {
		return find(where(OF_TYPE_KEY + " ORDER BY SN_"), "typeKey", typeKey);
	}

	/**
	 * 分类下的全部字典项，按顺序；isRoot 时分类本身作为根节点排在最前。
	 */
	public List<DictionaryVo> getByTypeId(String typeId, boolean isRoot) {
		List<DictionaryVo> list = find(DictionaryVo.class, where("TYPE_ID_ = :typeId ORDER BY SN_"), "typeId", typeId);
		// With isRoot, the type becomes the first element. Its id equals the parentId of the
		// top-level items, so ListToTree nests them under it. Its own parentId is the type's
		// parent, which is not among the loaded items, so it lands at the top.
		TypePo type = isRoot ? typeRepository.get(typeId) : null;
		// When isRoot is set but no type has this id, the list is returned without a root.
		if (type != null) {
			DictionaryVo root = new DictionaryVo();
			root.setId(type.getId());
			root.setTypeId(typeId);
			root.setKey(type.getTypeKey());
			root.setName(type.getName());
			root.setParentId(type.getParentId());
			list.add(0, root);
		}
		return list;
	}

	/**
	 * 父节点（字典项或分类）的名称。
	 */
	public String getParentName(String parentId) {
		// UNION ALL looks in dictionary items first, then in types and categories. The first row
		// found wins, and null is returned when neither has the id.
		List<String> names = jdbcTemplate.queryForList("SELECT NAME_ FROM IBPS_CAT_DICTIONARY WHERE ID_ = :id UNION ALL SELECT NAME_ FROM ("
				+ TypeRepository.SELECT + ") Y_ WHERE ID_ = :id", params("id", parentId), String.class);
		return names.isEmpty() ? null : names.get(0);
	}

	public DictionaryPo getByTypeKey(String typeKey, String key) {
		return getOne(where(OF_TYPE_KEY + " AND KEY_ = :key"), "typeKey", typeKey, "key", key);
	}

	/**
	 * 从顶层项到该项的名称，以 split 连接。
	 */
	public String getFullName(String id, String split) {
		// All items of the item's type are loaded without the root, so the path starts at the
		// top-level item, e.g. "Color/Red" with no type name in front.
		List<DictionaryVo> list = getByTypeId(get(id).getTypeId(), false);
		DictionaryBuilder.setPathName(list, split);
		return list.stream().filter(vo -> id.equals(vo.getId())).findFirst().map(DictionaryVo::getPathName).orElse(null);
	}

	/**
	 * 导出为 XML：字典项按树嵌套为 dictionary 元素，带 key 和 name。
	 */
	public String loadXml(String typeId, boolean isRoot) {
		Element root = DocumentHelper.createDocument().addElement("dictionaries");
		write(root, new ListToTree<DictionaryVo>(vo -> params("id", vo.getId(), "parentId", vo.getParentId(), "key", vo.getKey(), "name", vo.getName()))
				.toTree(getByTypeId(typeId, isRoot)));
		return root.getDocument().asXML();
	}

	@SuppressWarnings("unchecked")
	private void write(Element parent, List<Map<String, Object>> nodes) {
		for (Map<String, Object> node : nodes) {
			// Only key and name are written and ids are dropped, so an import relies on keys and
			// nesting alone.
			Element element = parent.addElement("dictionary").addAttribute("key", (String) node.get("key")).addAttribute("name", (String) node.get("name"));
			write(element, (List<Map<String, Object>>) node.get("children"));
		}
	}

	/**
	 * 分类下别的字典项已用了这个 key。
	 */
	public boolean isKeyExist(String dictionaryId, String typeId, String key) {
		// The ID_ <> :id clause leaves out the item being edited.
		return count("SELECT COUNT(*) FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ = :typeId AND KEY_ = :key AND ID_ <> :id",
				"typeId", typeId, "key", key, "id", StringUtil.defaultString(dictionaryId)) > 0;
	}

	/**
	 * 同层下一个可用的顺序值。
	 */
	public int getMaxSn(String parentId) {
		// Counts only siblings under parentId: no siblings gives 1, and a highest sibling sn of 3
		// gives 4.
		return count("SELECT COALESCE(MAX(SN_), 0) + 1 FROM IBPS_CAT_DICTIONARY WHERE PARENT_ID_ = :parentId", "parentId", parentId);
	}

	public Boolean isSnExist(String dictionaryId, String parentId, Integer sn) {
		return count("SELECT COUNT(*) FROM IBPS_CAT_DICTIONARY WHERE PARENT_ID_ = :parentId AND SN_ = :sn AND ID_ <> :id",
				"parentId", parentId, "sn", sn, "id", StringUtil.defaultString(dictionaryId)) > 0;
	}

}
