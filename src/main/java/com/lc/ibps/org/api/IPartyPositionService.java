/*
 * Declares position reads under /party/position: paged queries with and without organisation data,
 * lookups by ids, user, account, alias and level, a main-position lookup, a Boolean check,
 * transfer and tree builders. Results are wrapped in APIResult, with paged ones inside
 * APIPageList. IPartyPositionMgrService shares the prefix, so paths must not repeat across the
 * two.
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
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.vo.IdKeyVo;

/**
 * 岗位查询接口：列表、用户的岗位、关系和树。
 */
@RequestMapping("/party/position")
@ResponseBody
public interface IPartyPositionService {

	/**
	 * Four paged POST queries share the APIRequest input and return type, differing only in path.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyPositionPo>> query(APIRequest request);

	@RequestMapping(value = "/queryOrgIsNull", method = RequestMethod.POST)
	APIResult<APIPageList<PartyPositionPo>> queryOrgIsNull(APIRequest request);

	@RequestMapping(value = "/queryWithOrg", method = RequestMethod.POST)
	APIResult<APIPageList<PartyPositionPo>> queryWithOrg(APIRequest request);

	@RequestMapping(value = "/queryWithOrgByIds", method = RequestMethod.POST)
	APIResult<APIPageList<PartyPositionPo>> queryWithOrgByIds(APIRequest request);

	/**
	 * This is like findByIds but also takes an employeeId; both send the ids in the query string
	 * of a GET.
	 */
	@RequestMapping(value = "/findWithOrgByIds", method = RequestMethod.GET)
	APIResult<List<PartyPositionPo>> findWithOrgByIds(String[] positionIds, String employeeId);

	@RequestMapping(value = "/findByIds", method = RequestMethod.GET)
	APIResult<List<PartyPositionPo>> findByIds(String[] positionIds);

	@RequestMapping(value = "/queryWithLevelByOrgId", method = RequestMethod.POST)
	APIResult<APIPageList<PartyPositionPo>> queryWithLevelByOrgId(APIRequest request);

	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<PartyPositionPo>> findAll();

	/**
	 * get and load both take one position id and return PartyPositionPo, on separate paths.
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyPositionPo> get(String positionId);

	@RequestMapping(value = "/load", method = RequestMethod.GET)
	APIResult<PartyPositionPo> load(String positionId);

	/**
	 * These lookups find a user's positions by account or by user id; getMainPostByUserId below
	 * returns a single position instead of a list.
	 */
	@RequestMapping(value = "/findByUserAccount", method = RequestMethod.GET)
	APIResult<List<PartyPositionPo>> findByUserAccount(String account);

	@RequestMapping(value = "/findByUserId", method = RequestMethod.GET)
	APIResult<List<PartyPositionPo>> findByUserId(String userId);

	@RequestMapping(value = "/getMainPostByUserId", method = RequestMethod.GET)
	APIResult<PartyPositionPo> getMainPostByUserId(String userId);

	/**
	 * All three arguments are strings, and the answer is a single boxed Boolean.
	 */
	@RequestMapping(value = "/isMorP", method = RequestMethod.GET)
	APIResult<Boolean> isMorP(String userId, String positionId, String biz);

	/**
	 * levelIds is one String, not an array, as in the organisation lookup.
	 */
	@RequestMapping(value = "/findByLevelIds", method = RequestMethod.GET)
	APIResult<List<PartyPositionPo>> findByLevelIds(String levelIds);

	@RequestMapping(value = "/getByAlias", method = RequestMethod.GET)
	APIResult<PartyPositionPo> getByAlias(String posAlias);

	/**
	 * The results are tree nodes paged inside APIPageList, unlike the flat lists of the
	 * findTreeData endpoints.
	 */
	@RequestMapping(value = "/queryByParentId", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEntityTreePo>> queryByParentId(APIRequest request);

	/**
	 * The nested map has the same shape as the transfer endpoints under /party/entity and
	 * /party/org.
	 */
	@RequestMapping(value = "/transfer", method = RequestMethod.POST)
	APIResult<Map<String,Map<String,String>>> transfer(IdKeyVo idKeyVo);

	/**
	 * The four findTreeData endpoints take an APIRequest and return flat node lists, differing
	 * only by suffix.
	 */
	@RequestMapping(value = "/findTreeData", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeData(APIRequest request);

	@RequestMapping(value = "/findTreeDataByAll", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByAll(APIRequest request);

	@RequestMapping(value = "/findTreeDataByThePos", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByThePos(APIRequest request);

	@RequestMapping(value = "/findTreeDataByPos", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findTreeDataByPos(APIRequest request);

}
