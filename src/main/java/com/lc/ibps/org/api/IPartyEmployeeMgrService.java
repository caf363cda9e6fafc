/*
 * Declares the POST endpoints under /party/employee that change employees and their links to
 * positions, organisations, managers and subordinates, each answering with an APIResult that
 * carries no payload. addPositionUser, addOrgUser and addUnder take a request object holding
 * several ids in one comma-separated string, while their remove counterparts take the target id
 * and an array of user ids.
 */
package com.lc.ibps.org.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.vo.AddOrgManagerVo;
import com.lc.ibps.common.vo.AddOrgUserVo;
import com.lc.ibps.common.vo.AddPositionUserVo;
import com.lc.ibps.common.vo.AddUnderVo;
import com.lc.ibps.org.party.persistence.vo.PartyEmployeeVo;

/**
 * 员工管理接口：新建、更新、删除、状态以及组织、岗位、负责人和下属关系。
 */
@RequestMapping("/party/employee")
@ResponseBody
public interface IPartyEmployeeMgrService {

	/**
	 * Takes an array of employee ids, so several employees are removed in one call.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] employeeIds);

	@RequestMapping(value = "/addPositionUser", method = RequestMethod.POST)
	APIResult<Void> addPositionUser(AddPositionUserVo addPositionUserVo);

	@RequestMapping(value = "/removePositionUser", method = RequestMethod.POST)
	APIResult<Void> removePositionUser(String positionId, String[] userIds);

	@RequestMapping(value = "/addOrgUser", method = RequestMethod.POST)
	APIResult<Void> addOrgUser(AddOrgUserVo addOrgUserVo);

	@RequestMapping(value = "/removeOrgUser", method = RequestMethod.POST)
	APIResult<Void> removeOrgUser(String orgId, String[] userIds);

	@RequestMapping(value = "/addOrgManager", method = RequestMethod.POST)
	APIResult<Void> addOrgManager(AddOrgManagerVo addOrgManagerVo);

	@RequestMapping(value = "/removeOrgManager", method = RequestMethod.POST)
	APIResult<Void> removeOrgManager(String orgId, String[] userIds);

	/**
	 * Main position and principal calls each take one position and one user, unlike the add and
	 * remove calls that take several users.
	 */
	@RequestMapping(value = "/assignMainPosition", method = RequestMethod.POST)
	APIResult<Void> assignMainPosition(String positionId, String userId);

	@RequestMapping(value = "/removeMainPosition", method = RequestMethod.POST)
	APIResult<Void> removeMainPosition(String positionId, String userId);

	@RequestMapping(value = "/assignPrincipal", method = RequestMethod.POST)
	APIResult<Void> assignPrincipal(String positionId, String userId);

	@RequestMapping(value = "/removePrincipal", method = RequestMethod.POST)
	APIResult<Void> removePrincipal(String positionId, String userId);

	@RequestMapping(value = "/addUnder", method = RequestMethod.POST)
	APIResult<Void> addUnder(AddUnderVo addUnderVo);

	@RequestMapping(value = "/removeUnder", method = RequestMethod.POST)
	APIResult<Void> removeUnder(String employeeId, String[] underIds);

	/**
	 * Activating and disabling each take a single employee id.
	 */
	@RequestMapping(value = "/active", method = RequestMethod.POST)
	APIResult<Void> active(String employeeId);

	@RequestMapping(value = "/disable", method = RequestMethod.POST)
	APIResult<Void> disable(String employeeId);

	/**
	 * Creating and updating share the same PartyEmployeeVo body.
	 */
	@RequestMapping(value = "/create", method = RequestMethod.POST)
	APIResult<Void> create(PartyEmployeeVo partyEmployeeVo);

	@RequestMapping(value = "/update", method = RequestMethod.POST)
	APIResult<Void> update(PartyEmployeeVo partyEmployeeVo);

}
