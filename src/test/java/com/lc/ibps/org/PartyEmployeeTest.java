/*
 * Exercises the employee endpoints: creation with positions, roles, groups and attributes, listing
 * and filtering, reporting lines, memberships, updates, transfer, removal and acting as the
 * employee. Before each test it creates an org, a position, a role and a group. It then creates
 * two employees in that org: e1 with all of these relations plus a dingtalk attribute, and e2 with
 * none. Accounts and aliases carry a nanoTime suffix, so every run creates fresh rows.
 */
package com.lc.ibps.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class PartyEmployeeTest extends ApiTest {

	/**
	 * e1 holds pos as its main post, role, group and a dingtalk attribute; e2 is only in org.
	 */
	private String suffix, org, pos, role, group, e1, e2;

	/**
	 * Creates an employee in org with the suffix appended to the account; extra is spliced in
	 * after the user object, so it must start with a comma or be empty. For example,
	 * employee("李四", "ls", "") creates account "ls" + suffix with no relations.
	 */
	private String employee(String name, String account, String extra) throws Exception {
		return save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"" + name + "\",\"groupID\":\"" + org + "\"},\"user\":{\"account\":\"" + account + suffix
				+ "\",\"password\":\"" + encrypt("secret") + "\"}" + extra + "}");
	}

	@BeforeEach
	public void employees() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		org = save("/party/org/save", "{\"name\":\"研发部\",\"orgAlias\":\"o" + suffix + "\"}");
		pos = save("/party/entity/save", "{\"name\":\"经理\",\"alias\":\"p" + suffix + "\",\"partyType\":\"position\"}");
		role = save("/party/entity/save", "{\"name\":\"角色\",\"alias\":\"r" + suffix + "\",\"partyType\":\"role\"}");
		group = save("/party/group/saveCascade", "{\"name\":\"组\",\"alias\":\"g" + suffix + "\"}");
		e1 = employee("张三", "zs", ",\"positionVoList\":[{\"id\":\"" + pos + "\",\"isMainPost\":\"Y\"}],\"roleVoList\":[{\"id\":\"" + role
				+ "\"}],\"userGroupPoList\":[{\"groupId\":\"" + group + "\"}],\"attrValueVoList\":[{\"key\":\"dingtalk\",\"value\":\"dd" + suffix + "\"}]");
		e2 = employee("李四", "ls", "");
	}

	@Test
	public void createdEmployeesCarryTheirRelations() throws Exception {
		DocumentContext load = get("/party/employee/load", "employeeId", e1);
		// The dingtalk attribute value is returned as ddAccount, and positions holds the main post
		// id.
		assertEquals("dd" + suffix, load.read("$.data.ddAccount"));
		assertEquals(pos, load.read("$.data.positions"));
		// load returns the user record without its password.
		assertNull(load.read("$.variables.partyUser", Map.class).get("password"));
		assertEquals("Y", load.read("$.variables.partyPositions[0].isMainPost"));
		assertEquals(role, load.read("$.variables.partyRoles[0].id"));
		assertEquals(group, load.read("$.variables.partyGroups[0].id"));
		assertEquals("研发部", load.read("$.variables.partyOrg.pathName"));
		// Checks only the length of the stored password column, which is 64 for this account.
		assertEquals(64, jdbc("SELECT LENGTH(PASSWORD_) FROM IBPS_PARTY_USER WHERE ID_ = '" + e1 + "'"));
		// An empty name is rejected with ERROR_EMPLOYEE, and the cause carries the validation
		// message.
		DocumentContext missing = post("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"\"},\"user\":{\"account\":\"x" + suffix + "\"}}");
		assertEquals(StateEnum.ERROR_EMPLOYEE.getCode(), (int) missing.read("$.state"));
		assertEquals("员工姓名不能为空", missing.read("$.cause"));
	}

	@Test
	public void employeesAreListedAndFiltered() throws Exception {
		// The two employees come back in creation order.
		assertEquals(Arrays.asList(e1, e2), values(get("/party/employee/findByOrgId", "orgId", org), "$.data"));
		assertEquals("张三", post("/party/employee/findByIdsAsMap", "{\"ids\":[\"" + e1 + "\"]}").read("$.data." + e1 + ".name"));
		assertEquals(2, values(get("/party/employee/findByAccountsAndNotStatus", "account", "zs" + suffix + ",ls" + suffix, "status", "deleted"), "$.data").size());
		// QA^dingtalk filters on an attribute value and is combined with the position filter, so
		// only e1 matches; an unmatched attribute on the next line returns null data instead of an
		// empty page.
		assertEquals(Arrays.asList(e1), values(post("/party/employee/queryWithOrg4Position", req("QA^dingtalk", "dd" + suffix, "Q^POSITIONS_^SL", pos)), "$.data.dataResult[*].id"));
		assertNull(post("/party/employee/queryWithOrg4Position", req("QA^dingtalk", "none" + suffix)).read("$.data"));
		assertEquals(Arrays.asList(e1), values(post("/party/employee/queryWithOrg", req("positionId", pos)), "$.data.dataResult[*].id"));
		assertEquals(Arrays.asList(e1), values(post("/party/employee/queryByRoleId", req("roleId", role)), "$.data.dataResult[*].id"));
		// The JSONPath filter picks e2 out of results that may include other employees with the
		// same name.
		assertEquals(Arrays.asList(e2), values(post("/party/employee/queryByOrgIdOrName", req("name", "李四")), "$.data.dataResult[?(@.id=='" + e2 + "')].id"));
		assertEquals("研发部", get("/party/employee/getWithOrg", "employeeId", e2).read("$.data.orgName"));
	}

	@Test
	public void reportingLinesNeedTheirParameter() throws Exception {
		// e2 becomes e1's subordinate; queryUnder, keyed by the main id, and querySuperior, keyed
		// by the sub id, read that link from both ends.
		post("/party/employee/addUnder", "{\"employeeId\":\"" + e1 + "\",\"underIds\":\"" + e2 + "\"}");
		assertEquals(Arrays.asList(e2), values(post("/party/employee/queryUnder", req("Q^MAIN_PID_^S", e1)), "$.data.dataResult[*].id"));
		assertEquals(Arrays.asList(e1), values(post("/party/employee/querySuperior", req("Q^SUB_PID_^S", e2)), "$.data.dataResult[*].id"));
		// queryUnder with no filter at all returns ERROR_PARTY_PARAMETER_EMPTY.
		assertEquals(StateEnum.ERROR_PARTY_PARAMETER_EMPTY.getCode(), (int) post("/party/employee/queryUnder", req()).read("$.state"));
		post("/party/employee/removeUnder", null, "employeeId", e1, "underIds", e2);
		assertEquals(0, values(get("/party/employee/findUnders", "employeeId", e1), "$.data").size());
	}

	@Test
	public void membershipsChangeAndAreReported() throws Exception {
		post("/party/employee/addOrgManager", "{\"orgId\":\"" + org + "\",\"userIds\":\"" + e2 + "\"}");
		assertEquals(Arrays.asList(e2), values(post("/party/employee/queryOrgManager", req("Q^MAIN_PID_^S", org)), "$.data.dataResult[*].id"));
		// After removal from the org, e2 shows up among employees without an org.
		post("/party/employee/removeOrgUser", null, "orgId", org, "userIds", e2);
		assertTrue(values(post("/party/employee/queryWoutOrg", req()), "$.data.dataResult[*].id").contains(e2));
		post("/party/employee/assignMainPosition", null, "positionId", pos, "userId", e2);
		assertEquals(pos, get("/party/employee/get", "employeeId", e2).read("$.data.positions"));
		post("/party/employee/assignPrincipal", null, "positionId", pos, "userId", e2);
		// biz selects which relation is checked: principal or mainPost, while any other value
		// returns ERROR_EMPLOYEE.
		assertEquals(true, get("/party/employee/isMainPositionOrPrincipal", "positionId", pos, "userId", e2, "biz", "principal").read("$.data"));
		// Removing e2 from the position also clears its main post, so the mainPost check becomes
		// false.
		post("/party/employee/removePositionUser", null, "positionId", pos, "userIds", e2);
		assertEquals(false, get("/party/employee/isMainPositionOrPrincipal", "positionId", pos, "userId", e2, "biz", "mainPost").read("$.data"));
		assertEquals(StateEnum.ERROR_EMPLOYEE.getCode(), (int) get("/party/employee/isMainPositionOrPrincipal", "positionId", pos, "userId", e2, "biz", "x").read("$.state"));
		post("/party/employee/disable", null, "employeeId", e2);
		assertEquals("disabled", get("/party/employee/get", "employeeId", e2).read("$.data.status"));
	}

	@Test
	public void updateWithNoPositionsClearsThem() throws Exception {
		// An empty positionVoList clears positions; with no members left, the position can then be
		// removed successfully.
		post("/party/employee/update", "{\"partyEmployeePo\":{\"id\":\"" + e1 + "\",\"name\":\"张三\"},\"positionVoList\":[]}");
		assertNull(get("/party/employee/get", "employeeId", e1).read("$.data.positions"));
		assertEquals(StateEnum.SUCCESS.getCode(), (int) post("/party/position/remove", null, "positionIds", pos).read("$.state"));
	}

	@Test
	public void transferShowsDeletedUsersAndRemoveSparesTheSuperUser() throws Exception {
		// e2 is marked deleted, but transfer still returns it, with the description "Deleted
		// User".
		post("/party/employee/update", "{\"partyEmployeePo\":{\"id\":\"" + e2 + "\",\"name\":\"李四\",\"status\":\"deleted\"}}");
		DocumentContext transfer = post("/party/employee/transfer", "{\"ids\":[\"" + e1 + "\",\"" + e2 + "\"]}");
		assertEquals("张三", transfer.read("$.data." + e1 + ".name"));
		assertEquals("Deleted User", transfer.read("$.data." + e2 + ".description"));
		assertEquals("dd" + suffix, post("/party/employee/transferWithAttr", "{\"ids\":[\"" + e1 + "\"]}").read("$.data." + e1 + ".ddAccount"));
		// Removing employee "1", who appears as the super administrator in the group test, is
		// refused with ERROR_EMPLOYEE.
		assertEquals(StateEnum.ERROR_EMPLOYEE.getCode(), (int) post("/party/employee/remove", null, "employeeIds", "1").read("$.state"));
		post("/party/employee/remove", null, "employeeIds", e1);
		// After removal, get returns null data and the employee's group memberships are gone as
		// well.
		assertNull(get("/party/employee/get", "employeeId", e1).read("$.data"));
		assertEquals(0, values(get("/party/group/findByUserId", "userId", e1), "$.data").size());
	}

	@Test
	public void employeesActAsTheCurrentUser() throws Exception {
		// With the token set to e1's account, both tree calls return the root "0" followed by e1's
		// own org or group.
		token = "zs" + suffix;
		assertEquals(Arrays.asList("0", org), values(post("/party/org/findTreeDataByTheOrg", req()), "$.data[*].id"));
		assertEquals(Arrays.asList("0", group), values(get("/party/group/findTreeDataByTheG"), "$.data[*].id"));
	}

}
