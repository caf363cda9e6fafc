/*
 * Declares the HTTP contract for organization tree lookups under /selector/org. Each method is a
 * POST that takes an APIRequest and returns an unpaged List of PartyEntityTreePo inside APIResult,
 * and the type-level @ResponseBody sends that result as the response body.
 */
package com.lc.ibps.selector.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;

/**
 * 组织选择器：全部、当前用户所在、指定和某用户所在的组织树。
 */
@RequestMapping("/selector/org")
@ResponseBody
public interface ISelector4OrgService {

	@RequestMapping(value = "/findTreeDataByAll", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByAll(APIRequest request);

	@RequestMapping(value = "/findTreeDataByCurrentOrg", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByCurrentOrg(APIRequest request);

	@RequestMapping(value = "/findTreeDataByOrg", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByOrg(APIRequest request);

	/**
	 * Has the same request and result shape as the other three methods, so a client chooses the
	 * lookup only by the URL it calls.
	 */
	@RequestMapping(value = "/findTreeDataByUserId", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByUserId(APIRequest request);

}
