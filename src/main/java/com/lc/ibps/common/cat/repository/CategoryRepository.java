/*
 * Data access for IBPS_CAT_CATEGORY, with the key and ordering checks used when a category is
 * saved.
 */
package com.lc.ibps.common.cat.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

/**
 * 分类标识仓库。
 */
@Repository
public class CategoryRepository extends AbstractRepository<CategoryPo> {

	public CategoryRepository() {
		super(CategoryPo.class, "IBPS_CAT_CATEGORY");
	}

	/**
	 * 别的分类标识已用了这个 key。
	 */
	public Boolean isKeyExist(String categoryId, String categoryKey) {
		// The ID_ <> :id clause leaves out the category being edited, so keeping its own key is
		// not reported as a clash.
		return count("SELECT COUNT(*) FROM IBPS_CAT_CATEGORY WHERE CATEGORY_KEY_ = :key AND ID_ <> :id",
				"key", categoryKey, "id", StringUtil.defaultString(categoryId)) > 0;
	}

	/**
	 * 下一个可用的顺序值。
	 */
	public Integer getMaxSn() {
		// With an empty table, COALESCE gives 0 and the result is 1. With a highest sn of 5, the
		// result is 6.
		return count("SELECT COALESCE(MAX(SN_), 0) + 1 FROM IBPS_CAT_CATEGORY");
	}

	public Boolean isSnExist(String categoryId, Integer sn) {
		return count("SELECT COUNT(*) FROM IBPS_CAT_CATEGORY WHERE SN_ = :sn AND ID_ <> :id",
				"sn", sn, "id", StringUtil.defaultString(categoryId)) > 0;
	}

}
