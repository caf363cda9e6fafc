/*
 * Declares the position-tree endpoints under /selector/position. Each one is a POST that takes an
 * APIRequest and returns APIResult with a List of PartyEntityTreePo, the same node type the
 * organization selector returns.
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
 * 岗位选择器：全部、当前用户所在和指定的岗位树。
 */
@RequestMapping("/selector/position")
@ResponseBody
public interface ISelector4PositionService {

	@RequestMapping(value = "/findTreeDataByAll", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByAll(APIRequest request);

	/**
	 * These sub-paths end in Pos rather than Position, so clients must use these exact spellings.
	 */
	@RequestMapping(value = "/findTreeDataByCurrentPos", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByCurrentPos(APIRequest request);

	@RequestMapping(value = "/findTreeDataByPos", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByPos(APIRequest request);

}
