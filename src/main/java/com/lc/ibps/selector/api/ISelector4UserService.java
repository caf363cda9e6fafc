/*
 * Declares the user selector endpoints under /selector/user, each a POST that takes an APIRequest.
 * Sixteen paged queries combine four sources (organization, position, role and group) with four
 * scopes (Default, All, Current and Assignation), and each returns APIResult with an APIPageList
 * of PartyUserPo. The last three endpoints return maps from a String key to lists instead of
 * pages.
 */
package com.lc.ibps.selector.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 用户选择器：按组织、岗位、角色、用户组查询用户，以及按姓名首字母分组的通讯录。
 */
@RequestMapping("/selector/user")
@ResponseBody
public interface ISelector4UserService {

	/**
	 * This is the Default scope block. The All, Current and Assignation blocks below repeat the
	 * same Org, Position, Role, Group order, with one method per source in each block.
	 */
	@RequestMapping(value = "/query4OrgDefault", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgDefault(APIRequest request);

	@RequestMapping(value = "/query4PositionDefault", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4PositionDefault(APIRequest request);

	@RequestMapping(value = "/query4RoleDefault", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4RoleDefault(APIRequest request);

	@RequestMapping(value = "/query4GroupDefault", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4GroupDefault(APIRequest request);

	/**
	 * All scope uses the same signature as Default, so the path carries the scope rather than a
	 * parameter.
	 */
	@RequestMapping(value = "/query4OrgAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgAll(APIRequest request);

	@RequestMapping(value = "/query4PositionAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4PositionAll(APIRequest request);

	@RequestMapping(value = "/query4RoleAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4RoleAll(APIRequest request);

	@RequestMapping(value = "/query4GroupAll", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4GroupAll(APIRequest request);

	@RequestMapping(value = "/query4OrgCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgCurrent(APIRequest request);

	@RequestMapping(value = "/query4PositionCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4PositionCurrent(APIRequest request);

	@RequestMapping(value = "/query4RoleCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4RoleCurrent(APIRequest request);

	@RequestMapping(value = "/query4GroupCurrent", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4GroupCurrent(APIRequest request);

	@RequestMapping(value = "/query4OrgAssignation", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4OrgAssignation(APIRequest request);

	@RequestMapping(value = "/query4PositionAssignation", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4PositionAssignation(APIRequest request);

	@RequestMapping(value = "/query4RoleAssignation", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4RoleAssignation(APIRequest request);

	@RequestMapping(value = "/query4GroupAssignation", method = RequestMethod.POST)
	APIResult<APIPageList<PartyUserPo>> query4GroupAssignation(APIRequest request);

	/**
	 * These two return lists of PartyEmployeePo keyed by String instead of a PartyUserPo page, so
	 * their response carries no APIPageList paging data.
	 */
	@RequestMapping(value = "/queryByOrgIdOrName", method = RequestMethod.POST)
	APIResult<Map<String,List<PartyEmployeePo>>> queryByOrgIdOrName(APIRequest request);

	@RequestMapping(value = "/queryWoutOrg", method = RequestMethod.POST)
	APIResult<Map<String,List<PartyEmployeePo>>> queryWoutOrg(APIRequest request);

	/**
	 * Keeps the map shape, but its lists hold PartyUserPo rather than PartyEmployeePo, so clients
	 * must read a different element type than for the two endpoints above.
	 */
	@RequestMapping(value = "/query4OrgUserId", method = RequestMethod.POST)
	APIResult<Map<String,List<PartyUserPo>>> query4OrgUserId(APIRequest request);

}
