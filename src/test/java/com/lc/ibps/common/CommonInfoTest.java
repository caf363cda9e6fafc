/*
 * Checks the read-only info endpoints and the demo service. It covers the fixed option lists and
 * system settings, paging and a few constant answers, then type trees filtered by owner, and a
 * dictionary listing. A user and three types are inserted straight into the database. The
 * inherited token field is switched to that user and back to admin so the same tree can be read
 * from each point of view.
 */
package com.lc.ibps.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;

public class CommonInfoTest extends ApiTest {

	@Autowired
	private JdbcTemplate db;

	@Test
	public void enumListsAndSystemInfoAnswer() throws Exception {
		assertEquals(Arrays.asList("flat", "tree"), values(get("/common/info/findCategoryType"), "$.data[*].value"));
		assertEquals(Arrays.asList("user", "client", "role", "res"), values(get("/common/info/findApiGrantTypes"), "$.data[*].value"));
		// These lists are only checked for being non-empty with a label on every entry; the list
		// name serves as the failure message.
		for (String list : Arrays.asList("findClientStatus", "findScopes", "findGrantTypes", "findApiScope", "findNewsStatus")) {
			List<Object> labels = values(get("/common/info/" + list), "$.data[*].label");
			assertFalse(labels.isEmpty() || labels.contains(null), list);
		}
		DocumentContext info = get("/common/info/systemInfo");
		// 52428800 bytes is 50 × 1024 × 1024, that is 50 MiB.
		assertEquals(52428800, (int) info.read("$.data.maxUploadSize"));
		assertEquals("3.5.0", info.read("$.data.bpmVersion"));
	}

	@Test
	public void serviceDemoPagesLevelsAndListsTypesAndDictionaries() throws Exception {
		DocumentContext page = post("/common/serviceDemo/query", "{\"requestPage\":{\"pageNo\":1,\"limit\":5}}");
		int total = page.read("$.data.pageResult.totalCount");
		// A page with limit 5 holds five rows, or every row when fewer than five exist in total.
		assertEquals(Math.min(5, total), values(page, "$.data.dataResult").size());
		// Read as Long.class because Long.MAX_VALUE does not fit in an int.
		assertEquals(Long.MAX_VALUE, (long) get("/common/serviceDemo/get").read("$.data.value", Long.class));
		assertEquals("test", get("/common/serviceDemo/test").read("$.data"));
		String suffix = String.valueOf(System.nanoTime());
		String root = save("/cat/category/save", "{\"categoryKey\":\"F" + suffix + "\",\"name\":\"表单\"}");
		db.update("INSERT INTO IBPS_PARTY_USER (ID_, ACCOUNT_) VALUES (?, ?)", "u" + suffix, "user" + suffix);
		String insert = "INSERT INTO IBPS_CAT_TYPE (ID_, CATEGORY_KEY_, NAME_, PARENT_ID_, OWNER_ID_) VALUES (?, ?, ?, ?, ?)";
		// The three types share one root but differ in owner: "0", the new user, and "1".
		db.update(insert, "pub" + suffix, "F" + suffix, "公共", root, "0");
		db.update(insert, "own" + suffix, "F" + suffix, "自己的", root, "u" + suffix);
		db.update(insert, "oth" + suffix, "F" + suffix, "别人的", root, "1");
		// As admin all three types are listed, followed by the category root.
		assertEquals(Arrays.asList("公共", "自己的", "别人的", "表单"), values(get("/common/serviceDemo/findTreeData", "categoryKey", "F" + suffix), "$.data[*].name"));
		token = "user" + suffix;
		// As the new user, the type owned by "1" drops out, while the one owned by "0" and the
		// user's own type remain.
		assertEquals(Arrays.asList("公共", "自己的", "表单"), values(get("/common/serviceDemo/findTreeData", "categoryKey", "F" + suffix), "$.data[*].name"));
		token = "admin";
		save("/cat/dictionary/save", "{\"typeId\":\"pub" + suffix + "\",\"key\":\"a\",\"name\":\"甲\"}");
		save("/cat/dictionary/save", "{\"typeId\":\"pub" + suffix + "\",\"key\":\"b\",\"name\":\"乙\"}");
		String all = "{\"parameters\":[{\"key\":\"Q^TYPE_ID_^S\",\"value\":\"pub" + suffix + "\"}],\"requestPage\":{\"pageNo\":1,\"limit\":1}}";
		// The page limit is 1, yet both entries of the type come back, so findTreeData2 does not
		// cut its data to the page size.
		assertEquals(2, values(post("/common/serviceDemo/findTreeData2", all), "$.data").size());
	}

}
