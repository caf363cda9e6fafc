/*
 * Declares organisation reads under /party/org: paged queries, a full list, five POST tree
 * builders, and lookups by user, level and id. Paged results come inside APIPageList, and every
 * result is wrapped in APIResult. IPartyOrgMgrService shares the prefix, so paths must not repeat
 * its write paths.
 */
package com.lc.ibps.org.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.vo.IdKeyVo;

/**
 * 组织查询接口：列表、树和用户的组织。
 */
@RequestMapping("/party/org")
@ResponseBody
public interface IPartyOrgService {

	/**
	 * query and queryWithLevel take the same APIRequest and return the same page type, on separate
	 * paths.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyOrgPo>> query(APIRequest request);

	@RequestMapping(value = "/queryWithLevel", method = RequestMethod.POST)
	APIResult<APIPageList<PartyOrgPo>> queryWithLevel(APIRequest request);

	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<PartyOrgPo>> findAll();

	/**
	 * The five findTreeData endpoints all take an APIRequest and return flat lists of
	 * PartyEntityTreePo; they differ only in suffix.
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeData(APIRequest request);

	@RequestMapping(value = "/findTreeDataByAll", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByAll(APIRequest request);

	@RequestMapping(value = "/findTreeDataByTheOrg", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByTheOrg(APIRequest request);

	@RequestMapping(value = "/findTreeDataByOrg", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByOrg(APIRequest request);

	@RequestMapping(value = "/findTreeDataByClassifyOrg", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByClassifyOrg(APIRequest request);

	/**
	 * This GET carries the ids in the URL. findByUserIdsVo takes them inside an IdKeyVo POST body,
	 * which keeps long lists out of the query string.
	 */
	@RequestMapping(value = "/findByUserIds", method = RequestMethod.GET)
	APIResult<List<PartyOrgPo>> findByUserIds(String[] userIds);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyOrgPo> get(String orgId);

	@RequestMapping(value = "/findByUserId", method = RequestMethod.GET)
	APIResult<List<PartyOrgPo>> findByUserId(String userId);

	@RequestMapping(value = "/findByUserIdsVo", method = RequestMethod.POST)
	APIResult<List<PartyOrgPo>> findByUserIdsVo(IdKeyVo idKeyVo);

	/**
	 * This lookup returns PartyEntityPo, not PartyOrgPo like the other user lookups here, and it
	 * takes an extra relTypeKey.
	 */
	@RequestMapping(value = "/findByUserIdRelation", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByUserIdRelation(String userId, String relTypeKey);

	/**
	 * levelIds is one String, not an array.
	 */
	@RequestMapping(value = "/findByLevelIds", method = RequestMethod.GET)
	APIResult<List<PartyOrgPo>> findByLevelIds(String levelIds);

	/**
	 * The results are tree nodes rather than PartyOrgPo, paged inside APIPageList.
	 */
	@RequestMapping(value = "/queryByParentIdOrName", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEntityTreePo>> queryByParentIdOrName(APIRequest request);

	/**
	 * The nested map has the same shape as the transfer endpoints under /party/entity and
	 * /party/position.
	 */
	@RequestMapping(value = "/transfer", method = RequestMethod.POST)
	APIResult<Map<String, Map<String, String>>> transfer(IdKeyVo idKeyVo);

}
