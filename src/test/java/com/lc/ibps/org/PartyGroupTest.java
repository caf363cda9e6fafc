/*
 * Runs one group through its full lifecycle. saveCascade creates a group with user "1" as a
 * member, plus a child group. Reads then check the member name, key lookup, membership by user and
 * the tree shape, and removing both ids leaves nothing behind. Aliases carry a nanoTime suffix.
 */
package com.lc.ibps.org;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;

public class PartyGroupTest extends ApiTest {

	@Test
	public void groupsAreSavedWithMembersAndRemoved() throws Exception {
		String suffix = String.valueOf(System.nanoTime());
		String group = save("/party/group/saveCascade", "{\"name\":\"组\",\"alias\":\"g" + suffix + "\",\"partyUserGroupPoList\":[{\"userId\":\"1\"}]}");
		String sub = save("/party/group/saveCascade", "{\"name\":\"子组\",\"alias\":\"s" + suffix + "\",\"parentId\":\"" + group + "\"}");
		assertEquals("超级管理员", get("/party/group/loadCascade", "groupId", group).read("$.data.partyUserGroupPoList[0].userName"));
		assertEquals(sub, get("/party/group/getByKey", "groupKey", "s" + suffix).read("$.data.id"));
		assertTrue(values(get("/party/group/findGroupByUserId", "userId", "1"), "$.data[*].id").contains(group));
		assertEquals(group, values(get("/party/group/findByUserId", "userId", "1"), "$.data[?(@.groupId=='" + group + "')].groupId").get(0));
		DocumentContext tree = get("/party/group/findTreeDataByG", "partyId", group + "," + sub);
		// For the two ids, the tree is the root (no parent), the group under "0" and the subgroup
		// under the group; hasChild is false only for the subgroup.
		assertEquals(Arrays.asList(null, "0", group), values(tree, "$.data[*].parentId"));
		assertEquals(Arrays.asList(true, true, false), values(tree, "$.data[*].hasChild"));
		assertTrue(values(get("/party/group/findTreeData", "type", "2"), "$.data[*].id").contains(group));
		// remove takes a comma-joined id list; afterwards findByIds is empty and user "1" no
		// longer lists the group.
		post("/party/group/remove", null, "groupIds", group + "," + sub);
		assertEquals(0, values(post("/party/group/findByIds", "{\"ids\":[\"" + group + "\"]}"), "$.data").size());
		assertTrue(!values(get("/party/group/findGroupByUserId", "userId", "1"), "$.data[*].id").contains(group));
	}

}
