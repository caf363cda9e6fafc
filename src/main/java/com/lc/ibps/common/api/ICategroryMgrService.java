/*
 * Declares the write side of /cat/category: POST save takes a CategoryPo and POST remove takes an
 * array of ids, both answering with an empty APIResult. ICategroryService shares the prefix, so
 * paths must not collide.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

/**
 * 分类标识管理接口：保存和级联删除。
 */
@RequestMapping("/cat/category")
@ResponseBody
public interface ICategroryMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(CategoryPo categoryPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] categoryIds);

}
