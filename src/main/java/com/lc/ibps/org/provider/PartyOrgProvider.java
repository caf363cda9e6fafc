/*
 * Serves organization data: paged queries, several shapes of the organization tree, lookups by
 * user, level, relation or attribute, and save, move, sort, delete and role changes. The main work
 * of each endpoint runs inside a try block that turns any exception into an ERROR_ORG result
 * through setExceptionResult, so callers read failures from the returned APIResult. The tree
 * endpoints share one pipeline: QA^ attribute parameters are resolved to an id list by
 * findByAttrKeyValueJson, a branch picks the repository tree query, filterByIds trims the nodes to
 * those ids, and unique drops repeated ids. Writes are handed to the PartyOrg domain object, while
 * reads go straight to the repositories.
 */
package com.lc.ibps.org.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.model.User;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.api.IPartyOrgMgrService;
import com.lc.ibps.org.api.IPartyOrgService;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.builder.PartyParamsValidator;
import com.lc.ibps.org.party.domain.PartyOrg;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgAuthPo;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyOrgAuthRepository;
import com.lc.ibps.org.party.repository.PartyOrgRepository;
import com.lc.ibps.org.party.utils.PartyUtil;
import com.lc.ibps.org.vo.IdKeyVo;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * Spring service bean that implements both the query interface IPartyOrgService and the management
 * interface IPartyOrgMgrService; logger, getQueryFilter, getAPIPageList and setExceptionResult are
 * inherited, not declared here.
 */
@Api(tags = "组织管理", value = "组织数据")
@Service
public class PartyOrgProvider extends GenericProvider implements IPartyOrgService, IPartyOrgMgrService {
	@Resource
	@Lazy
	private PartyEntityRepository partyEntityRepository;
	@Resource
	@Lazy
	private PartyOrgRepository partyOrgRepository;
	@Resource
	@Lazy
	private PartyEmployeeRepository partyEmployeeRepository;
	@Resource
	@Lazy
	private PartyOrgAuthRepository partyOrgAuthRepository;
	/**
	 * Domain object that carries out the writes here (save, move, role changes, delete, sort); the
	 * read paths bypass it and use the repositories.
	 */
	@Resource
	@Lazy
	private PartyOrg partyOrg;
	
	/**
	 * Party type passed to findByRelEntityIdRelType in findByUserIdRelation; it starts as the org
	 * type value.
	 */
	protected String partyType = PartyType.ORG.getValue();
	
	@ApiOperation(value = "组织列表(分页)", notes = "根据传入参数查询，并返回组织列表")
	@Override
	public APIResult<APIPageList<PartyOrgPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// The debug line prints the raw parameter list, or an empty string when there is none; the
		// real work is in the private query, which receives the method name for its own log line.
		if (logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.org.provider.PartyOrgProvider.query()--->params={}", (BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : ""));
		}
		return query("query", request);
	}
	
	@ApiOperation(value = "带等级值的组织列表(分页)", notes = "根据传入参数查询，并返回组织列表")
	@Override
	public APIResult<APIPageList<PartyOrgPo>> queryWithLevel(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		// Unlike query, no orgIds filter is added and pathName is not filled in; the level-aware
		// repository results are wrapped in a page list as returned.
		APIResult<APIPageList<PartyOrgPo>> result = new APIResult<APIPageList<PartyOrgPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			List<PartyOrgPo> data = partyOrgRepository.queryWithLevel(queryFilter);
			APIPageList<PartyOrgPo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.queryWithLevel"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取所有组织", notes = "获取所有组织")
	@Override
	public APIResult<List<PartyOrgPo>> findAll() {
		APIResult<List<PartyOrgPo>> result = new APIResult<List<PartyOrgPo>>();
		try {
			// No success message is set here; on failure the data stays unset and only the error
			// fields are filled.
			List<PartyOrgPo> orgs = partyOrgRepository.findAll();
			result.setData(orgs);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取组织树", notes = "获取组织树，\n参数type,int,可选值0(所有),1(所有),2(所在组织),3(指定组织),4(分级组织),5(超管用户所有、普通用户所在组织)\n参数orgId,string,type=1(指定组织)选填\n参数partyId,string,type=3(指定组织)必传\n参数QA^key,Object,对应参与者属性", hidden = true)
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeData(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			// type defaults to 0 when absent and includeSub to the string "false"; Boolean.valueOf
			// treats anything other than a case-insensitive "true" as false.
			int type = RequestUtil.getInt(request, "type", 0);
			String includeSub = RequestUtil.getString(request, "includeSub", "false");
			// Type 5 is resolved before the switch, to 1 for a super user and to 2 for anyone
			// else, so the switch never sees 5.
			if (type == 5) {
				boolean isSuper = ContextUtil.isSuper();
				if (isSuper) {
					type = 1;
				} else {
					type = 2;
				}
			}
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			String userId = null;
			String orgId = RequestUtil.getString(request, "orgId");
			PartyEmployeePo partyEmployee = null;
			// Keys carrying the QA^ prefix are attribute filters; when any are present they are
			// resolved to a list of matching org ids, and a reply that is not a JSON array ends
			// the request with a result that holds no data.
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				String data = findByAttrKeyValueJson(attrParams, PartyType.ORG.getValue());
				if (JacksonUtil.isNotJsonArray(data)) {
					return result;
				} else {
					ids = JacksonUtil.getDTOList(data, String.class);
				}
			}
			// Types 0 and 1 share one branch; any value not listed falls to default and leaves the
			// list empty.
			switch (type) {
			case 0:
			case 1:
				// A blank orgId fetches from the root; a given orgId uses a different flag
				// combination, so the two calls are not interchangeable.
				if (StringUtil.isBlank(orgId)) {
					// 获取根节点以及根节点以外节点
					groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, true, false, false);
				} else {
					groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, false, false, true);
				}
				break;
			case 2:
				// Type 2 is the caller's own org: the employee record keyed by the current user id
				// supplies groupID, and a missing employee or a blank groupID leaves the tree
				// empty.
				userId = ContextUtil.getCurrentUserId();
				partyEmployee = partyEmployeeRepository.get(userId);
				if (BeanUtils.isNotEmpty(partyEmployee) && StringUtil.isNotBlank(partyEmployee.getGroupID())) {
					orgId = partyEmployee.getGroupID();
					// includeSub chooses between two calls that differ only in the last flag.
					if (!Boolean.valueOf(includeSub)) {
						groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, true, true, false);
					} else {
						groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, true, true, true);
					}
				}
				break;
			case 3:
				// Type 3 takes a comma-separated partyId list, so "a,b" becomes [a, b]; a blank
				// includeSub is treated as true, so only an explicit non-true value selects
				// findTreeByIds over the path-based findByPath.
				String partyId = RequestUtil.getString(request, "partyId");
				if (StringUtil.isNotBlank(partyId)) {
					if (StringUtil.isBlank(includeSub)) {
						includeSub = "true";
					}
					List<String> partyIdList = Arrays.asList(partyId.split(","));
					if (!Boolean.valueOf(includeSub)) {
						groupTreeList = partyEntityRepository.findTreeByIds(partyIdList, PartyType.ORG.getValue(), true);
					} else {
						groupTreeList = partyEntityRepository.findByPath(partyIdList, PartyType.ORG.getValue());
					}
				} else {
					// Without partyId, orgId is the fallback; with neither, the list stays empty.
					if (StringUtil.isNotBlank(orgId)) {
						groupTreeList = partyEntityRepository.getTreeByTypeAndPid(PartyType.ORG.getValue(), orgId, true);
					}
				}
				// Flattening step: every node except the one with id "0" is re-parented to "0" and
				// marked childless, so the chosen orgs show as a single level under the root
				// whatever their real depth.
				for (PartyEntityTreePo po : groupTreeList) {
					if (!"0".equals(po.getId())) {
						po.setParentId("0");
						po.setHasChild(false);
					}
				}
				break;
			case 4:
				// Type 4 hands the fresh empty list to findAuthOrgTreeData, which may fill that
				// same list in place.
				groupTreeList = findAuthOrgTreeData(groupTreeList, orgId);
				break;
			default:
				break;
			}
			// Attribute filtering runs before de-duplication; with no attribute parameters ids is
			// null and filterByIds returns the list untouched.
			List<PartyEntityTreePo> treeData = filterByIds(ids, groupTreeList);
			result.setData(unique(treeData));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	/**
	 * Same steps as types 0 and 1 of findTreeData, without the type switch or the current-user
	 * lookup.
	 */
	@ApiOperation(value = "获取所有组织树 对应之前的0/1", notes = "获取所有组织树", hidden = true)
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeDataByAll(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			String orgId = RequestUtil.getString(request, "orgId");
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				String data = findByAttrKeyValueJson(attrParams, PartyType.ORG.getValue());
				if (JacksonUtil.isNotJsonArray(data)) {
					return result;
				} else {
					ids = JacksonUtil.getDTOList(data, String.class);
				}
			}
			List<PartyEntityTreePo> groupTreeList;
			if (StringUtil.isBlank(orgId)) {
				// 获取根节点以及根节点以外节点
				groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, true, false, false);
			} else {
				groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, false, false, true);
			}
			List<PartyEntityTreePo> treeData = filterByIds(ids, groupTreeList);
			result.setData(unique(treeData));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	/**
	 * Mirrors type 5 of findTreeData, except that a super user's orgId is honored: blank fetches
	 * from the root, while "0" and any other id use two different flag combinations.
	 */
	@ApiOperation(value = "获取所在组织组织树 对应之前的5/2", notes = "获取所在组织组织树", hidden = true)
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeDataByTheOrg(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			String orgId = RequestUtil.getString(request, "orgId");
			// 获取的组织树集合
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			String includeSub = RequestUtil.getString(request, "includeSub", "false");
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				String data = findByAttrKeyValueJson(attrParams, PartyType.ORG.getValue());
				if (JacksonUtil.isNotJsonArray(data)) {
					return result;
				} else {
					ids = JacksonUtil.getDTOList(data, String.class);
				}
			}
			boolean isSuper = ContextUtil.isSuper();
			if (isSuper) {
				if (StringUtil.isBlank(orgId)) {
					// 获取根节点以及根节点以外节点
					groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, true, false, false);
				} else if ("0".equals(orgId)) {
					groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, false, false, true);
				} else {
					groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, false, true, true);
				}
			} else {
				// A non-super user gets the tree of their own employee group and the orgId in the
				// request is ignored; no employee or a blank groupID yields an empty list.
				String userId = ContextUtil.getCurrentUserId();
				PartyEmployeePo partyEmployee = partyEmployeeRepository.get(userId);
				if (BeanUtils.isNotEmpty(partyEmployee) && StringUtil.isNotBlank(partyEmployee.getGroupID())) {
					orgId = partyEmployee.getGroupID();
					if (!Boolean.valueOf(includeSub)) {
						groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, true, true, false);
					} else {
						groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, true, true, true);
					}
				}
			}
			List<PartyEntityTreePo> treeData = filterByIds(ids, groupTreeList);
			result.setData(unique(treeData));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	/**
	 * Same selection as type 3 of findTreeData but without the flattening loop, so nodes keep
	 * their real parentId and hasChild values.
	 */
	@ApiOperation(value = "获取指定组织组织树 对应之前的3", notes = "获取指定组织组织树", hidden = true)
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeDataByOrg(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			String orgId = RequestUtil.getString(request, "orgId");
			String includeSub = RequestUtil.getString(request, "includeSub", "false");
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				String data = findByAttrKeyValueJson(attrParams, PartyType.ORG.getValue());
				if (JacksonUtil.isNotJsonArray(data)) {
					return result;
				} else {
					ids = JacksonUtil.getDTOList(data, String.class);
				}
			}
			String partyId = RequestUtil.getString(request, "partyId");
			if (StringUtil.isNotBlank(partyId)) {
				if (StringUtil.isBlank(includeSub)) {
					includeSub = "true";
				}
				List<String> partyIdList = Arrays.asList(partyId.split(","));
				if (!Boolean.valueOf(includeSub)) {
					groupTreeList = partyEntityRepository.findTreeByIds(partyIdList, PartyType.ORG.getValue(), true);
				} else {
					groupTreeList = partyEntityRepository.findByPath(partyIdList, PartyType.ORG.getValue());
				}
			} else {
				if (StringUtil.isNotBlank(orgId)) {
					groupTreeList = partyEntityRepository.getTreeByTypeAndPid(PartyType.ORG.getValue(), orgId, true);
				}
			}
			List<PartyEntityTreePo> treeData = filterByIds(ids, groupTreeList);
			result.setData(unique(treeData));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	/**
	 * Type 4 of findTreeData as its own endpoint: the tree is limited by the current user's org
	 * authorizations, then filtered by attribute ids and de-duplicated.
	 */
	@ApiOperation(value = "获取分级组织组织树 对应之前的4", notes = "获取分级组织组织树", hidden = true)
	@Override
	public APIResult<List<PartyEntityTreePo>> findTreeDataByClassifyOrg(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<List<PartyEntityTreePo>> result = new APIResult<List<PartyEntityTreePo>>();
		try {
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			String orgId = RequestUtil.getString(request, "orgId");
			Map<String, Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
			List<String> ids = null;
			if (BeanUtils.isNotEmpty(attrParams)) {
				String data = findByAttrKeyValueJson(attrParams, PartyType.ORG.getValue());
				if (JacksonUtil.isNotJsonArray(data)) {
					return result;
				} else {
					ids = JacksonUtil.getDTOList(data, String.class);
				}
			}
			groupTreeList = findAuthOrgTreeData(groupTreeList, orgId);
			List<PartyEntityTreePo> treeData = filterByIds(ids, groupTreeList);
			result.setData(unique(treeData));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	/**
	 * Builds a tree limited by the current user's org authorizations. A blank orgId returns the
	 * tree from the root without consulting the authorizations; "0" appends one subtree per
	 * authorized org with a non-blank id; any other id is fetched only when it lies inside some
	 * authorized org. The passed list must be mutable because the "0" case adds to it, and when no
	 * case fills it, the same list comes back unchanged.
	 */
	private List<PartyEntityTreePo> findAuthOrgTreeData(List<PartyEntityTreePo> groupTreeList, String orgId) {
		String userId = ContextUtil.getCurrentUserId();
		List<PartyOrgAuthPo> auths = partyOrgAuthRepository.findByUserId(userId);
		if (StringUtil.isBlank(orgId)) {
			// 获取根节点以及根节点以外节点
			groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, true, false, false);
		} else if ("0".equals(orgId)) {
			// orgId is reused as the loop variable here; authorized subtrees can overlap, and the
			// callers pass the combined list through unique.
			orgId = null;
			if (auths != null) {
				for (PartyOrgAuthPo po : auths) {
					orgId = po.getOrgID();
					if (StringUtil.isNotBlank(orgId)) {
						List<PartyEntityTreePo> tmp = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, false, true, false);
						if (tmp != null) {
							groupTreeList.addAll(tmp);
						}
					}
				}
			}
		} else {
			// 判断分级权限是否包含该组织
			String tmpOrgId = null;
			boolean isOk = false;
			if (auths != null) {
				PartyEntityPo authEntityPo = null;
				// The requested org is looked up once before the loop; if it is not found, every
				// iteration is skipped and isOk stays false.
				PartyEntityPo orgEntityPo = partyEntityRepository.get(orgId);
				for (PartyOrgAuthPo po : auths) {
					tmpOrgId = po.getOrgID();
					authEntityPo = partyEntityRepository.get(tmpOrgId);
					if (BeanUtils.isEmpty(authEntityPo) || BeanUtils.isEmpty(orgEntityPo)) {
						continue;
					}
					// Containment is a string prefix test on paths: the requested org passes when
					// its path begins with the authorized org's path, which includes the
					// authorized org itself.
					if (orgEntityPo.getPath().startsWith(authEntityPo.getPath())) {
						isOk = true;
						break;
					}
				}
			}
			// When no authorization contains the org, the caller gets back the list it passed in,
			// which is empty from both callers.
			if (isOk) {
				groupTreeList = partyEntityRepository.findTreeByTypePid(PartyType.ORG.getValue(), orgId, false, false, true);
			}
		}
		return groupTreeList;
	}
	
	/**
	 * Keeps one node per id in first-seen order; a later duplicate replaces the stored node but
	 * not its position, so [A(id 1), B(id 2), A2(id 1)] gives [A2, B]. The input list must not be
	 * null.
	 */
	private List<PartyEntityTreePo> unique(List<PartyEntityTreePo> result) {
		Map<String, PartyEntityTreePo> map = new LinkedHashMap<String, PartyEntityTreePo>();
		for (PartyEntityTreePo partyEntityTreePo : result) {
			map.put(partyEntityTreePo.getId(), partyEntityTreePo);
		}
		return new ArrayList<PartyEntityTreePo>(map.values());
	}

	/**
	 * With a non-empty ids list, keeps nodes whose id is listed plus any node with a null
	 * parentId, then sets every kept node that has a parent to parentId "0", so matches from any
	 * depth sit directly under "0"; these setParentId calls change the node objects themselves.
	 * Example: ids [c] over r (parent null), a (parent r) and c (parent a) yields r and c, with c
	 * now under "0". A null or empty ids list returns the input list object as is.
	 */
	private List<PartyEntityTreePo> filterByIds(List<String> ids, List<PartyEntityTreePo> partyEntityList) {
		List<PartyEntityTreePo> result = new ArrayList<PartyEntityTreePo>();
		if (BeanUtils.isNotEmpty(ids)) {
			// 比对数据
			for (PartyEntityTreePo partyEntityPo : partyEntityList) {
				if (ids.contains(partyEntityPo.getId()) || partyEntityPo.getParentId() == null) {
					result.add(partyEntityPo);
				}
			}
			// 设置过滤后的parentId
			for (PartyEntityTreePo partyEntityPo : result) {
				if (partyEntityPo.getParentId() == null) {
					continue;
				}
				partyEntityPo.setParentId("0");
			}
		} else {
			result = partyEntityList;
		}
		return result;
	}

	/**
	 * Merges the orgs of several users into one list. Removing each batch before adding it keeps
	 * one entry per org as judged by PartyOrgPo.equals and moves a repeated org to the end: u1
	 * gives [X, Y], then u2 giving [X] leaves [Y, X]. Users with no orgs are skipped.
	 */
	@ApiOperation(value = "获取用户ID获取用户所在的组织", notes = "获取用户ID获取用户所在的组织")
	@Override
	public APIResult<List<PartyOrgPo>> findByUserIds(@ApiParam(name = "userIds", value = "用户id数组", required = true) @RequestParam(name = "userIds", required = true) String[] userIds) {
		APIResult<List<PartyOrgPo>> result = new APIResult<List<PartyOrgPo>>();
		try {
			List<PartyOrgPo> entitys = new ArrayList<PartyOrgPo>();
			List<PartyOrgPo> entitys_ = null;
			for (String userId : userIds) {
				entitys_ = partyOrgRepository.findByUserId(userId);
				if (entitys_ == null || entitys_.isEmpty()) continue;
				// 先除了相同的需要者，再添加，避免相同的需要者出现相同的数据
				entitys.removeAll(entitys_);
				entitys.addAll(entitys_);
			}
			result.setData(entitys);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取组织数据", notes = "根据id获取组织数据")
	@Override
	public APIResult<PartyOrgPo> get(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name = "orgId", required = true) String orgId) {
		APIResult<PartyOrgPo> result = new APIResult<PartyOrgPo>();
		try {
			// pathName is filled in only when the lookup found an org; otherwise the empty lookup
			// result is returned as the data.
			PartyOrgPo partyOrgPo = partyOrgRepository.get(orgId);
			if (BeanUtils.isNotEmpty(partyOrgPo)) {
				partyOrgPo.setPathName(PartyEntityBuilder.buildPathName(partyOrgPo.getId()));
			}
			result.setData(partyOrgPo);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "获取组织数据", notes = "根据用户id获取组织数据")
	@Override
	public APIResult<List<PartyOrgPo>> findByUserId(@ApiParam(name = "userId", value = "用户id", required = true) @RequestParam(name = "userId", required = true) String userId) {
		APIResult<List<PartyOrgPo>> result = new APIResult<List<PartyOrgPo>>();
		try {
			List<PartyOrgPo> orgs = partyOrgRepository.findByUserId(userId);
			result.setData(orgs);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	/**
	 * Same merge as findByUserIds, with the user ids read from the request body; getIds() must not
	 * be null, or the loop throws and the result carries the error.
	 */
	@ApiOperation(value = "获取组织数据", notes = "根据用户id获取组织数据")
	@Override
	public APIResult<List<PartyOrgPo>> findByUserIdsVo(@ApiParam(name = "idKeyVo", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<List<PartyOrgPo>> result = new APIResult<List<PartyOrgPo>>();
		try {
			List<PartyOrgPo> data = new ArrayList<>();
			for (String uid : idKeyVo.getIds()) {
				List<PartyOrgPo> orgs = partyOrgRepository.findByUserId(uid);
				if (BeanUtils.isNotEmpty(orgs)) {
					data.removeAll(orgs);
					data.addAll(orgs);
				}
			}
			result.setData(data);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "组织保存", notes = "根据传入数据，保存组织", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "partyOrgPo", value = "组织对象", required = true) @RequestBody(required = true) PartyOrgPo partyOrgPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyOrgProvider.save()--->partyOrgPo: {}", partyOrgPo.toString());
			}
			// A blank parentId is stored as "0", placing the org at the top level; partyType is
			// forced to the org type whatever the client sent, and alias is overwritten with
			// orgAlias.
			if (StringUtil.isBlank(partyOrgPo.getParentId())) {
				partyOrgPo.setParentId("0");
			}
			partyOrgPo.setPartyType(PartyType.ORG.getValue());
			partyOrgPo.setAlias(partyOrgPo.getOrgAlias());
			partyOrg.save(partyOrgPo);
			// The id is read from the same object after save, so the returned "id" variable
			// depends on save writing the id back onto partyOrgPo.
			result.addVariable("id", partyOrgPo.getId());
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.save"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "保存组织移动", notes = "保存组织移动", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	@Override
	public APIResult<Void> saveMove(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name = "orgId", required = true) String orgId,
							   		@ApiParam(name = "destinationId", value = "移动后的父组织ID", required = true) @RequestParam(name = "destinationId", required = true) String destinationId) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The org is loaded first because move takes the full entity together with the
			// destination parent id.
			PartyOrgPo partyOrgPo = partyOrgRepository.get(orgId);
			partyOrg.move(destinationId, partyOrgPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.saveMove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "添加组织角色", notes = "添加组织角色", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	@Override
	public APIResult<Void> assignRole(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name = "orgId", required = true) String orgId,
			@ApiParam(name = "roleIds", value = "角色ID,可以多个,逗号分隔", required = true) @RequestParam(name = "roleIds", required = true) String roleIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// A bare PartyOrgPo carrying only the id and the comma-separated roleIds string is
			// handed to addRoleIds; no other fields of the org are loaded.
			PartyOrgPo po = new PartyOrgPo();
			po.setId(orgId);
			po.setRoleIDs(roleIds);
			partyOrg.addRoleIds(po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.assignRole"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	
	@ApiOperation(value = "移除组织角色", notes = "移除组织角色", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	@Override
	public APIResult<Void> removeRole(@ApiParam(name = "orgId", value = "组织id", required = true) @RequestParam(name = "orgId", required = true) String orgId,
			@ApiParam(name = "roleIds", value = "角色ID,可以多个,逗号分隔", required = true) @RequestParam(name = "roleIds", required = true) String roleIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Same bare object as in assignRole, handed to modifyRoleIds to take the listed roles
			// away.
			PartyOrgPo po = new PartyOrgPo();
			po.setId(orgId);
			po.setRoleIDs(roleIds);
			partyOrg.modifyRoleIds(po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.removeRole"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除", notes = "删除组织", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "orgIds", value = "组织id数组", required = true) @RequestParam(name = "orgIds", required = true) String[] orgIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// canDelete runs before any delete; if it throws, deleteByIds is skipped and the
			// exception becomes the error result.
			partyOrgRepository.canDelete(orgIds);
			partyOrg.deleteByIds(orgIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	/**
	 * 列表页面.
	 * @param method
	 * @param request
	 * @return
	 */
	private APIResult<APIPageList<PartyOrgPo>> query(String method, APIRequest request) {
		// Shared by query(APIRequest): builds the filter, adds the orgIds restriction, runs the
		// query, then fills pathName on each row with one buildPathName call per row before
		// wrapping the rows in a page list.
		APIResult<APIPageList<PartyOrgPo>> result = new APIResult<APIPageList<PartyOrgPo>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			handleParams(method, request, queryFilter);
			List<PartyOrgPo> data = partyOrgRepository.query(queryFilter);
			if (data != null && !data.isEmpty()) {
				for (PartyOrgPo po : data) {
					po.setPathName(PartyEntityBuilder.buildPathName(po.getId()));
				}
			}
			APIPageList<PartyOrgPo> apiPageData = getAPIPageList(data);
			result.setData(apiPageData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	/**
	 * Only the parameter key orgIds is used here: its comma-separated value becomes an IN
	 * condition on column ID_, so "a,b" gives ID_ IN (a, b). Other keys are ignored by this
	 * method.
	 */
	private void handleParams(String method, APIRequest request, QueryFilter queryFilter) {
		List<APIRequestParameter> parameters = request.getParameters();
		if (BeanUtils.isNotEmpty(parameters)) {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyOrgProvider.{}()--->params={}", method, parameters.toString());
			}
			for (APIRequestParameter apiRequestParameter : parameters) {
				String key = apiRequestParameter.getKey();
				String value = apiRequestParameter.getValue();
				if ("orgIds".equals(key)) {
					String[] orgIds = value.split(",");
					queryFilter.addFilterWithRealValue("ID_", orgIds, orgIds, QueryOP.IN);
				}
			}
		}
	}
	
	/**
	 * Map参数：key:属性KEY,value:属性的VALUE值(VALUE是String类型，可能是多个值) 根据属性键值获取参与者ID列表的json字符串
	 */
	public String findByAttrKeyValueJson(Map<String, Object> map, String partyType) {
		// The id set starts as every entity id of the given party type and is narrowed by
		// retainAll for each attribute key and for each non-empty comma-separated value, so an id
		// survives only if it matches all of them; {k1: "x,y"} keeps ids matching both k1=x and
		// k1=y. Each map value must be a String or the cast throws. The surviving ids are returned
		// as a JSON string.
		PartyParamsValidator.paramValidateObject(map, "参数为空");
		// key:属性key，value：属性值
		List<String> entitys = getIds(partyEntityRepository.findByPartyType(partyType));
		List<PartyEntityPo> tmp = null;
		String[] mapValue = null;
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			mapValue = ((String)entry.getValue()).split(",");
			for (String value : mapValue) {// 处理属性值逗号分隔多个值的查询
				if (StringUtils.isNotEmpty(value)) {
					tmp = partyEntityRepository.findByAttrKeyValue(entry.getKey(), value, partyType);
					entitys.retainAll(getIds(tmp));
				}
			}
		}
		return JacksonUtil.toJsonString(entitys);
	}

	/**
	 * Collects ids in list order; the list must not be null, since its size is read first.
	 */
	private List<String> getIds(List<PartyEntityPo> list) {
		List<String> ids = new ArrayList<String>(list.size());
		for (PartyEntityPo po : list) {
			ids.add(po.getId());
		}
		return ids;
	}
	
	@ApiOperation(value = "排序", notes = "组织排序", extensions = {@Extension(properties = {@ExtensionProperty(name = "submitCtrl", value = "Y")})})
	@Signature
	@Override
	public APIResult<Void> saveSort(@ApiParam(name = "orgIds", value = "组织id数组", required = true) @RequestParam(name = "orgIds", required = true) String[] orgIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The order of orgIds is passed unchanged to sortSave.
			partyOrg.sortSave(orgIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.saveSort"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "通过与用户的关系获取组织", notes = "通过与用户的关系获取组织")
	@Override
	public APIResult<List<PartyEntityPo>> findByUserIdRelation(@ApiParam(name = "userId", value = "用户账号", required = true) @RequestParam(name = "userId", required = true) String userId,
																@ApiParam(name = "relTypeKey", value = "组织与用户的关系", required = true) @RequestParam(name = "relTypeKey", required = true) String relTypeKey) {
		APIResult<List<PartyEntityPo>> result = new APIResult<List<PartyEntityPo>>();
		try {
			// The partyType field is passed as the type argument, together with userId and
			// relTypeKey.
			List<PartyEntityPo> entitys = partyEntityRepository.findByRelEntityIdRelType(userId, partyType, relTypeKey);
			result.setData(entitys);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.findByUserIdRelation"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	/**
	 * 根据参与者等级获取组织.
	 * @param levelIds
	 * @return
	 */
	@ApiOperation(value = "根据参与者等级获取组织", notes = "根据参与者等级获取组织")
	@Override
	public APIResult<List<PartyOrgPo>> findByLevelIds(@ApiParam(name = "levelIds", value = "参与者ID，逗号分割", required = true) @RequestParam(name = "levelIds", required = true) String levelIds) {
		APIResult<List<PartyOrgPo>> result = new APIResult<List<PartyOrgPo>>();
		try {
			List<String> levelIdList = null;
			// A null or empty levelIds string leaves the list null, and the method returns early
			// with no data and no error; "l1,l2" becomes [l1, l2].
			if (StringUtil.isNotEmpty(levelIds)) {
				String[] levelIdArray = levelIds.split(",");
				levelIdList = Arrays.asList(levelIdArray);
			}
			
			if (BeanUtils.isEmpty(levelIdList)) {
				return result;
			}
			
			List<PartyOrgPo> orgList = partyOrgRepository.findByLevelIds(levelIdList);
			result.setData(orgList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
	/**
	 * 根据parentId或name获取组织列表
	 * @param request
	 * @return
	 */
	@ApiOperation(value = "根据父ID或名称获取组织列表", notes = "根据父ID或名称获取组织列表")
	@Override
	public APIResult<APIPageList<PartyEntityTreePo>> queryByParentIdOrName(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		if (logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.org.provider.PartyOrgProvider.queryByParentIdOrName()--->params={}", (BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : ""));
		}
		APIResult<APIPageList<PartyEntityTreePo>> result = new APIResult<APIPageList<PartyEntityTreePo>>();
		try {
			// A missing type means 0; a non-numeric type throws NumberFormatException inside the
			// try and becomes an error result. Type 5 is resolved through the current user's
			// isSuper, as in findTreeData.
			String typeString = request.getParameter("type");
			int type = StringUtil.isEmpty(typeString) ? 0 : Integer.valueOf(typeString);
			String includeSub = request.getParameter("includeSub");
			
			if(type == 5){
				User sysUser = ContextUtil.getCurrentUser();
				if (sysUser.isSuper()) {
					type = 1;
				}else{
					type = 2;
				}
			}
			
			List<PartyEntityTreePo> groupTreeList = new ArrayList<PartyEntityTreePo>();
			List<PartyEntityTreePo> tmp = null;
			// 如果是0/1，表示树是所有组织
			String userId = null;
			String orgId = null;
			PartyEmployeePo partyEmployee = null;

			switch (type) {
			case 1:
			case 0:
				groupTreeList = partyEntityRepository.getTreeByType(PartyType.ORG.getValue());
				break;
			case 2:
				userId = ContextUtil.getCurrentUserId();
				partyEmployee = partyEmployeeRepository.get(userId);
				if (BeanUtils.isNotEmpty(partyEmployee) && StringUtil.isNotBlank(partyEmployee.getGroupID())) {
					orgId = partyEmployee.getGroupID();
					// Here an absent or empty includeSub means the subtree is included; only a
					// non-empty value other than "true" selects the four-argument call.
					if (StringUtil.isNotEmpty(includeSub) && !Boolean.valueOf(includeSub)) {
						groupTreeList = partyEntityRepository.getTreeByTypeAndPid(PartyType.ORG.getValue(), orgId, true, false);
					} else {
						groupTreeList = partyEntityRepository.getTreeByTypeAndPid(PartyType.ORG.getValue(), orgId, true);
					}
				}
				break;
			case 3:
				// 获取指定组织树，根据orgId的值，获取其所有子树
				orgId = request.getParameter("orgId");
				String partyId = request.getParameter("partyId");
				if (StringUtil.isNotBlank(partyId)) {
					List<String> partyIdList = Arrays.asList(partyId.split(","));
					// Same includeSub rule as type 2: only a non-empty value other than "true"
					// selects findTreeByIds over findByPath. Unlike findTreeData, the nodes are
					// not flattened.
					if (StringUtil.isNotEmpty(includeSub) && !Boolean.valueOf(includeSub)) {
						groupTreeList = partyEntityRepository.findTreeByIds(partyIdList, PartyType.ORG.getValue(), true);
					} else {
						groupTreeList = partyEntityRepository.findByPath(partyIdList, PartyType.ORG.getValue());
					}
				} else {
					if (StringUtil.isNotBlank(orgId)) {
						groupTreeList = partyEntityRepository.getTreeByTypeAndPid(PartyType.ORG.getValue(), orgId, true);
					}
				}
				break;
			case 4:
				// Each authorized org with a non-blank id contributes its subtree; the third
				// argument is true only for the first such org, because idx counts only non-blank
				// ids, and later subtrees are fetched with false.
				userId = ContextUtil.getCurrentUserId();
				List<PartyOrgAuthPo> auths = partyOrgAuthRepository.findByUserId(userId);
				orgId = null;
				if (auths != null) {
					int idx = 0;
					for (PartyOrgAuthPo po : auths) {
						orgId = po.getOrgID();
						if (StringUtil.isNotBlank(orgId)) {
							tmp = partyEntityRepository.getTreeByTypeAndPid(PartyType.ORG.getValue(), orgId, idx == 0);
							if (tmp != null) {
								groupTreeList.addAll(tmp);
							}
							idx++;
						}
					}
				}
				break;
			default:
				break;
			}
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.org.provider.PartyOrgProvider.queryByParentIdOrName()--->groupTreeList={}", groupTreeList != null ? Arrays.toString(groupTreeList.toArray()) : "");
			}
			// PartyUtil.setHasChild runs on the whole gathered list before the name or parentId
			// filter narrows it.
			PartyUtil.setHasChild(groupTreeList);
			List<PartyEntityTreePo> entity = null;
			
			QueryFilter queryFilter = getQueryFilter(request);
			// A non-empty name switches to a keyword search over the gathered nodes; otherwise
			// nodes are picked by the parentId parameter.
			if(StringUtil.isNotEmpty(request.getParameter("name"))){//关键字查询
				entity = PartyUtil.filterByName(request.getParameter("name"), groupTreeList);
			}else{//父ID的子对象查询
				entity = PartyUtil.filterByPId(request.getParameter("parentId"), groupTreeList);
			}
			
			APIPageList<PartyEntityTreePo> pageList = null;
			// Without page info the whole filtered list is returned; with it, PageUtil.buildList
			// cuts the in-memory list using pageNo, pageSize and the list's size as the total.
			if(BeanUtils.isEmpty(queryFilter.getPage())){//非分页查询
				pageList = getAPIPageList(entity);
			}else{//分页查询
				pageList = getAPIPageList(PageUtil.buildList(entity, queryFilter.getPage().getPageNo() , queryFilter.getPage().getPageSize(), entity.size()));
			}
			result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.org.provider.PartyOrgProvider.queryByParentIdOrName"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}

	/**
	 * 组织数据转换.
	 * 
	 * @param idKeyVo
	 * @return
	 */
	@ApiOperation(value = "组织数据转换", notes = "组织数据转换")
	@Override
	public APIResult<Map<String, Map<String, String>>> transfer(@ApiParam(name = "idKeyVo", value = "组织id集合", required = true) @RequestBody(required = true) IdKeyVo idKeyVo) {
		APIResult<Map<String, Map<String, String>>> result = new APIResult<Map<String, Map<String, String>>>();
		try {
			Map<String, Map<String, String>> mapData = new HashMap<String, Map<String, String>>();
			// Builds id -> {"name": org name}; ids with no matching org are absent from the map,
			// and an empty id list yields an empty map.
			if (BeanUtils.isNotEmpty(idKeyVo.getIds())) {
				List<PartyOrgPo> pos = partyOrgRepository.findByIds(idKeyVo.getIds());
				for (PartyOrgPo po : pos) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("name", po.getName());
					mapData.put(po.getId(), map);
				}
			}
			result.setData(mapData);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_ORG.getCode(), StateEnum.ERROR_ORG.getText(), e);
		}
		return result;
	}
}
