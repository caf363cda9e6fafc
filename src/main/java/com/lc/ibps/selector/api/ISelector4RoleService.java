/*
 * Declares role selector endpoints under /selector/role in two groups: three paged queries that
 * return an APIPageList of PartyRolePo, and three tree lookups that return an unpaged List of
 * PartyRoleTreePo. Every method except one is a POST that takes an APIRequest.
 */
package com.lc.ibps.selector.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRoleTreePo;

/**
 * 角色选择器：角色列表和按子系统分组的角色树。
 */
@RequestMapping("/selector/role")
@ResponseBody
public interface ISelector4RoleService {

	/**
	 * queryAll, queryCurrent and queryAssign share this signature, so paging and any filters
	 * travel inside the APIRequest.
	 */
	@RequestMapping(value = "/queryAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyRolePo>> queryAll(APIRequest request);

	@RequestMapping(value = "/queryCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyRolePo>> queryCurrent(APIRequest request);

	@RequestMapping(value = "/queryAssign", method = RequestMethod.POST)
	APIResult<APIPageList<PartyRolePo>> queryAssign(APIRequest request);

	/**
	 * This is the only GET here and the only method without a request argument, so the caller
	 * cannot filter or page the full tree.
	 */
	@RequestMapping(value = "/findTreeDataByAll", method = RequestMethod.GET)
	APIResult<List<PartyRoleTreePo>> findTreeDataByAll();

	@RequestMapping(value = "/findTreeDataByRole", method = RequestMethod.POST)
	APIResult<List<PartyRoleTreePo>> findTreeDataByRole(APIRequest request);

	@RequestMapping(value = "/findTreeDataByCurrentRole", method = RequestMethod.POST)
	APIResult<List<PartyRoleTreePo>> findTreeDataByCurrentRole(APIRequest request);

}
