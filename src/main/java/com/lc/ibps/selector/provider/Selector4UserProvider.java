/*
 * Serves user-selector queries. Each public endpoint reads ids and flags from an APIRequest,
 * builds a QueryFilter, narrows it by optional attribute filters and excluded ids, then passes it
 * to a party repository and wraps the rows in a paged APIResult. The endpoints form four scope
 * families (default, all, current and assigned) across org, position, role and group. The current
 * family resolves its scope from the login context or from the current user's own roles, groups,
 * positions or org. getUserIdByAttrValue is shared by most endpoints and must run before the
 * repository call because it adds an ID_ IN clause; when no employee matches, callers return the
 * result with no data. Three endpoints instead bucket employees or users by the first letter of
 * their pinyin head characters, and every endpoint catches any Exception into an ERROR_EMPLOYEE
 * result instead of throwing.
 */
package com.lc.ibps.selector.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.page.PageList;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.cloud.utils.RequestUtil;
import com.lc.ibps.org.party.builder.PartyParamsValidator;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyPositionRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserRepository;
import com.lc.ibps.selector.api.ISelector4UserService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;

/**
 * 
 * <pre> 
 * 描述：用户相关
 * </pre>
 */
@Api(tags = {"选择器-用户相关"},value = "选择器-用户相关")
@Service
public class Selector4UserProvider extends GenericProvider implements ISelector4UserService {

	// The repositories below are injected with @Lazy, so each field holds a proxy that resolves
	// the real bean on first call. partyUserRepository serves the org, position and group user
	// queries, and defaultPartyUserRepository serves every role query.
	@Resource
	@Lazy
	private PartyUserRepository partyUserRepository;
	@Resource
	@Lazy
	private DefaultPartyUserRepository defaultPartyUserRepository;
	// Read only by getUserIdByAttrValue, to map QA^ attribute values to employee ids.
	@Resource
	@Lazy
	private PartyEntityRepository partyEntityRepository;
	// Read only by query4GroupCurrent, to list the current user's group memberships.
	@Resource
	@Lazy
	private PartyUserGroupRepository partyUserGroupRepository;
	// Supplies the current user's positions, the employee lookup in query4OrgUserId and the
	// employee listings that are grouped by letter.
	@Resource
	@Lazy
	private PartyEmployeeRepository partyEmployeeRepository;
	// Finds each listed employee's main post, so the letter-grouped employee listings can carry a
	// main post name.
	@Resource
	@Lazy
	private PartyPositionRepository positionRepository;
	
	// Default org scope: orgId falls back to "0" and reaches the repository unchanged. Each id
	// from ids goes into an ID_ NOT IN clause, so users already chosen in the selector drop out of
	// the page.
	@Override
	@ApiOperation(value = "用户选择框查询，不开启范围（组织）", notes = "用户选择框查询，不开启范围（组织）；ids用户id，过滤ids存在的用户；orgId组织id，值为0查询全部数据")
	public APIResult<APIPageList<PartyUserPo>> query4OrgDefault(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				// The parameter map is stringified only when debug logging is on, and an empty map
				// logs as an empty string.
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgDefault--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
			String orgId = RequestUtil.getString(request, "orgId","0");
			
			// The filter is built from the request first, and every extra clause below is appended
			// to this same instance.
			QueryFilter queryFilter = getQueryFilter(request);
			
			// The attribute filter must run before the query. A BaseException here means no
			// employee has the requested QA^ attribute values, so the method returns the result
			// with no data rather than an error.
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			if (BeanUtils.isNotEmpty(userIds)) {
				// This NOT IN combines with any IN clause from the attribute filter, so a user is
				// returned only when it matches the attributes and is not already in ids.
				queryFilter.addFilterWithRealValue("ID_",userIds,userIds,QueryOP.NOTIN);
			}
			
			// setForUpdate and removeForUpdate bracket only the repository call. On
			// partyUserRepository, only the org queries use this pair; the position, role and
			// group queries do not.
			partyUserRepository.setForUpdate();
			List<PartyUserPo> list = partyUserRepository.query4OrgDefault(queryFilter, orgId);
			partyUserRepository.removeForUpdate();
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			// Any exception from reading parameters or running the query ends here, so the caller
			// gets the ERROR_EMPLOYEE code and text instead of a thrown error.
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Default position scope: positionId falls back to "0" and is passed unchanged with the
	// attribute-filtered QueryFilter. Unlike the org queries, this query has no ids exclusion.
	@Override
	@ApiOperation(value = "用户选择框查询，不开启范围（岗位）", notes = "用户选择框查询，不开启范围（岗位），positionId岗位id，值为0查全部数据")
	public APIResult<APIPageList<PartyUserPo>> query4PositionDefault(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4PositionDefault--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String positionId = RequestUtil.getString(request, "positionId","0");
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = partyUserRepository.query4PositionDefault(queryFilter, positionId);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Default role scope: roleId may hold one id or a comma-separated list. A value of "0" or an
	// empty value adds no role clause, so the repository then runs on the QueryFilter alone.
	@Override
	@ApiOperation(value = "用户选择框查询，不开启范围（角色）", notes = "用户选择框查询，不开启范围（角色），roleId角色id,值为0查全部人员")
	public APIResult<APIPageList<PartyUserPo>> query4RoleDefault(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4RoleDefault--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			
			QueryFilter queryFilter = getQueryFilter(request);
			
			String roleId = RequestUtil.getString(request, "roleId");
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			// With roleId "r1,r2" the list becomes [r1, r2]; with "r1" it stays [r1]. The split
			// keeps inner blanks, so "r1,,r2" yields three entries, one of them empty, while a
			// trailing comma adds nothing.
			if (BeanUtils.isNotEmpty(roleId) && !"0".equals(roleId)) {
				List<String> roleIds = new ArrayList<>();
				roleIds.add(roleId);
				if (roleId.contains(",")) {
					List<String> idList = new ArrayList<>();
					for (String id : Arrays.asList(roleId.split(","))) {
						idList.add(id);
					}
					roleIds = idList;
				}
				// The ids go in as the named parameter roleIds, not as a column clause on the
				// filter.
				queryFilter.addParamsFilter("roleIds", roleIds);
			}
			
			List<PartyUserPo> list = defaultPartyUserRepository.queryByRoleIds(queryFilter);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Default group scope: groupId has no default and is handed to the repository as read, so the
	// repository decides what an absent or "0" value means.
	@Override
	@ApiOperation(value = "用户选择框查询，不开启范围（用户组）", notes = "用户选择框查询，不开启范围（用户组）,groupId用户组id，值为0查全部数据")
	public APIResult<APIPageList<PartyUserPo>> query4GroupDefault(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4GroupDefault--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String groupId = RequestUtil.getString(request, "groupId");
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = partyUserRepository.query4GroupDefault(queryFilter, groupId);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// All-org scope: same flow as the default org query (ids exclusion, attribute filter,
	// bracketed repository call), routed to query4OrgAll with orgId again defaulting to "0".
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（全部组织）", notes = "用户选择框查询，开启范围（全部组织）；ids用户id，过滤ids存在的用户；orgId组织id，值为0查询全部数据有组织的人员数据")
	public APIResult<APIPageList<PartyUserPo>> query4OrgAll(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgAll--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
			String orgId = RequestUtil.getString(request, "orgId","0");
			
			QueryFilter queryFilter = getQueryFilter(request);
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			if (BeanUtils.isNotEmpty(userIds)) {
				queryFilter.addFilterWithRealValue("ID_",userIds,userIds,QueryOP.NOTIN);
			}
			
			partyUserRepository.setForUpdate();
			List<PartyUserPo> list = partyUserRepository.query4OrgAll(queryFilter, orgId);
			partyUserRepository.removeForUpdate();
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// All-position scope: unlike the default position query, positionId is read without a default
	// and passed on unchanged.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（全部岗位）", notes = "用户选择框查询，开启范围（全部岗位），positionId岗位Id,值为0查询绑定岗位的人员数据")
	public APIResult<APIPageList<PartyUserPo>> query4PositionAll(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4PositionAll--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String positionId = RequestUtil.getString(request, "positionId");
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = partyUserRepository.query4PositionAll(queryFilter, positionId);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// All-role scope: roleId goes to query4RoleAll as a raw string, without the comma splitting
	// done in the default role query.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（全部角色）", notes = "用户选择框查询，开启范围（全部角色）,roleId角色Id,值为0查询绑定角色的人员数据")
	public APIResult<APIPageList<PartyUserPo>> query4RoleAll(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4RoleAll--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String roleId = RequestUtil.getString(request, "roleId");
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = defaultPartyUserRepository.query4RoleAll(queryFilter, roleId);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// All-group scope: groupId goes unchanged to query4GroupAll once the attribute filter has been
	// applied.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（全部角色）", notes = "用户选择框查询，开启范围（全部角色），groupId组织id，值为0查询绑定用户的人员数据")
	public APIResult<APIPageList<PartyUserPo>> query4GroupAll(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4GroupAll--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String groupId = RequestUtil.getString(request, "groupId");
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = partyUserRepository.query4GroupAll(queryFilter, groupId);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Current-org scope: the search is tied to the login's current org. With no current org, the
	// method returns at once with no data, before even logging.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（当前组织）", notes = "用户选择框查询，开启范围（当前组织）；ids用户id，过滤ids存在的用户；orgId组织id，空或者0查询全部数据，inclueChild是否包含子节点用户")
	public APIResult<APIPageList<PartyUserPo>> query4OrgCurrent(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if(StringUtil.isEmpty(ContextUtil.getCurrentOrgId())){
				return result;
			}
			
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgCurrent--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
			// orgId defaults to the current org, and an explicit "0" maps to it as well, so here
			// "0" never widens the search as it does in the default and all-org queries. Example:
			// with current org o9 and orgId "0", the query runs on o9.
			String orgId = RequestUtil.getString(request, "orgId",ContextUtil.getCurrentOrgId());
			if(("0").equals(orgId)){
				orgId=ContextUtil.getCurrentOrgId();
			}
			// includeSub is false when absent and is passed through to the repository with the
			// resolved org.
			boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
			
			QueryFilter queryFilter = getQueryFilter(request);
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			if (BeanUtils.isNotEmpty(userIds)) {
				queryFilter.addFilterWithRealValue("ID_",userIds,userIds,QueryOP.NOTIN);
			}
			
			partyUserRepository.setForUpdate();
			List<PartyUserPo> list = partyUserRepository.query4OrgCurrent(queryFilter, orgId, includeSub);
			partyUserRepository.removeForUpdate();
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Current-position scope: positionId defaults to the login's current position, and "0" expands
	// to the positions string stored on the current user's employee record.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（当前岗位）", notes = "用户选择框查询，开启范围（当前岗位），positionId岗位id,值为0查询当前所拥有岗位下的人员数据，includeSub是否包含子节点数据")
	public APIResult<APIPageList<PartyUserPo>> query4PositionCurrent(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4PositionCurrent--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String positionId = RequestUtil.getString(request, "positionId",ContextUtil.getCurrentPositionId());
			
			if(("0").equals(positionId)){
				// If the current user has no employee record, positionId stays "0" and the query
				// still runs with that value.
				PartyEmployeePo emplyeePo = partyEmployeeRepository.get(ContextUtil.getCurrentUserId());
				if(BeanUtils.isNotEmpty(emplyeePo)){
					positionId=emplyeePo.getPositions();
				}
			}
			// A blank positionId, including one taken from an employee record with no positions,
			// ends the call with no data before the attribute filter runs.
			if(StringUtil.isBlank(positionId)){
				return result;
			}
			
			boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			// Starting from an empty PageList means the response is an empty page, not a missing
			// one, when the condition below fails.
			List<PartyUserPo> list = new PageList<PartyUserPo>();
			
			// Super users always reach the query; other users need a non-empty positionId.
			if(ContextUtil.isSuper() || StringUtil.isNotEmpty(positionId))list = partyUserRepository.query4PositionCurrent(queryFilter, positionId, includeSub);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Current-role scope: when roleId is "0" and the login context holds roles, it is replaced
	// with those roles' ids joined by commas.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（当前角色）", notes = "用户选择框查询，开启范围（当前角色），roleId角色id,值为0返回当前用户所拥有角色下的人员数据")
	public APIResult<APIPageList<PartyUserPo>> query4RoleCurrent(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4RoleCurrent--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String roleId = RequestUtil.getString(request, "roleId");
			if(("0").equals(roleId)&&BeanUtils.isNotEmpty(ContextUtil.getCurrentRole())){
				// The cast expects the context to hold a List of DefaultPartyRolePo. A comma is
				// appended only when another role follows, so roles r1, r2 and r3 give "r1,r2,r3"
				// with no trailing comma.
				List<DefaultPartyRolePo> roles=(List<DefaultPartyRolePo>) ContextUtil.getCurrentRole();
				roleId="";
				for (Iterator<DefaultPartyRolePo> iterator = roles.iterator(); iterator.hasNext();) {
					DefaultPartyRolePo userRolePo = iterator.next();
					roleId=StringUtil.build(roleId, userRolePo.getId(), iterator.hasNext() ? "," : "");
				}
			}
			
			// With no roles in the context, roleId stays "0" and passes this check; only a blank
			// roleId returns early.
			if(StringUtil.isBlank(roleId)){
				return result;
			}
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = defaultPartyUserRepository.query4RoleCurrent(queryFilter, roleId);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Current-group scope: groupId "0" becomes the comma-joined group ids of the current user's
	// memberships, built the same way as the role ids above.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（当前用户组）", notes = "用户选择框查询，开启范围（当前用户组）；groupId用户组id,值为0返回当前用户所拥有用户组下的人员数据")
	public APIResult<APIPageList<PartyUserPo>> query4GroupCurrent(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4GroupCurrent--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String groupId = RequestUtil.getString(request, "groupId");
			if(("0").equals(groupId)){
				List<PartyUserGroupPo> userGroups = partyUserGroupRepository.findByUserId(ContextUtil.getCurrentUserId());
				// With no memberships, groupId stays "0" and still reaches the query.
				if(BeanUtils.isNotEmpty(userGroups)){
					String ids = "";
					for (Iterator<PartyUserGroupPo> iterator = userGroups.iterator(); iterator.hasNext();) {
						PartyUserGroupPo partyUserGroupPo = iterator.next();
						ids=StringUtil.build(ids, partyUserGroupPo.getGroupId(), iterator.hasNext() ? "," : "");
					}
					groupId=ids;
				}
			}
			// The blank check runs before the attribute filter, so a blank groupId returns no data
			// without touching the entity repository.
			if(StringUtil.isBlank(groupId)){
				return result;
			}
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = partyUserRepository.query4GroupCurrent(queryFilter, groupId);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Assigned-org scope: orgId (default "0"), orgIds and includeSub all go to the repository
	// together. ids excludes already chosen users, as in the other org queries.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（指定组织）", notes = "用户选择框查询，开启范围（指定组织）；ids用户id，过滤ids存在的用户；orgId组织id；orgIds指定范围所选组织id；includeSub是否展示子节点数据")
	public APIResult<APIPageList<PartyUserPo>> query4OrgAssignation(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgAssignation--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			String[] userIds = RequestUtil.getStringAryByStr(request, "ids");
			String orgId = RequestUtil.getString(request, "orgId","0");
			String orgIds = RequestUtil.getString(request, "orgIds");
			
			QueryFilter queryFilter = getQueryFilter(request);
			
			boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			if (BeanUtils.isNotEmpty(userIds)) {
				queryFilter.addFilterWithRealValue("ID_",userIds,userIds,QueryOP.NOTIN);
			}
			
			partyUserRepository.setForUpdate();
			List<PartyUserPo> list = partyUserRepository.query4OrgAssignation(queryFilter, orgId, orgIds, includeSub);
			partyUserRepository.removeForUpdate();
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Assigned-position scope: positionId defaults to "0" and positionIds is passed alongside it.
	// This query has no ids exclusion and no update bracketing.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（指定岗位）", notes = "用户选择框查询，开启范围（指定岗位）；positionId岗位id；positionIds指定范围所选岗位id；includeSub是否展示子节点数据")
	public APIResult<APIPageList<PartyUserPo>> query4PositionAssignation(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4PositionAssignation--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String positionId = RequestUtil.getString(request, "positionId","0");
			String positionIds = RequestUtil.getString(request, "positionIds");
			
			boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = partyUserRepository.query4PositionAssignation(queryFilter, positionId, positionIds, includeSub);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Assigned-role scope: roleId defaults to "0" and is checked for blank before the attribute
	// filter, while roleIds is passed without any check.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（指定角色）", notes = "用户选择框查询，开启范围（指定角色）；roleId角色id；roleIds指定范围所选角色id")
	public APIResult<APIPageList<PartyUserPo>> query4RoleAssignation(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4RoleAssignation--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String roleId = RequestUtil.getString(request, "roleId","0");
			String roleIds = RequestUtil.getString(request, "roleIds");
			
			if(StringUtil.isBlank(roleId)){
				return result;
			}

			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = defaultPartyUserRepository.query4RoleAssignation(queryFilter, roleId, roleIds);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Assigned-group scope: same flow as the assigned-role query but with no blank check, so any
	// groupId reaches the repository.
	@Override
	@ApiOperation(value = "用户选择框查询，开启范围（指定用户组）", notes = "用户选择框查询，开启范围（指定用户组）；groupId用户组id；groupIds指定范围所选用户组id")
	public APIResult<APIPageList<PartyUserPo>> query4GroupAssignation(
			@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<PartyUserPo>> result = new APIResult<APIPageList<PartyUserPo>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4GroupAssignation--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			QueryFilter queryFilter = getQueryFilter(request);
			
			String groupId = RequestUtil.getString(request, "groupId","0");
			String groupIds = RequestUtil.getString(request, "groupIds");
			
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			List<PartyUserPo> list = partyUserRepository.query4GroupAssignation(queryFilter, groupId, groupIds);
			
			APIPageList<PartyUserPo> pageList = getAPIPageList(list);
			
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}
	
	/**
	 * 根据用户属性参数（QA^前缀）过滤用户id
	 * @param request
	 * @param queryFilter
	 */
	private void getUserIdByAttrValue(APIRequest request, QueryFilter queryFilter) {
		// Collects every request parameter whose key starts with QA^ into a map. When there are
		// none, the filter is left untouched and nothing is looked up.
		Map<String,Object> attrParams = RequestUtil.getMapByProfix(request, "QA^");
		
		if (BeanUtils.isNotEmpty(attrParams)) {
			// Validation runs before the lookup, and only entities of the employee party type are
			// searched for the given attribute values.
			PartyParamsValidator.paramValidateObject(attrParams,"参数为空");
			List<String> ids = partyEntityRepository.findByAttrKeyValue(attrParams, PartyType.EMPLOYEE.getValue());
			
			// An empty match throws instead of adding an empty IN list. Every caller catches this
			// BaseException and returns a result with no data.
			if (BeanUtils.isEmpty(ids)) {
				throw new BaseException(StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getCode(),
						StateEnum.ERROR_ENTITY_NO_ID_THAT_MATCHES_THE_ATTRIBUTE.getText());
			}
			
			// The matched ids become an ID_ IN clause on the same filter that the caller then
			// queries with.
			queryFilter.addFilterWithRealValue("ID_",ids,ids,QueryOP.IN);
		}
	}
	/**
	 * a-z 26个字母 排序
	 * @param list
	 * @return
	 */
	private Map<String,List<PartyEmployeePo>> pinYinHeadCharSort(List<PartyEmployeePo> list){
		// Groups employees by the first character of their pinyin head chars into 27 buckets, keys
		// A to Z and then "#". A LinkedHashMap keeps that order in the response, and every letter
		// key is present even when its list is empty.
		Map<String,List<PartyEmployeePo>> map = new LinkedHashMap<String,List<PartyEmployeePo>>();
		for(int i=1;i<=26;i++){
			// 96 + i runs from 97 to 122, the char codes of 'a' to 'z', so i = 1 gives "A" and i =
			// 26 gives "Z".
			String word = String.valueOf((char) (96 + i)).toUpperCase();
			List<PartyEmployeePo> employees = new ArrayList<PartyEmployeePo>();
			for (Iterator it = list.iterator(); it.hasNext();) {
				PartyEmployeePo partyEmployeePo = (PartyEmployeePo) it.next();
				// Each element needs a non-empty pinyin head char, since charAt(0) on an empty or
				// null value throws and the calling endpoint then reports ERROR_EMPLOYEE.
				String headChar = String.valueOf(partyEmployeePo.getPinYinHeadChar().charAt(0));
				if(word.equalsIgnoreCase(headChar)){
					employees.add(partyEmployeePo);
					// Matched employees are removed from the input list, so later letters scan
					// fewer items and the list must support removal. Example: head chars "zs",
					// "Lw" and "9k" go to Z, to L (the compare ignores case) and to "#".
					it.remove();
				}
			}
			
			map.put(word, employees);
		}
		List<PartyEmployeePo> others = new ArrayList<PartyEmployeePo>();
		for (Iterator it = list.iterator(); it.hasNext();) {
			PartyEmployeePo partyEmployeePo = (PartyEmployeePo) it.next();
			others.add(partyEmployeePo);
		}
		// Leftovers such as digits or non-Latin characters are copied into "#" and also stay in
		// the input list, which is all the list holds after the call.
		map.put("#", others);
		return map;
	}
	
	// Lists employees filtered by name or by org, tags each with its main post name, and returns
	// them grouped by pinyin letter.
	@Override
	@ApiOperation(value = "根据组织Id或名称返回员工列表", notes = "根据组织Id或名称返回员工列表")
	public APIResult<Map<String,List<PartyEmployeePo>>> queryByOrgIdOrName(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request){
		APIResult<Map<String,List<PartyEmployeePo>>> result = new APIResult<Map<String,List<PartyEmployeePo>>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			// A name takes precedence and orgId is then ignored. The name becomes a LIKE pattern,
			// for example "li" becomes "%li%".
			if(StringUtil.isNotEmpty(request.getParameter("name"))){
				queryFilter.addFilterWithRealValue("NAME_",StringUtil.build("%",request.getParameter("name"),"%"),request.getParameter("name"),QueryOP.LIKE);
			}else if(StringUtil.isNotEmpty(request.getParameter("orgId"))&&!StringUtil.isEmpty(request.getParameter("orgId"))&&!"0".equals(request.getParameter("orgId"))){
				queryFilter.addFilterWithRealValue("GROUP_ID_",request.getParameter("orgId"),request.getParameter("orgId"),QueryOP.EQUAL);
			}
			partyEmployeeRepository.setForUpdate();
			List<PartyEmployeePo> list  = partyEmployeeRepository.query(queryFilter);
			partyEmployeeRepository.removeForUpdate();
			
			//获取主岗位
			List<String> userIds = new ArrayList<String>();
			for (PartyEmployeePo po : list) {
				userIds.add(po.getId());
			}
			// Main posts for all listed employees come from one repository call instead of one
			// call per employee.
			List<PartyPositionPo> partyPositionPoList = positionRepository.findMainPostByUserIds(userIds);
			PartyPositionPo partyPositionPo = null;
			
			for (PartyEmployeePo po : list) {
				for (PartyPositionPo positionPo : partyPositionPoList) {
					// A position belongs to an employee when its subPid equals the employee id,
					// and only the first such position is used.
					if(po.getId().equals(positionPo.getSubPid())) {
						po.setMainPostName(positionPo.getName());
						partyPositionPo = positionPo;
						break;
					}
				}
				// Dropping the matched position shrinks the inner scan for the employees that
				// follow.
				partyPositionPoList.remove(partyPositionPo);
			}
			// Grouping runs last, after the main post names are set, and strips matched employees
			// from the list as it buckets them.
			Map<String,List<PartyEmployeePo>> map = pinYinHeadCharSort(list);
			result.setData(map);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.selector.provider.Selector4UserProvider.queryByOrgIdOrName"));
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}

	// Lists the employees that the repository query returns for the unassigned-org case, adds main
	// post names and groups them by pinyin letter, in the same way as queryByOrgIdOrName.
	@Override
	@ApiOperation(value = "根据传入参数查询，返回未分配组织的员工列表", notes = "根据传入参数查询，返回未分配组织的员工列表")
	public APIResult<Map<String,List<PartyEmployeePo>>> queryWoutOrg(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request){
		APIResult<Map<String,List<PartyEmployeePo>>> result = new APIResult<Map<String,List<PartyEmployeePo>>>();
		try {
			QueryFilter queryFilter = getQueryFilter(request);
			partyEmployeeRepository.setForUpdate();
			List<PartyEmployeePo> list  = partyEmployeeRepository.queryWoutOrg(queryFilter);
			partyEmployeeRepository.removeForUpdate();
			
			//获取主岗位
			List<String> userIds = new ArrayList<String>();
			for (PartyEmployeePo po : list) {
				userIds.add(po.getId());
			}
			List<PartyPositionPo> partyPositionPoList = positionRepository.findMainPostByUserIds(userIds);
			PartyPositionPo partyPositionPo = null;
			
			for (PartyEmployeePo po : list) {
				for (PartyPositionPo positionPo : partyPositionPoList) {
					if(po.getId().equals(positionPo.getSubPid())) {
						po.setMainPostName(positionPo.getName());
						partyPositionPo = positionPo;
						break;
					}
				}
				partyPositionPoList.remove(partyPositionPo);
			}
			
			Map<String,List<PartyEmployeePo>> map = pinYinHeadCharSort(list);
			result.setData(map);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.selector.provider.Selector4UserProvider.queryWoutOrg"));
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}
	
	/**
	 * a-z 26个字母 排序
	 * @param list
	 * @return
	 */
	private Map<String,List<PartyUserPo>> pinYinHeadCharSortUser(List<PartyUserPo> list){
		// Same bucketing as pinYinHeadCharSort, applied to PartyUserPo: 27 ordered keys, matched
		// users removed from the input list, leftovers under "#".
		Map<String,List<PartyUserPo>> map = new LinkedHashMap<String,List<PartyUserPo>>();
		for(int i=1;i<=26;i++){
			String word = String.valueOf((char) (96 + i)).toUpperCase();
			List<PartyUserPo> users = new ArrayList<PartyUserPo>();
			for (Iterator it = list.iterator(); it.hasNext();) {
				PartyUserPo partyUserPo = (PartyUserPo) it.next();
				// Each user likewise needs a non-empty pinyin head char, or charAt(0) throws into
				// the caller's catch.
				String headChar = String.valueOf(partyUserPo.getPinYinHeadChar().charAt(0));
				if(word.equalsIgnoreCase(headChar)){
					users.add(partyUserPo);
					it.remove();
				}
			}
			
			map.put(word, users);
		}
		List<PartyUserPo> others = new ArrayList<PartyUserPo>();
		for (Iterator it = list.iterator(); it.hasNext();) {
			PartyUserPo partyUserPo = (PartyUserPo) it.next();
			others.add(partyUserPo);
		}
		map.put("#", others);
		return map;
	}

	// Returns the users in a given user's org, grouped by pinyin letter, with that user left out.
	@Override
	@ApiOperation(value = "根据当前选择用户id,获取所在的部门以及子集部门的用户信息", notes = "根据当前选择用户id,获取所在的部门以及子集部门的用户信息")
	public APIResult<Map<String,List<PartyUserPo>>> query4OrgUserId(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request){
		APIResult<Map<String,List<PartyUserPo>>> result = new APIResult<Map<String,List<PartyUserPo>>>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.selector.provider.Selector4UserProvider.query4OrgUserId--->params={}",BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");
			}
			String orgId = RequestUtil.getString(request, "orgId","0");
			String userId = RequestUtil.getString(request, "userId");
			
			// An unknown userId throws here, outside the attribute-filter try, so it reaches the
			// outer catch and returns as an ERROR_EMPLOYEE result rather than an empty one.
			PartyEmployeePo partyEmployeePo = partyEmployeeRepository.get(userId);
			if (BeanUtils.isEmpty(partyEmployeePo)) {
				throw new BaseException(
						StateEnum.ERROR_EMPLOYEE_UNKOWN.getCode(),
						StateEnum.ERROR_EMPLOYEE_UNKOWN.getText());
			}
			
			// An orgId of "0", which is also the default, becomes the employee's own group id.
			if(("0").equals(orgId)){
				orgId = partyEmployeePo.getGroupID();
			}
			
			boolean includeSub = RequestUtil.getBoolean(request, "includeSub", false);
			QueryFilter queryFilter = getQueryFilter(request);
			try {
				getUserIdByAttrValue(request, queryFilter);
			} catch (BaseException e) {
				return result;
			}
			
			if (BeanUtils.isNotEmpty(userId)) {
				// The chosen user is excluded through NOT IN on that single id.
				queryFilter.addFilterWithRealValue("ID_",userId,userId,QueryOP.NOTIN);
			}
			
			partyUserRepository.setForUpdate();
			// Reuses the current-org repository query, but with the org resolved from the user
			// instead of the login's org.
			List<PartyUserPo> list = partyUserRepository.query4OrgCurrent(queryFilter, orgId, includeSub);
			partyUserRepository.removeForUpdate();
			
			// The users are bucketed A to Z and then "#" before being returned; matched users are
			// removed from list along the way.
			Map<String,List<PartyUserPo>> map = pinYinHeadCharSortUser(list);
			result.setData(map);
		}catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EMPLOYEE.getCode(), StateEnum.ERROR_EMPLOYEE.getText(),e);
		}
		return result;
	}
}
