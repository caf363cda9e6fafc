/*
 * Declares the HTTP contract under /selector/group for user-group tree data, with each result
 * returned as a list of PartyGroupTreePo inside an APIResult. The two GET endpoints take no
 * arguments, while the POST endpoint takes an APIRequest that specifies which groups to return.
 */
package com.lc.ibps.selector.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyGroupTreePo;

/**
 * 用户组选择器：全部、当前用户所在和指定的用户组树。
 */
@RequestMapping("/selector/group")
@ResponseBody
public interface ISelector4GroupService {

	@RequestMapping(value = "/findTreeDataByAll", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeDataByAll();

	@RequestMapping(value = "/findTreeDataByCurrentGroup", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeDataByCurrentGroup();

	@RequestMapping(value = "/findTreeDataByGroup", method = RequestMethod.POST)
	APIResult<List<PartyGroupTreePo>> findTreeDataByGroup(APIRequest request);

}
