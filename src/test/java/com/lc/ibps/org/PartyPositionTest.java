/*
 * Checks the /party/position endpoints. Before each test, an org, a top position with a level id,
 * a sub position under it and a free position with neither parent nor org are saved. top and sub
 * are linked to the org, and an employee in that org holds top as main post and sub as a second
 * post. The tests read lookups, main-post checks, tree ranges and guarded edits from that setup.
 */
package com.lc.ibps.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class PartyPositionTest extends ApiTest {

	private String suffix, org, top, sub, free, employee;

	@BeforeEach
	public void positions() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		org = save("/party/org/save", "{\"name\":\"研发部\",\"orgAlias\":\"o" + suffix + "\"}");
		// Only top gets a levelID, so findByLevelIds with it returns top alone.
		top = save("/party/position/save", "{\"name\":\"总监\",\"posAlias\":\"t" + suffix + "\",\"levelID\":\"L" + suffix + "\"}");
		sub = save("/party/position/save", "{\"name\":\"组长\",\"posAlias\":\"s" + suffix + "\",\"parentId\":\"" + top + "\"}");
		free = save("/party/position/save", "{\"name\":\"散岗\",\"posAlias\":\"f" + suffix + "\"}");
		post("/party/position/assignOrg", null, "orgId", org, "positionIds", top + "," + sub);
		// The employee's account is ww plus the suffix, which later serves as token and for
		// findByUserAccount. The password passes through encrypt before it is sent.
		employee = save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"王五\",\"groupID\":\"" + org + "\"},\"user\":{\"account\":\"ww" + suffix
				+ "\",\"password\":\"" + encrypt("secret") + "\"},\"positionVoList\":[{\"id\":\"" + top + "\",\"isMainPost\":\"Y\"},{\"id\":\"" + sub + "\"}]}");
	}

	@Test
	public void positionsAreFoundWithTheirOrg() throws Exception {
		assertEquals(sub, get("/party/position/getByAlias", "posAlias", "s" + suffix).read("$.data.id"));
		assertEquals(org, get("/party/position/load", "positionId", top).read("$.variables.partyOrg.id"));
		assertEquals("研发部", get("/party/position/findByIds", "positionIds", sub).read("$.data[0].orgName"));
		// free has no org, so it is among the orgless positions. Only containment is checked,
		// since other orgless positions may exist.
		assertTrue(values(post("/party/position/queryOrgIsNull", req()), "$.data.dataResult[*].id").contains(free));
		assertEquals(Arrays.asList(top, sub), values(post("/party/position/queryWithOrg", req("Q^ORG_ID_^S", org)), "$.data.dataResult[*].id"));
		assertEquals(Arrays.asList(top), values(get("/party/position/findByLevelIds", "levelIds", "L" + suffix), "$.data[*].id"));
		// With limit 1, totalCount still counts both positions. The first row carries the
		// main-post flag Y, which the employee has only on top.
		DocumentContext page = post("/party/position/queryWithOrgByIds", req("positionIds", top + "," + sub, "employeeId", employee).replace("]}", "],\"requestPage\":{\"pageNo\":1,\"limit\":1}}"));
		assertEquals(2, (int) page.read("$.data.pageResult.totalCount"));
		assertEquals("Y", page.read("$.data.dataResult[0].isMainPost"));
	}

	@Test
	public void employeesPositionsAreAnswered() throws Exception {
		assertEquals(Arrays.asList(top, sub), values(get("/party/position/findByUserAccount", "account", "ww" + suffix), "$.data[*].id"));
		assertEquals(top, get("/party/position/getMainPostByUserId", "userId", employee).read("$.data.id"));
		// isMorP tests the relation named by biz: top is the employee's main post, sub is not a
		// principal relation, and an unknown biz answers an error state.
		assertEquals(true, get("/party/position/isMorP", "userId", employee, "positionId", top, "biz", "mainPost").read("$.data"));
		assertEquals(false, get("/party/position/isMorP", "userId", employee, "positionId", sub, "biz", "principal").read("$.data"));
		assertEquals(StateEnum.ERROR_PARTY_RELATIONSHIP_TYPE_BIZ_NOT_EXIST.getCode(), (int) get("/party/position/isMorP", "userId", employee, "positionId", top, "biz", "x").read("$.state"));
	}

	@Test
	public void treesFollowTheRequestedRange() throws Exception {
		// token is switched to the employee's account for the calls that answer from the caller's
		// own positions, then set back to admin.
		token = "ww" + suffix;
		assertEquals(Arrays.asList("0", top, sub), values(post("/party/position/findTreeData", req("type", "2")), "$.data[*].id"));
		assertEquals(Arrays.asList("0", top, sub), values(post("/party/position/findTreeDataByThePos", req("includeSub", "true")), "$.data[*].id"));
		// hasChild runs root, top, sub as true, true, false, since only sub has no children.
		assertEquals(Arrays.asList(true, true, false), values(post("/party/position/findTreeDataByThePos", req()), "$.data[*].hasChild"));
		assertEquals(Arrays.asList(top), values(post("/party/position/queryByParentId", req("type", "2", "parentId", "0").replace("]}", "],\"requestPage\":{\"pageNo\":1,\"limit\":5}}")), "$.data.dataResult[*].id"));
		token = "admin";
		// findTreeDataByAll lists only the children of posId, while findTreeDataByPos adds the
		// root and posId itself.
		assertEquals(Arrays.asList(sub), values(post("/party/position/findTreeDataByAll", req("posId", top)), "$.data[*].id"));
		assertEquals(Arrays.asList("0", top, sub), values(post("/party/position/findTreeDataByPos", req("posId", top)), "$.data[*].id"));
		assertEquals(Arrays.asList(sub), values(post("/party/position/queryByParentId", req("name", "组长", "type", "3", "partyId", top, "includeSub", "true").replace("]}", "],\"requestPage\":{\"pageNo\":1,\"limit\":5}}")), "$.data.dataResult[*].id"));
	}

	@Test
	public void positionsAreEditedAndGuarded() throws Exception {
		// free moves under top and is sorted ahead of sub, so top's children then read free, sub.
		post("/party/position/saveMove", null, "positionId", free, "destinationId", top);
		post("/party/position/saveSort", null, "positionIds", free + "," + sub);
		assertEquals(Arrays.asList(free, sub), values(post("/party/position/findTreeDataByAll", req("posId", top)), "$.data[*].id"));
		// removeOrg unlinks sub from its org, leaving orgID null.
		post("/party/position/removeOrg", null, "positionIds", sub);
		assertNull(get("/party/position/get", "positionId", sub).read("$.data.orgID"));
		String role = save("/party/entity/save", "{\"name\":\"角色\",\"alias\":\"r" + suffix + "\",\"partyType\":\"role\"}");
		post("/party/position/assignRole", null, "positionId", sub, "roleIds", role);
		// The employee reaches the role only through sub, so queryByRoleId reports the source 岗位.
		// Once the role is removed, nobody holds it and data is null.
		assertEquals("岗位", post("/party/employee/queryByRoleId", req("roleId", role)).read("$.data.dataResult[0].source"));
		post("/party/position/removeRole", null, "positionId", sub, "roleIds", role);
		assertNull(post("/party/employee/queryByRoleId", req("roleId", role)).read("$.data"));
		// sub cannot be removed while the employee holds it (ERROR_POSITION). After
		// removePositionUser frees it, the removal goes through.
		assertEquals(StateEnum.ERROR_POSITION.getCode(), (int) post("/party/position/remove", null, "positionIds", sub).read("$.state"));
		post("/party/employee/removePositionUser", null, "positionId", sub, "userIds", employee);
		post("/party/position/remove", null, "positionIds", sub);
		assertNull(get("/party/position/get", "positionId", sub).read("$.data"));
	}

}
