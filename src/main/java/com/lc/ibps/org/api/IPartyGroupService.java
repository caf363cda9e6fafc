/*
 * Declares the read side for user groups under /party/group: a paged query, lookups by ids, key
 * and user, and several tree builders. Every method wraps its result in APIResult, and the
 * type-level @ResponseBody writes it as the body. IPartyGroupMgrService shares the prefix, so new
 * paths must avoid its save and remove paths.
 */
package com.lc.ibps.org.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.vo.IdKeyVo;

/**
 * 用户组查询接口：列表、成员和树。
 */
@RequestMapping("/party/group")
@ResponseBody
public interface IPartyGroupService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyGroupPo>> query(APIRequest request);

	@RequestMapping(value = "/findByIds", method = RequestMethod.POST)
	APIResult<List<PartyGroupPo>> findByIds(IdKeyVo idKeyVo);

	/**
	 * loadByIds takes the same IdKeyVo body as findByIds, but on a separate path.
	 */
	@RequestMapping(value = "/loadByIds", method = RequestMethod.POST)
	APIResult<List<PartyGroupPo>> loadByIds(IdKeyVo idKeyVo);

	/**
	 * findByUserId returns membership rows (PartyUserGroupPo), while findGroupByUserId returns the
	 * groups themselves (PartyGroupPo).
	 */
	@RequestMapping(value = "/findByUserId", method = RequestMethod.GET)
	APIResult<List<PartyUserGroupPo>> findByUserId(String userId);

	@RequestMapping(value = "/findGroupByUserId", method = RequestMethod.GET)
	APIResult<List<PartyGroupPo>> findGroupByUserId(String userId);

	/**
	 * loadCascade and get both take one group id and return PartyGroupPo, but on different paths.
	 */
	@RequestMapping(value = "/loadCascade", method = RequestMethod.GET)
	APIResult<PartyGroupPo> loadCascade(String groupId);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyGroupPo> get(String groupId);

	@RequestMapping(value = "/getByKey", method = RequestMethod.GET)
	APIResult<PartyGroupPo> getByKey(String groupKey);

	/**
	 * type is a boxed Integer, so a request without it reaches the implementation as null.
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeData(Integer type, String partyId);

	@RequestMapping(value = "/findTreeDataByAll", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeDataByAll(String partyId);

	/**
	 * This is the only tree endpoint here with no parameters.
	 */
	@RequestMapping(value = "/findTreeDataByTheG", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeDataByTheG();

	@RequestMapping(value = "/findTreeDataByG", method = RequestMethod.GET)
	APIResult<List<PartyGroupTreePo>> findTreeDataByG(String partyId);

	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<PartyGroupPo>> findAll();

}
