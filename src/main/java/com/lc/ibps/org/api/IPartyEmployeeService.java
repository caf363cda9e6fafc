/*
 * Declares the read endpoints under /party/employee, sharing the path prefix with
 * IPartyEmployeeMgrService. Paged queries are POSTs that take an APIRequest and return an
 * APIPageList; lookups by a single id are GETs; batch lookups and conversions take an IdKeyVo.
 */
package com.lc.ibps.org.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.vo.IdKeyVo;

/**
 * 员工查询接口：列表、编辑数据、上下级、成员关系和数据转换。
 */
@RequestMapping("/party/employee")
@ResponseBody
public interface IPartyEmployeeService {

	@RequestMapping(value = "/findByIds", method = RequestMethod.POST)
	APIResult<List<PartyEmployeePo>> findByIds(IdKeyVo idKeyVo);

	@RequestMapping(value = "/findByIdsAsMap", method = RequestMethod.POST)
	APIResult<Map<String, PartyEmployeePo>> findByIdsAsMap(@RequestBody IdKeyVo idKeyVo);

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> query(APIRequest request);

	@RequestMapping(value = "/queryWithOrg", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryWithOrg(APIRequest request);

	@RequestMapping(value = "/queryOrgUser", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryOrgUser(APIRequest request);

	@RequestMapping(value = "/queryWithOrg4Position", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryWithOrg4Position(APIRequest request);

	@RequestMapping(value = "/queryOrgManager", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryOrgManager(APIRequest request);

	@RequestMapping(value = "/queryWoutOrg", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryWoutOrg(APIRequest request);

	@RequestMapping(value = "/queryUnder", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryUnder(APIRequest request);

	@RequestMapping(value = "/querySuperior", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> querySuperior(APIRequest request);

	/**
	 * A GET with no parameters, returning the full list rather than a page.
	 */
	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findAll();

	/**
	 * get, load and getWithOrg each take one employee id and return one PartyEmployeePo.
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<PartyEmployeePo> get(String employeeId);

	@RequestMapping(value = "/load", method = RequestMethod.GET)
	APIResult<PartyEmployeePo> load(String employeeId);

	@RequestMapping(value = "/getWithOrg", method = RequestMethod.GET)
	APIResult<PartyEmployeePo> getWithOrg(String employeeId);

	/**
	 * Returns a list of strings, not employee objects.
	 */
	@RequestMapping(value = "/findByOrgId", method = RequestMethod.GET)
	APIResult<List<String>> findByOrgId(String orgId);

	/**
	 * The only method in this interface that declares throws Exception.
	 */
	@RequestMapping(value = "/queryByRoleId", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryByRoleId(APIRequest request) throws Exception;

	/**
	 * Takes three query values and answers with a Boolean.
	 */
	@RequestMapping(value = "/isMainPositionOrPrincipal", method = RequestMethod.GET)
	APIResult<Boolean> isMainPositionOrPrincipal(String positionId, String userId, String biz);

	@RequestMapping(value = "/findByAccountsAndNotStatus", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findByAccountsAndNotStatus(String account, String status);

	@RequestMapping(value = "/findUnders", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findUnders(String employeeId);

	@RequestMapping(value = "/findSuperiors", method = RequestMethod.GET)
	APIResult<List<PartyEmployeePo>> findSuperiors(String employeeId);

	/**
	 * Both transfer calls take an IdKeyVo and return a map whose values are maps of strings.
	 */
	@RequestMapping(value = "/transfer", method = RequestMethod.POST)
	APIResult<Map<String, Map<String, String>>> transfer(IdKeyVo idKeyVo);

	@RequestMapping(value = "/transferWithAttr", method = RequestMethod.POST)
	APIResult<Map<String, Map<String, String>>> transferWithAttr(IdKeyVo idKeyVo);

	@RequestMapping(value = "/queryByOrgIdOrName", method = RequestMethod.POST)
	APIResult<APIPageList<PartyEmployeePo>> queryByOrgIdOrName(APIRequest request);

}
