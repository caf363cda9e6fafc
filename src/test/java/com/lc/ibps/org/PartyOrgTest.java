/*
 * Checks the /party/org endpoints through their JSON answers. Before each test, a head org with
 * two child departments is saved under fresh aliases. The tests use that tree for lookup and
 * paging, moves and sorting, the tree endpoints' ranges, and role links with removal.
 */
package com.lc.ibps.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class PartyOrgTest extends ApiTest {

	private String top, dev, mkt;

	@BeforeEach
	public void orgs() throws Exception {
		String suffix = String.valueOf(System.nanoTime());
		// top must be saved first, since dev and mkt name its id as parentId.
		top = save("/party/org/save", "{\"name\":\"总公司\",\"orgAlias\":\"hq" + suffix + "\"}");
		dev = save("/party/org/save", "{\"name\":\"研发部\",\"orgAlias\":\"dev" + suffix + "\",\"parentId\":\"" + top + "\"}");
		mkt = save("/party/org/save", "{\"name\":\"市场部\",\"orgAlias\":\"mkt" + suffix + "\",\"parentId\":\"" + top + "\"}");
	}

	@Test
	public void orgsAreSavedAndListed() throws Exception {
		assertEquals("总公司/研发部", get("/party/org/get", "orgId", dev).read("$.data.pathName"));
		// Two ids are asked for with a page size of 1, so totalCount still counts both while
		// dataResult holds one row. The replace puts requestPage in just before the closing brace,
		// so it needs the request text to end in ']}'.
		DocumentContext page = post("/party/org/query", req("orgIds", dev + "," + mkt).replace("]}", "],\"requestPage\":{\"pageNo\":1,\"limit\":1}}"));
		assertEquals(2, (int) page.read("$.data.pageResult.totalCount"));
		assertEquals(1, values(page, "$.data.dataResult[*].id").size());
		assertTrue(values(get("/party/org/findAll"), "$.data[*].id").containsAll(Arrays.asList(top, dev, mkt)));
		// transfer answers a map keyed by org id, so dev's id becomes part of the JSONPath.
		assertEquals("研发部", post("/party/org/transfer", "{\"ids\":[\"" + dev + "\"]}").read("$.data." + dev + ".name"));
	}

	@Test
	public void orgsAreMovedAndSorted() throws Exception {
		post("/party/org/saveMove", null, "orgId", mkt, "destinationId", dev);
		assertEquals("总公司/研发部/市场部", get("/party/org/get", "orgId", mkt).read("$.data.pathName"));
		assertEquals(3, (int) get("/party/org/get", "orgId", mkt).read("$.data.depth"));
		// Moving top under its own descendant is refused with this cause, and top's depth staying
		// 1 shows that nothing moved.
		assertEquals("不能移到自身或其下级之下", post("/party/org/saveMove", null, "orgId", top, "destinationId", mkt).read("$.cause"));
		assertEquals(1, (int) get("/party/org/get", "orgId", top).read("$.data.depth"));
		// mkt goes back under top so both children share a parent before saveSort puts mkt ahead
		// of dev.
		post("/party/org/saveMove", null, "orgId", mkt, "destinationId", top);
		post("/party/org/saveSort", null, "orgIds", mkt + "," + dev);
		assertEquals(Arrays.asList(mkt, dev), values(post("/party/org/findTreeDataByAll", req("orgId", top)), "$.data[*].id"));
	}

	@Test
	public void treesFollowTheRequestedRange() throws Exception {
		// type 1 lists the root node '0' first and then only top-level orgs, so top is present and
		// its child dev is absent.
		List<Object> all = values(post("/party/org/findTreeData", req("type", "1")), "$.data[*].id");
		assertEquals("0", all.get(0));
		assertTrue(all.contains(top) && !all.contains(dev));
		// includeSub widens the tree under top from top alone to top and both children, in save
		// order.
		assertEquals(Arrays.asList("0", top, dev, mkt), values(post("/party/org/findTreeDataByOrg", req("partyId", top, "includeSub", "true")), "$.data[*].id"));
		assertEquals(Arrays.asList("0", top), values(post("/party/org/findTreeDataByOrg", req("partyId", top)), "$.data[*].id"));
		assertEquals(Arrays.asList("0", dev), values(post("/party/org/findTreeData", req("type", "3", "partyId", dev)), "$.data[*].id"));
		assertTrue(values(post("/party/org/findTreeDataByTheOrg", req()), "$.data[*].id").contains(top));
		DocumentContext children = post("/party/org/queryByParentIdOrName", req("parentId", top).replace("]}", "],\"requestPage\":{\"pageNo\":1,\"limit\":10}}"));
		assertEquals(2, (int) children.read("$.data.pageResult.totalCount"));
		// Other orgs may also be named 研发部, so the filter keeps only dev's row.
		assertEquals(Arrays.asList(dev), values(post("/party/org/queryByParentIdOrName", req("name", "研发部")), "$.data.dataResult[?(@.id=='" + dev + "')].id"));
	}

	@Test
	public void orgRolesAreLinkedAndOrgsWithChildrenStay() throws Exception {
		String role = save("/party/entity/save", "{\"name\":\"角色\",\"alias\":\"r" + System.nanoTime() + "\",\"partyType\":\"role\"}");
		// The link is checked by counting IBPS_PARTY_ROLE_REL rows for dev: 1 after assignRole, 0
		// after removeRole.
		post("/party/org/assignRole", null, "orgId", dev, "roleIds", role);
		assertEquals(1, (int) jdbc("SELECT COUNT(*) FROM IBPS_PARTY_ROLE_REL WHERE PARTY_ID_ = '" + dev + "'"));
		post("/party/org/removeRole", null, "orgId", dev, "roleIds", role);
		assertEquals(0, (int) jdbc("SELECT COUNT(*) FROM IBPS_PARTY_ROLE_REL WHERE PARTY_ID_ = '" + dev + "'"));
		// top still has children, so removing it answers ERROR_ORG. The childless mkt is removed
		// and then gives null data.
		assertEquals(StateEnum.ERROR_ORG.getCode(), (int) post("/party/org/remove", null, "orgIds", top).read("$.state"));
		post("/party/org/remove", null, "orgIds", mkt);
		assertNull(get("/party/org/get", "orgId", mkt).read("$.data"));
	}

}
