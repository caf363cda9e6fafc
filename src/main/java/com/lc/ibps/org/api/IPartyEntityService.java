/*
 * Declares the HTTP contract for party entities under /party/entity. It covers lookups by id,
 * alias, account, user and type, builders of tree nodes, conversions, and the save, addAttr and
 * remove writes. Each method path is joined to the type-level prefix, and each mapping accepts one
 * HTTP verb. Because @ResponseBody sits on the type, every return value becomes the response body,
 * always wrapped in APIResult. The interface holds no state and needs no order of calls.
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
import com.lc.ibps.org.party.persistence.vo.ExceptRelationVo;
import com.lc.ibps.org.vo.ExtractUserVo;
import com.lc.ibps.org.vo.IdKeyVo;
import com.lc.ibps.org.vo.PartyEntityAttrVo;
import com.lc.ibps.org.vo.PartyEntityCheckVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;

/**
 * 参与者接口：查询、树、转换和保存。
 */
@RequestMapping("/party/entity")
@ResponseBody
public interface IPartyEntityService {

	/**
	 * This endpoint takes the generic APIRequest wrapper, as do query and the findPosTreeData
	 * family, and returns plain strings.
	 */
	@RequestMapping(value = "/findByAttrKeyValue", method = RequestMethod.POST)
	APIResult<List<String>> findByAttrKeyValue(APIRequest request);

	/**
	 * The single partyType value is a request parameter of a GET. The result is tree nodes
	 * (PartyEntityTreePo) rather than plain entities.
	 */
	@RequestMapping(value = "/findTreeByType", method = RequestMethod.GET)
	APIResult<List<PartyEntityTreePo>> findTreeByType(String partyType);

	/**
	 * This lookup needs both the id and the party type, while getByAlias takes the alias alone.
	 */
	@RequestMapping(value = "/getByIdPartyType", method = RequestMethod.GET)
	APIResult<PartyEntityPo> getByIdPartyType(String entityId, String partyType);

	/**
	 * findByIds, findByAliasPartyType and findByIdsPartyType all take the same IdKeyVo body, so
	 * any change to IdKeyVo reaches all three.
	 */
	@RequestMapping(value = "/findByIds", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findByIds(IdKeyVo idKeyVo);

	@RequestMapping(value = "/findByAliasPartyType", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findByAliasPartyType(IdKeyVo idKeyVo);

	@RequestMapping(value = "/findByIdsPartyType", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findByIdsPartyType(IdKeyVo idKeyVo);

	@RequestMapping(value = "/getByAlias", method = RequestMethod.GET)
	APIResult<PartyEntityPo> getByAlias(String alias);

	@RequestMapping(value = "/findByUserId", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByUserId(String userId);

	/**
	 * This endpoint and findByUserIdExceptRel share their leading words and differ in verb and
	 * inputs. Keep the two paths distinct when renaming either.
	 */
	@RequestMapping(value = "/findByUserIdExceptRelation", method = RequestMethod.POST)
	APIResult<List<PartyEntityPo>> findByUserIdExceptRelation(ExceptRelationVo exceptRelationVo);

	/**
	 * Both the user id and the String[] go in the query string of a GET.
	 */
	@RequestMapping(value = "/findByUserIdExceptRel", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByUserIdExceptRel(String userId, String[] exceptPartyRel);

	/**
	 * descendants is a primitive boolean, so on the Java side it is never null.
	 */
	@RequestMapping(value = "/findChildren", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findChildren(String alias, String partyType, boolean descendants);

	@RequestMapping(value = "/findByAccount", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByAccount(String account);

	/**
	 * The result is a loosely typed map, so callers read its values by key rather than through a
	 * typed object.
	 */
	@RequestMapping(value = "/getSelectorInfo", method = RequestMethod.GET)
	APIResult<Map<String, Object>> getSelectorInfo(String[] entityIds, String type);

	/**
	 * Both arrays travel in the query string, so long id lists lengthen the URL.
	 */
	@RequestMapping(value = "/findOrgTreeByPid", method = RequestMethod.GET)
	APIResult<List<PartyEntityTreePo>> findOrgTreeByPid(String[] orgIds, String[] entityIds);

	@RequestMapping(value = "/findPositionTreeByOid", method = RequestMethod.GET)
	APIResult<List<PartyEntityTreePo>> findPositionTreeByOid(String orgId, String[] entityIds);

	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findAll();

	/**
	 * Write endpoints return APIResult<Void>, so only the wrapper's status carries the outcome.
	 */
	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(PartyEntityPo partyEntityPo);

	@RequestMapping(value = "/addAttr", method = RequestMethod.POST)
	APIResult<Void> addAttr(PartyEntityAttrVo partyEntityAttrVo);

	/**
	 * remove is mapped to POST with an id array, not to DELETE.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] entityIds);

	@RequestMapping(value = "/findByUserIdPartyType", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findByUserIdPartyType(String userId, String partyType);

	@RequestMapping(value = "/findParents", method = RequestMethod.GET)
	APIResult<List<PartyEntityPo>> findParents(String alias, String partyType);

	@RequestMapping(value = "/getByAliasPartyType", method = RequestMethod.GET)
	APIResult<PartyEntityPo> getByAliasPartyType(String alias, String partyType);

	/**
	 * Four POST tree endpoints share the findPosTreeData prefix and the APIRequest input, and
	 * differ only in their suffix.
	 */
	@RequestMapping(value = "/findPosTreeData", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findPosTreeData(APIRequest request);

	@RequestMapping(value = "/findPosTreeDataByAll", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findPosTreeDataByAll(APIRequest request);

	@RequestMapping(value = "/findPosTreeDataByThePos", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findPosTreeDataByThePos(APIRequest request);

	@RequestMapping(value = "/findPosTreeDataByPos", method = RequestMethod.POST)
	APIResult<List<PartyEntityTreePo>> findPosTreeDataByPos(APIRequest request);

	@RequestMapping(value = "/getDirectParent", method = RequestMethod.GET)
	APIResult<PartyEntityPo> getDirectParent(String alias, String partyType);

	/**
	 * The nested map of strings has the same shape as transfer under /party/org and
	 * /party/position.
	 */
	@RequestMapping(value = "/transfer", method = RequestMethod.POST)
	APIResult<Map<String, Map<String, String>>> transfer(IdKeyVo idKeyVo);

	/**
	 * Unlike transfer, trans uses its own request and result types.
	 */
	@RequestMapping(value = "/trans", method = RequestMethod.POST)
	APIResult<PartyEntityTransResultVo> trans(PartyEntityTransVo transVo);

	/**
	 * The answer is a list of Booleans, not a single flag.
	 */
	@RequestMapping(value = "/checkIfContain", method = RequestMethod.POST)
	APIResult<List<Boolean>> checkIfContain(PartyEntityCheckVo checkVo);

	/**
	 * This is the only paged endpoint here; its rows come back inside APIPageList.
	 */
	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEntityPo>> query(APIRequest request);

	/**
	 * extraUser and transAlias2Id take the same List<ExtractUserVo> body, and both return strings.
	 */
	@RequestMapping(value = "/extraUser", method = RequestMethod.POST)
	APIResult<List<String>> extraUser(List<ExtractUserVo> voList);

	@RequestMapping(value = "/transAlias2Id", method = RequestMethod.POST)
	APIResult<List<String>> transAlias2Id(List<ExtractUserVo> voList);

}
