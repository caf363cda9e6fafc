/*
 * Declares the HTTP contract under the /auth/appres prefix for app resources: whole trees,
 * subtrees, single records, checked trees per role or tenant, menus and favorites, export, and
 * validation. Each method's path is joined to the class prefix, and @ResponseBody makes Spring
 * write each return value to the response body. getMenuFavorites is the only POST mapping. It is
 * also the only one that takes an APIRequest and returns a paged APIPageList.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.app.persistence.entity.AppresPo;

/**
 * 移动端资源接口：资源树、角色授权的资源、菜单和常用菜单、租户的资源、导出和校验。
 */
@RequestMapping("/auth/appres")
@ResponseBody
public interface IAppresService {

	/**
	 * Takes only a system id, while findTreeData below also takes a resource id; both return a
	 * List of AppresPo.
	 */
	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getTreeData(String systemId);

	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findTreeData(String systemId, String resourceId);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<AppresPo> get(String appresId);

	/**
	 * The role-based reads build on each other: first a role, then a role with a system, then a
	 * role with a system and a resource.
	 */
	@RequestMapping(value = "/getRolResTreeChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getRolResTreeChecked(String roleId);

	@RequestMapping(value = "/findRolResTreeChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findRolResTreeChecked(String roleId, String systemId);

	@RequestMapping(value = "/findRoleResDataChecked", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findRoleResDataChecked(String roleId, String systemId, String resourceId);

	/**
	 * Returns void, so unlike the other mappings no APIResult reports the outcome to the caller.
	 */
	@RequestMapping(value = "/exportXml", method = RequestMethod.GET)
	void exportXml(String appresId, String systemId);

	/**
	 * These three menu reads take no parameters, so nothing in the request selects whose menus are
	 * returned.
	 */
	@RequestMapping(value = "/getMenuData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> getMenuData();

	@RequestMapping(value = "/findSysMenuFavoritesData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findSysMenuFavoritesData();

	@RequestMapping(value = "/findPersonalMenuFavoritesData", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findPersonalMenuFavoritesData();

	@RequestMapping(value = "/getMenuFavorites", method = RequestMethod.POST)
	APIResult<APIPageList<AppresPo>> getMenuFavorites(APIRequest request);

	@RequestMapping(value = "/findResTreeCheckedOfTenant", method = RequestMethod.GET)
	APIResult<List<AppresPo>> findResTreeCheckedOfTenant(String tenantId);

	/**
	 * sn is a boxed Integer, so a request that omits it can bind to null rather than failing; both
	 * checks answer with a Boolean.
	 */
	@RequestMapping(value = "/checkSn", method = RequestMethod.GET)
	APIResult<Boolean> checkSn(String systemId, String parentId, String appresId, Integer sn);

	@RequestMapping(value = "/check", method = RequestMethod.GET)
	APIResult<Boolean> check(String systemId, String appresId, String alias);

}
