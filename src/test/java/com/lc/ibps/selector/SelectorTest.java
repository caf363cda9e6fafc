/*
 * Checks the /selector endpoints behind the party pickers. Before each test, the setup saves a
 * head org with a child, a position, roles in the app and platform subsystems, and a group. zhang
 * is placed in the child org with the position as main post, the app role and the group, while
 * other has no org or parties. Tests compare picker ids with these parties.
 */
package com.lc.ibps.selector;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;

public class SelectorTest extends ApiTest {

	private String suffix, org, sub, pos, role, otherRole, group, zhang, other;

	/**
	 * orgId may be null to leave groupID out. extra is raw JSON placed after the user object, so
	 * it must be empty or begin with a comma.
	 */
	private String employee(String name, String account, String orgId, String extra) throws Exception {
		return save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"" + name + "\"" + (orgId == null ? "" : ",\"groupID\":\"" + orgId + "\"")
				+ "},\"user\":{\"account\":\"" + account + suffix + "\",\"password\":\"" + encrypt("secret") + "\"}" + extra + "}");
	}

	@BeforeEach
	public void parties() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		org = save("/party/org/save", "{\"name\":\"总部\",\"orgAlias\":\"o" + suffix + "\"}");
		sub = save("/party/org/save", "{\"name\":\"分部\",\"orgAlias\":\"s" + suffix + "\",\"parentId\":\"" + org + "\"}");
		pos = save("/party/position/save", "{\"name\":\"经理\",\"posAlias\":\"p" + suffix + "\"}");
		role = save("/party/entity/save", "{\"name\":\"应用角色\",\"alias\":\"r" + suffix + "\",\"partyType\":\"role\",\"subSystemId\":\"app\"}");
		otherRole = save("/party/entity/save", "{\"name\":\"平台角色\",\"alias\":\"q" + suffix + "\",\"partyType\":\"role\",\"subSystemId\":\"platform\"}");
		group = save("/party/group/saveCascade", "{\"name\":\"组\",\"alias\":\"g" + suffix + "\"}");
		zhang = employee("张三", "zs", sub, ",\"positionVoList\":[{\"id\":\"" + pos + "\",\"isMainPost\":\"Y\"}],\"roleVoList\":[{\"id\":\"" + role
				+ "\"}],\"userGroupPoList\":[{\"groupId\":\"" + group + "\"}]");
		other = employee("1号", "no", null, "");
	}

	/**
	 * Posts to /selector/user/ plus path with a page of up to 50 rows and returns the listed user
	 * ids.
	 */
	private List<Object> users(String path, String... params) throws Exception {
		return values(post("/selector/user/" + path, req(params).replace("]}", "],\"requestPage\":{\"pageNo\":1,\"limit\":50}}")), "$.data.dataResult[*].id");
	}

	@Test
	public void pickersOfTheCurrentUserShowTheirParties() throws Exception {
		// As zhang, each current-user tree shows the root (or, for roles, the subsystem node app)
		// followed by zhang's own party. The user queries with id 0 find zhang alone.
		token = "zs" + suffix;
		assertEquals(Arrays.asList("0", group), values(get("/selector/group/findTreeDataByCurrentGroup"), "$.data[*].id"));
		assertEquals(Arrays.asList("0", sub), values(post("/selector/org/findTreeDataByCurrentOrg", req()), "$.data[*].id"));
		assertEquals(Arrays.asList("0", pos), values(post("/selector/position/findTreeDataByCurrentPos", req()), "$.data[*].id"));
		assertEquals(Arrays.asList("app", role), values(post("/selector/role/findTreeDataByCurrentRole", req()), "$.data[*].id"));
		assertEquals(Arrays.asList(role), values(post("/selector/role/queryCurrent", req()), "$.data.dataResult[*].id"));
		assertEquals(Arrays.asList(zhang), users("query4OrgCurrent", "orgId", "0"));
		assertEquals(Arrays.asList(zhang), users("query4PositionCurrent", "positionId", "0"));
		assertEquals(Arrays.asList(zhang), users("query4RoleCurrent", "roleId", "0"));
		assertEquals(Arrays.asList(zhang), users("query4GroupCurrent", "groupId", "0"));
	}

	@Test
	public void orgPickersFollowTheAssignedOrgs() throws Exception {
		assertEquals(Arrays.asList(sub), values(post("/selector/org/findTreeDataByAll", req("orgId", org)), "$.data[*].id"));
		// Without includeSub, both listed orgs follow the root. With includeSub, the answer is org
		// then the root, and an unknown id in the list leaves that unchanged.
		assertEquals(Arrays.asList("0", org, sub), values(post("/selector/org/findTreeDataByOrg", req("orgIds", org + "," + sub)), "$.data[*].id"));
		assertEquals(Arrays.asList(org, "0"), values(post("/selector/org/findTreeDataByOrg", req("orgIds", org + "," + sub, "includeSub", "true")), "$.data[*].id"));
		assertEquals(Arrays.asList(org, "0"), values(post("/selector/org/findTreeDataByOrg", req("orgIds", org + ",gone" + suffix, "includeSub", "true")), "$.data[*].id"));
		assertEquals(Arrays.asList("0", sub), values(post("/selector/org/findTreeDataByUserId", req("userId", zhang)), "$.data[*].id"));
		// Giving sub a code attribute lets the QA^code parameter pick it out of org's children.
		post("/party/entity/addAttr", "{\"entityId\":\"" + sub + "\",\"attrValueVoList\":[{\"key\":\"code\",\"value\":\"c" + suffix + "\"}]}");
		assertEquals(Arrays.asList(sub), values(post("/selector/org/findTreeDataByAll", req("orgId", org, "QA^code", "c" + suffix)), "$.data[*].id"));
	}

	@Test
	public void rolesAreGroupedBySubsystem() throws Exception {
		DocumentContext tree = post("/selector/role/findTreeDataByRole", req("roleIds", otherRole));
		// Role trees put the subsystem node ahead of its roles, and queryAssign reports 平台管理 as
		// otherRole's subsystem name.
		assertEquals(Arrays.asList("platform", otherRole), values(tree, "$.data[*].id"));
		assertEquals(Arrays.asList("平台管理"), values(post("/selector/role/queryAssign", req("roleIds", otherRole)), "$.data.dataResult[*].subSystemName"));
		assertTrue(values(get("/selector/role/findTreeDataByAll"), "$.data[*].id").containsAll(Arrays.asList("app", "platform", role, otherRole)));
	}

	@Test
	public void userPickersFilterByParty() throws Exception {
		assertEquals(Arrays.asList(zhang), users("query4OrgDefault", "orgId", sub));
		// query4OrgAll under org reaches zhang in the child org, and passing zhang's id as ids
		// leaves no rows.
		assertEquals(Arrays.asList(zhang), users("query4OrgAll", "orgId", org));
		assertEquals(0, users("query4OrgAll", "orgId", org, "ids", zhang).size());
		// query4OrgAssignation reaches zhang in sub only with includeSub.
		assertEquals(Arrays.asList(zhang), users("query4OrgAssignation", "orgIds", org, "includeSub", "true"));
		assertEquals(0, users("query4OrgAssignation", "orgIds", org).size());
		assertEquals(0, users("query4GroupAssignation").size());
		// With positionId 0, the list includes zhang, who holds pos, and leaves out other, who
		// holds none.
		assertTrue(users("query4PositionAll", "positionId", "0").contains(zhang) && !users("query4PositionAll", "positionId", "0").contains(other));
		// other holds neither role, so only zhang answers for the two roles.
		assertEquals(Arrays.asList(zhang), users("query4RoleAssignation", "roleIds", role + "," + otherRole));
		// The Q^NAME_^SL parameter with 张 keeps zhang, while 李 gives no rows.
		assertEquals(Arrays.asList(zhang), users("query4GroupDefault", "groupId", group, "Q^NAME_^SL", "张"));
		assertEquals(0, users("query4GroupDefault", "groupId", group, "Q^NAME_^SL", "李").size());
		assertTrue(users("query4RoleDefault", "roleId", "0").contains(other));
	}

	@Test
	public void addressBooksGroupByInitial() throws Exception {
		DocumentContext book = post("/selector/user/queryByOrgIdOrName", req("orgId", sub));
		// Address books key users by name initial: 张三 falls under Z, with his main post's name.
		assertEquals(Arrays.asList(zhang), values(book, "$.data.Z[*].id"));
		assertEquals("经理", book.read("$.data.Z[0].mainPostName"));
		// other, named 1号 and without an org, lands under '#'.
		assertTrue(values(post("/selector/user/queryWoutOrg", req()), "$.data['#'][*].id").contains(other));
		String colleague = employee("Bob", "bob", sub, "");
		// Bob, who shares zhang's org, is listed under B. For other, who has no org, no key holds
		// any user.
		assertEquals(Arrays.asList(colleague), values(post("/selector/user/query4OrgUserId", req("userId", zhang)), "$.data.B[*].id"));
		assertEquals(0, values(post("/selector/user/query4OrgUserId", req("userId", other)), "$.data.*[*]").size());
	}

}
