/*
 * Declares position writes under /party/position: save, org assignment and removal, role
 * assignment and removal, move, bulk remove and sort. Each is a POST that returns only a status.
 * IPartyPositionService shares the prefix, so paths must not repeat across the two.
 */
package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

/**
 * 岗位管理接口：保存、移动、排序、删除、所属组织和岗位角色。
 */
@RequestMapping("/party/position")
@ResponseBody
public interface IPartyPositionMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(PartyPositionPo partyPositionPo);

	/**
	 * assignOrg binds many positions to one organisation, while removeOrg needs only the position
	 * ids.
	 */
	@RequestMapping(value = "/assignOrg", method = RequestMethod.POST)
	APIResult<Void> assignOrg(String orgId, String[] positionIds);

	@RequestMapping(value = "/removeOrg", method = RequestMethod.POST)
	APIResult<Void> removeOrg(String[] positionIds);

	/**
	 * As with organisations, roleIds is one String, so several role ids have to share that value.
	 */
	@RequestMapping(value = "/assignRole", method = RequestMethod.POST)
	APIResult<Void> assignRole(String positionId, String roleIds);

	@RequestMapping(value = "/removeRole", method = RequestMethod.POST)
	APIResult<Void> removeRole(String positionId, String roleIds);

	/**
	 * saveMove names the position and its destination by id, in the same form as saveMove for
	 * organisations.
	 */
	@RequestMapping(value = "/saveMove", method = RequestMethod.POST)
	APIResult<Void> saveMove(String positionId, String destinationId);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] positionIds);

	@RequestMapping(value = "/saveSort", method = RequestMethod.POST)
	APIResult<Void> saveSort(String[] positionIds);

}
