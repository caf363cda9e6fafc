/*
 * Declares organisation writes under /party/org: save, move, role assignment and removal, bulk
 * remove and sort, each a POST returning only a status. IPartyOrgService uses the same prefix, so
 * paths must stay distinct across the pair.
 */
package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

/**
 * 组织管理接口：保存、移动、排序、删除和组织角色。
 */
@RequestMapping("/party/org")
@ResponseBody
public interface IPartyOrgMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(PartyOrgPo partyOrgPo);

	@RequestMapping(value = "/saveMove", method = RequestMethod.POST)
	APIResult<Void> saveMove(String orgId, String destinationId);

	/**
	 * roleIds is a single String, unlike the String[] of remove and saveSort, so several role ids
	 * have to share one value.
	 */
	@RequestMapping(value = "/assignRole", method = RequestMethod.POST)
	APIResult<Void> assignRole(String orgId, String roleIds);

	@RequestMapping(value = "/removeRole", method = RequestMethod.POST)
	APIResult<Void> removeRole(String orgId, String roleIds);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] orgIds);

	@RequestMapping(value = "/saveSort", method = RequestMethod.POST)
	APIResult<Void> saveSort(String[] orgIds);

}
