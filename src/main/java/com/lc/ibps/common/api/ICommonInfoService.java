/*
 * Declares parameterless GET endpoints under /common/info that return fixed sets of constant
 * values and one map of system settings. None of the methods takes input, so every result is the
 * same for any request parameters. findCategoryType is the only one that returns an array
 * (StruType[]) instead of a List.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.constants.ApiScope;
import com.lc.ibps.auth.constants.ClientStatus;
import com.lc.ibps.auth.constants.GrantType;
import com.lc.ibps.auth.constants.Scope;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.constant.NewsStatus;
import com.lc.ibps.common.constant.StruType;

/**
 * 常量信息接口：枚举列表和系统参数。
 */
@RequestMapping("/common/info")
@ResponseBody
public interface ICommonInfoService {

	@RequestMapping(value = "/findCategoryType", method = RequestMethod.GET)
	APIResult<StruType[]> findCategoryType();

	@RequestMapping(value = "/findClientStatus", method = RequestMethod.GET)
	APIResult<List<ClientStatus>> findClientStatus();

	@RequestMapping(value = "/findScopes", method = RequestMethod.GET)
	APIResult<List<Scope>> findScopes();

	@RequestMapping(value = "/findGrantTypes", method = RequestMethod.GET)
	APIResult<List<GrantType>> findGrantTypes();

	@RequestMapping(value = "/findApiGrantTypes", method = RequestMethod.GET)
	APIResult<List<ApiGrantType>> findApiGrantTypes();

	@RequestMapping(value = "/findApiScope", method = RequestMethod.GET)
	APIResult<List<ApiScope>> findApiScope();

	@RequestMapping(value = "/findNewsStatus", method = RequestMethod.GET)
	APIResult<List<NewsStatus>> findNewsStatus();

	/**
	 * The only untyped result here: a Map from String to Object whose keys are set by the
	 * implementation.
	 */
	@RequestMapping(value = "/systemInfo", method = RequestMethod.GET)
	APIResult<Map<String, Object>> systemInfo();

}
