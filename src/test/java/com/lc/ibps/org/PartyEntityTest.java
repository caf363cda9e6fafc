/*
 * Exercises the generic party-entity endpoints, which look up positions, orgs, roles and groups by
 * id, alias and type. Before each test it creates a manager position, a vice position under it and
 * an org, each alias carrying a nanoTime suffix. Tests cover lookups, tree walks in both
 * directions, attribute filters, id and alias conversion, translating participants into users,
 * user queries and the rules for saving and removing.
 */
package com.lc.ibps.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class PartyEntityTest extends ApiTest {

	private String suffix, pos, sub, org;

	/**
	 * Saves an entity with the suffix appended to its alias and returns the new id; parentId is
	 * left out when it is null, which makes the entity a top-level one.
	 */
	private String entity(String name, String alias, String type, String parentId) throws Exception {
		return save("/party/entity/save", "{\"name\":\"" + name + "\",\"alias\":\"" + alias + suffix + "\",\"partyType\":\"" + type + "\""
				+ (parentId == null ? "" : ",\"parentId\":\"" + parentId + "\"") + "}");
	}

	@BeforeEach
	public void entities() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		pos = entity("经理", "manager", "position", null);
		sub = entity("副经理", "vice", "position", pos);
		org = entity("部门", "dept", "org", null);
	}

	@Test
	public void entitiesAreFoundByIdAliasAndType() throws Exception {
		assertEquals("经理", get("/party/entity/getByIdPartyType", "entityId", pos, "partyType", "position").read("$.data.name"));
		// A type that does not match the entity returns null data instead of an error state.
		assertNull(get("/party/entity/getByIdPartyType", "entityId", pos, "partyType", "org").read("$.data"));
		assertEquals(sub, get("/party/entity/getByAliasPartyType", "alias", "vice" + suffix, "partyType", "position").read("$.data.id"));
		// The given ids are filtered by type, so of pos and org only org comes back.
		assertEquals(Arrays.asList(org), values(post("/party/entity/findByIdsPartyType", "{\"ids\":[\"" + pos + "\",\"" + org + "\"],\"partyType\":\"org\"}"), "$.data[*].id"));
		assertEquals(2, values(post("/party/entity/findByAliasPartyType", "{\"keys\":[\"manager" + suffix + "\",\"vice" + suffix + "\"],\"partyType\":\"position\"}"), "$.data").size());
		// Leaving out partyType returns ERROR_ENTITY.
		assertEquals(StateEnum.ERROR_ENTITY.getCode(), (int) post("/party/entity/findByAliasPartyType", "{\"keys\":[\"x\"]}").read("$.state"));
		assertEquals(1, (int) post("/party/entity/query", req("Q^ALIAS_^S", "dept" + suffix)).read("$.data.dataResult.length()"));
	}

	@Test
	public void treesAreWalkedBothWays() throws Exception {
		assertEquals(Arrays.asList(sub), values(get("/party/entity/findChildren", "alias", "manager" + suffix, "partyType", "position"), "$.data[*].id"));
		assertEquals(Arrays.asList(pos), values(get("/party/entity/findParents", "alias", "vice" + suffix, "partyType", "position"), "$.data[*].id"));
		assertEquals(pos, get("/party/entity/getDirectParent", "alias", "vice" + suffix, "partyType", "position").read("$.data.id"));
		List<Object> tree = values(post("/party/entity/findPosTreeDataByPos", req("partyId", pos, "includeSub", "true")), "$.data[*].parentId");
		// The list is the root (no parent), pos under root "0" and sub under pos; includeSub is
		// what brings in the sub position.
		assertEquals(Arrays.asList(null, "0", pos), tree);
		// Without includeSub, only the root and the requested position are returned.
		assertEquals(Arrays.asList("0", sub), values(post("/party/entity/findPosTreeDataByPos", req("partyId", sub)), "$.data[*].id"));
		String other = entity("部门二", "dept2", "org", null);
		// entityIds narrows the two orgs down to other.
		assertEquals(Arrays.asList("0", other), values(get("/party/entity/findOrgTreeByPid", "orgIds", org + "," + other, "entityIds", other), "$.data[*].id"));
	}

	@Test
	public void attributesFindTheirEntities() throws Exception {
		post("/party/entity/addAttr", "{\"entityId\":\"" + pos + "\",\"attrValueVoList\":[{\"key\":\"grade\",\"value\":\"A" + suffix + "\"}]}");
		// Only pos carries grade A+suffix, so the attribute filter keeps it and a different value
		// returns nothing.
		assertEquals(Arrays.asList("0", pos), values(post("/party/entity/findPosTreeData", req("type", "0", "QA^grade", "A" + suffix)), "$.data[*].id"));
		assertEquals(0, values(post("/party/entity/findPosTreeData", req("type", "0", "QA^grade", "B" + suffix)), "$.data").size());
		post("/party/entity/addAttr", "{\"entityId\":\"1\",\"attrValueVoList\":[{\"key\":\"city\",\"value\":\"c" + suffix + "\"}]}");
		// findByAttrKeyValue returns bare ids instead of entity objects.
		assertEquals(Arrays.asList("1"), values(post("/party/entity/findByAttrKeyValue", req("QA^city", "c" + suffix)), "$.data"));
		// Both positions are requested, but the attribute filter keeps only pos.
		assertEquals(Arrays.asList("0", pos), values(post("/party/entity/findPosTreeDataByPos", req("partyId", pos + "," + sub, "QA^grade", "A" + suffix)), "$.data[*].id"));
		assertEquals(Arrays.asList("0", pos), values(post("/party/entity/findPosTreeDataByAll", req("QA^grade", "A" + suffix)), "$.data[*].id"));
		save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"甲\"},\"user\":{\"account\":\"a" + suffix + "\",\"password\":\"" + encrypt("secret")
				+ "\"},\"positionVoList\":[{\"id\":\"" + pos + "\"},{\"id\":\"" + sub + "\"}]}");
		token = "a" + suffix;
		// The new account holds both positions, and the ByThePos variant uses the current user's
		// positions, which the grade filter narrows to pos.
		assertEquals(Arrays.asList("0", pos), values(post("/party/entity/findPosTreeDataByThePos", req("QA^grade", "A" + suffix)), "$.data[*].id"));
	}

	@Test
	public void idsAndAliasesAreConverted() throws Exception {
		assertEquals("position", post("/party/entity/transfer", "{\"ids\":[\"" + pos + "\"]}").read("$.data." + pos + ".partyType"));
		// Names are joined with commas in the order the ids were given.
		assertEquals("经理,部门", get("/party/entity/getSelectorInfo", "entityIds", pos + "," + org, "type", "user").read("$.data.name"));
		// Each request entry yields one comma-joined id string, in keyStr order.
		assertEquals(Arrays.asList(pos + "," + sub), values(post("/party/entity/transAlias2Id", "[{\"type\":\"position\",\"keyStr\":\"manager" + suffix + ",vice" + suffix + "\"}]"), "$.data"));
	}

	@Test
	public void participantsBecomeUsers() throws Exception {
		// transMap maps party ids to types: employee "1" yields itself, and the new org has no
		// members, so it adds no users.
		DocumentContext trans = post("/party/entity/trans", "{\"trans\":[{\"taskId\":\"t\",\"transMap\":{\"1\":\"employee\",\"" + org + "\":\"org\"}}]}");
		assertEquals(Arrays.asList("1"), values(trans, "$.data.trans[0].transExecuteObjectVos[*].id"));
		// An unknown id makes the translation fail with ERROR_PARTY_TRANSFER_EXCEPTION.
		assertEquals(StateEnum.ERROR_PARTY_TRANSFER_EXCEPTION.getCode(), (int) post("/party/entity/trans", "{\"trans\":[{\"taskId\":\"t\",\"transMap\":{\"none\":\"employee\"}}]}").read("$.state"));
		// There is one boolean per source entry: user "1" is employee "1" but is not in the new
		// org.
		assertEquals(Arrays.asList(true, false), values(post("/party/entity/checkIfContain", "{\"userId\":\"1\",\"source\":[{\"employee\":\"1\"},{\"org\":\"" + org + "\"}]}"), "$.data"));
		assertEquals(Arrays.asList("1"), values(post("/party/entity/extraUser", "[{\"type\":\"employee\",\"idStr\":\"1\"},{\"type\":\"org\",\"idStr\":\"" + org + "\"}]"), "$.data"));
	}

	@Test
	public void userQueriesAnswerAndRefuseRolesAndGroups() throws Exception {
		assertEquals(StateEnum.SUCCESS.getCode(), (int) get("/party/entity/findByAccount", "account", "admin").read("$.state"));
		// Role and group lookups by user are refused, each with its own state code.
		assertEquals(StateEnum.ERROR_ROLE_PLEASE_USE_THE_ROLE_INTERFACE_TO_QUERY.getCode(), (int) get("/party/entity/findByUserIdPartyType", "userId", "1", "partyType", "role").read("$.state"));
		assertEquals(StateEnum.ERROR_ROLE_NOT_SUPPORT.getCode(), (int) get("/party/entity/findByUserIdPartyType", "userId", "1", "partyType", "group").read("$.state"));
	}

	@Test
	public void savesNeedANameAndRemoveDeletes() throws Exception {
		DocumentContext empty = post("/party/entity/save", "{\"name\":\"\",\"partyType\":\"org\"}");
		assertEquals(StateEnum.ERROR_ENTITY.getCode(), (int) empty.read("$.state"));
		// Removal still succeeds with no token, and it leaves the manager position with no
		// children.
		token = null;
		assertEquals(StateEnum.SUCCESS.getCode(), (int) post("/party/entity/remove", null, "entityIds", sub).read("$.state"));
		assertEquals(0, values(get("/party/entity/findChildren", "alias", "manager" + suffix, "partyType", "position"), "$.data").size());
	}

}
