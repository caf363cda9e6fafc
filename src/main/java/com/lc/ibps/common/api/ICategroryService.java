/*
 * Declares the read side of /cat/category, which shares its prefix with ICategroryMgrService: a
 * paged query over an APIRequest, a get by id, and two Boolean checks.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.cat.persistence.entity.CategoryPo;

/**
 * 分类标识查询接口：列表、详情和校验。
 */
@RequestMapping("/cat/category")
@ResponseBody
public interface ICategroryService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<CategoryPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<CategoryPo> get(String categoryId);

	/**
	 * check pairs the record's id with a key, while checkSn pairs it with a boxed Integer sn that
	 * binds as null when absent.
	 */
	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(String categoryId, String categoryKey);

	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(String categoryId, Integer sn);

}
