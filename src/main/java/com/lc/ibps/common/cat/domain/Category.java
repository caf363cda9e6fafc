/*
 * Saves category records and deletes them together with everything under them: the dictionary
 * entries, the type tree nodes sharing their category key, and the category rows, in that order
 * and within one transaction.
 */
package com.lc.ibps.common.cat.domain;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;
import com.lc.ibps.common.cat.repository.CategoryRepository;

/**
 * 分类标识：保存，级联删除其分类树和树上的数据字典。
 */
@Service
@Transactional
public class Category extends AbstractDomain {

	@Resource
	private CategoryRepository categoryRepository;

	/**
	 * A non-empty id means update; otherwise a fresh id and creation time are assigned before the
	 * insert.
	 */
	public void save(CategoryPo po) {
		if (StringUtil.isNotEmpty(po.getId())) {
			categoryRepository.update(po);
			return;
		}
		po.setId(UniqueIdUtil.getId());
		po.setCreateTime(new Date());
		categoryRepository.create(po);
	}

	public void delCascadeByIds(String[] ids) {
		List<String> list = Arrays.asList(ids);
		// Maps the chosen category ids to the type nodes that share their category key.
		String types = "SELECT ID_ FROM IBPS_CAT_TYPE WHERE CATEGORY_KEY_ IN (SELECT CATEGORY_KEY_ FROM IBPS_CAT_CATEGORY WHERE ID_ IN (:ids))";
		// Dictionaries are deleted first and categories last because both subqueries resolve
		// through the category and type rows; deleting those rows earlier would leave the
		// subqueries matching nothing.
		execute("DELETE FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ IN (:ids) OR TYPE_ID_ IN (" + types + ")", "ids", list);
		execute("DELETE FROM IBPS_CAT_TYPE WHERE CATEGORY_KEY_ IN (SELECT CATEGORY_KEY_ FROM IBPS_CAT_CATEGORY WHERE ID_ IN (:ids))", "ids", list);
		categoryRepository.deleteByIds(ids);
	}

}
