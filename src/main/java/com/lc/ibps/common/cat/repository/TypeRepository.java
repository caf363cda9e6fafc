/*
 * Data access for types that treats each category as one extra type row. SELECT is shared with
 * DictionaryRepository, so dictionary queries see the same union.
 */
package com.lc.ibps.common.cat.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.cat.persistence.entity.TypePo;

/**
 * 分类仓库：分类标识本身是它那棵树的根节点（id 同分类标识，父节点为 0）。
 */
@Repository
public class TypeRepository extends AbstractRepository<TypePo> {

	/**
	 * The second branch maps a category row into type columns. Its key serves as both category key
	 * and type key, and both parent and owner are '0'.
	 */
	static final String SELECT = "SELECT ID_, CATEGORY_KEY_, TYPE_KEY_, NAME_, PARENT_ID_, OWNER_ID_ FROM IBPS_CAT_TYPE"
			+ " UNION ALL SELECT ID_, CATEGORY_KEY_, CATEGORY_KEY_, NAME_, '0', '0' FROM IBPS_CAT_CATEGORY";

	public TypeRepository() {
		super(TypePo.class, "IBPS_CAT_TYPE", SELECT);
	}

	/**
	 * 分类标识下的分类，不含根节点。
	 */
	public List<TypePo> findByCategoryKey(String categoryKey) {
		return find(where("CATEGORY_KEY_ = :key AND PARENT_ID_ <> '0'"), "key", categoryKey);
	}

	/**
	 * 用户可见的分类：公共的和自己的。
	 */
	public List<TypePo> findByCategoryKey(String categoryKey, String userId) {
		// Owner '0' marks public types, so the user sees those plus the types they own.
		return find(where("CATEGORY_KEY_ = :key AND PARENT_ID_ <> '0' AND OWNER_ID_ IN ('0', :userId)"), "key", categoryKey, "userId", userId);
	}

	public TypePo getRootByCategoryKey(String categoryKey) {
		return getOne(where("CATEGORY_KEY_ = :key AND PARENT_ID_ = '0'"), "key", categoryKey);
	}

}
