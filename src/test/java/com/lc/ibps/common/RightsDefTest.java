/*
 * Exercises the rights-definition endpoints, which attach access grants of type employee, org,
 * position, role, group or all to app resources. Before each test it creates an org, a position, a
 * role, a group, one user who belongs to all four, an unrelated user and seven resources. Every
 * alias and account carries a nanoTime suffix, so repeated runs never collide. One test takes a
 * grant list through save, read, translation, query, partial removal, a rejected save and full
 * removal. The other gives each resource a different grant and checks which resource ids the
 * cross-id lookup returns for each user.
 */
package com.lc.ibps.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class RightsDefTest extends ApiTest {

	/**
	 * user is a member of org, pos, role and group, while other belongs to none of them, so other
	 * can only match grants of type all or grants that name it directly.
	 */
	private String suffix, org, pos, role, group, user, other;
	/**
	 * There is one resource per grant in crossIdsFollowEachRightsType, and index i receives grant
	 * i.
	 */
	private String[] res = new String[7];

	/**
	 * Builds a one-entry rights JSON array, writing a null id as JSON null instead of a quoted
	 * string, which is how the all grant is expressed; for example rights("org", "5") gives
	 * [{"rightsType":"org","rightsId":"5"}].
	 */
	private static String rights(String type, String id) {
		return "[{\"rightsType\":\"" + type + "\",\"rightsId\":" + (id == null ? "null" : "\"" + id + "\"") + "}]";
	}

	@BeforeEach
	public void entities() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		org = save("/party/org/save", "{\"name\":\"部门\",\"orgAlias\":\"o" + suffix + "\"}");
		pos = save("/party/entity/save", "{\"name\":\"岗位\",\"alias\":\"p" + suffix + "\",\"partyType\":\"position\"}");
		role = save("/party/entity/save", "{\"name\":\"角色\",\"alias\":\"r" + suffix + "\",\"partyType\":\"role\"}");
		group = save("/party/group/saveCascade", "{\"name\":\"组\",\"alias\":\"g" + suffix + "\"}");
		user = save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"甲\",\"groupID\":\"" + org + "\"},\"user\":{\"account\":\"u" + suffix + "\",\"password\":\""
				+ encrypt("secret") + "\"},\"positionVoList\":[{\"id\":\"" + pos + "\"}],\"roleVoList\":[{\"id\":\"" + role + "\"}],\"userGroupPoList\":[{\"groupId\":\"" + group + "\"}]}");
		other = save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"乙\"},\"user\":{\"account\":\"x" + suffix + "\",\"password\":\"" + encrypt("secret") + "\"}}");
		for (int i = 0; i < res.length; i++) {
			res[i] = save("/auth/appres/save", "{\"name\":\"资源\",\"alias\":\"r" + i + "_" + suffix + "\",\"systemId\":\"app\",\"parentId\":\"0\"}");
		}
	}

	@Test
	public void rightsAreSavedAndRead() throws Exception {
		post("/common/rightsDef/save", null, "entityType", "appres", "entityId", res[0], "rights", "[{\"rightsType\":\"employee\",\"rightsId\":\"" + user
				+ "\",\"rightsName\":\"甲\"},{\"rightsType\":\"org\",\"rightsId\":\"" + org + "\"}]");
		// saveVo expects the rights list as a JSON string nested inside the JSON body, which is
		// why its quotes are escaped twice.
		post("/common/rightsDef/saveVo", "{\"entityType\":\"appres\",\"entityId\":\"" + res[1] + "\",\"rights\":\"[{\\\"rightsType\\\":\\\"role\\\",\\\"rightsId\\\":\\\"" + role + "\\\"}]\"}");
		assertEquals(Arrays.asList("employee", "org"), values(get("/common/rightsDef/findByEntityTypeId", "entityType", "appres", "entityId", res[0]), "$.data[*].rightsType"));
		// findByTypeId returns the same rows grouped into an object keyed by rights type, so the
		// first key is employee.
		assertTrue(get("/common/rightsDef/findByTypeId", "entityType", "appres", "entityId", res[0]).read("$.data").toString().startsWith("{\"employee\":[{"));
		assertEquals(role, get("/common/rightsDef/trans", "entityType", "appres", "entityIds", res[0] + "," + res[1]).read("$.data['" + res[1] + "'][0].rightsId"));
		// The query filters on the entity id column to find the definition row that belongs to
		// res[1]; its id is needed for get and remove below.
		String id = post("/common/rightsDef/query", req("Q^ENTITY_ID_^S", res[1])).read("$.data.dataResult[0].id");
		assertEquals(res[1], get("/common/rightsDef/get", "rightsDefId", id).read("$.data.entityId"));
		assertEquals(Arrays.asList("all", "employee", "org", "position", "role", "group"), values(get("/common/rightsDef/findRightsTypeByKey", "entityType", "appres"), "$.data[*].value"));
		post("/common/rightsDef/removeRights", null, "entityId", res[0], "entityType", "appres", "rightsIds", user, "rightsType", "employee");
		assertEquals(Arrays.asList("org"), values(get("/common/rightsDef/findByEntityTypeId", "entityType", "appres", "entityId", res[0]), "$.data[*].rightsType"));
		// The second entry has no rightsType, so the whole save fails with ERROR_SYSTEM_RIGHTSDEF;
		// the check that follows shows the earlier org grant is still stored, so a failed save
		// leaves existing rights unchanged.
		assertEquals(StateEnum.ERROR_SYSTEM_RIGHTSDEF.getCode(), (int) post("/common/rightsDef/save", null, "entityType", "appres", "entityId", res[0], "rights",
				"[{\"rightsType\":\"employee\",\"rightsId\":\"" + user + "\"},{\"rightsId\":\"x\"}]").read("$.state"));
		assertEquals(Arrays.asList("org"), values(get("/common/rightsDef/findByEntityTypeId", "entityType", "appres", "entityId", res[0]), "$.data[*].rightsType"));
		// Removes by definition id, which deletes the only row for res[1]; removeByTypeIds then
		// clears res[0] by entity type and id.
		post("/common/rightsDef/remove", null, "rightDefIds", id);
		assertEquals(0, values(get("/common/rightsDef/findByEntityTypeId", "entityType", "appres", "entityId", res[1]), "$.data").size());
		post("/common/rightsDef/removeByTypeIds", null, "entityType", "appres", "entityIds", res[0]);
		assertEquals(0, values(get("/common/rightsDef/findByEntityTypeId", "entityType", "appres", "entityId", res[0]), "$.data").size());
	}

	@Test
	public void crossIdsFollowEachRightsType() throws Exception {
		// Grant i goes to res[i]: user matches res[0] to res[4] through membership and res[5]
		// through the all grant, while res[6] names only other.
		String[][] grants = { { "employee", user }, { "org", org }, { "position", pos }, { "role", role }, { "group", group }, { "all", null }, { "employee", other } };
		for (int i = 0; i < grants.length; i++) {
			post("/common/rightsDef/save", null, "entityType", "appres", "entityId", res[i], "rights", rights(grants[i][0], grants[i][1]));
		}
		List<Object> seen = values(get("/common/rightsDef/buildCrossIds", "entityType", "appres", "userId", user), "$.data");
		assertTrue(seen.containsAll(Arrays.asList(res).subList(0, 6)) && !seen.contains(res[6]), seen.toString());
		List<Object> others = values(get("/common/rightsDef/buildCrossIds", "entityType", "appres", "userId", other), "$.data");
		// The answer can include resources from data outside this test, so the list is reduced to
		// this test's resources before it is compared.
		others.retainAll(Arrays.asList(res));
		assertEquals(new HashSet<Object>(Arrays.asList(res[5], res[6])), new HashSet<Object>(others));
		// A user id containing quotes is treated as a literal value: it matches no membership
		// grant, so only the all grant (res[5]) applies.
		List<Object> injected = values(get("/common/rightsDef/buildCrossIds", "entityType", "appres", "userId", "' OR '1'='1"), "$.data");
		assertTrue(injected.contains(res[5]) && !injected.contains(res[0]));
		assertTrue(get("/common/rightsDef/buildCrossSqls", "entityType", "appres", "userId", user).read("$.data").toString().startsWith("SELECT E_.ID_ FROM IBPS_APP_RES"));
		// An entity type with no permission configuration returns a configuration error state
		// instead of an id list.
		assertEquals(StateEnum.ERROR_SYSTEM_CONFIGURE_IN_PERMISSION_CONFIGURATION_DATA.getCode(), (int) get("/common/rightsDef/buildCrossIds", "entityType", "none", "userId", user).read("$.state"));
	}

}
