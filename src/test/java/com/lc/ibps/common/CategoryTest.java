/*
 * Exercises the category endpoints against the running application. Categories are created through
 * the save endpoint, then read back through query, get and the key and sort-number checks. Removal
 * is verified by reading types and dictionary rows straight from the database through the injected
 * JdbcTemplate. Each test tags its keys with System.nanoTime(), so rows left by other tests or
 * earlier runs never match its queries.
 */
package com.lc.ibps.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.lc.ibps.ApiTest;

public class CategoryTest extends ApiTest {

	@Autowired
	private JdbcTemplate db;

	/**
	 * Saves a category whose key also appears in its name, with the given sort number, and returns
	 * the id that save gives back.
	 */
	private String category(String key, int sn) throws Exception {
		return save("/cat/category/save", "{\"categoryKey\":\"" + key + "\",\"name\":\"分类" + key + "\",\"sn\":" + sn + "}");
	}

	@Test
	public void categoriesAreQueriedBySnAndChecked() throws Exception {
		String suffix = String.valueOf(System.nanoTime());
		String a = category("A" + suffix, 902), b = category("B" + suffix, 901);
		// a was saved first but holds the larger sort number 902, so the expected order [b, a]
		// shows the query lists categories by sn rather than by insertion.
		assertEquals(Arrays.asList(b, a), values(post("/cat/category/query", req("Q^CATEGORY_KEY_^SL", suffix)), "$.data.dataResult[*].id"));
		assertEquals("A" + suffix, get("/cat/category/get", "categoryId", a).read("$.data.categoryKey"));
		// check reports true for a key already held by a category, and false once categoryId names
		// that same category, since it excludes itself.
		assertEquals(true, get("/cat/category/check", "categoryKey", "A" + suffix).read("$.data"));
		assertEquals(false, get("/cat/category/check", "categoryKey", "A" + suffix, "categoryId", a).read("$.data"));
		// checkSn follows the same rule for sort numbers: 902 belongs to a, so it reports true
		// when asked on behalf of b and false on behalf of a.
		assertEquals(true, get("/cat/category/checkSn", "sn", "902", "categoryId", b).read("$.data"));
		assertEquals(false, get("/cat/category/checkSn", "sn", "902", "categoryId", a).read("$.data"));
		// Called with no sn, checkSn puts the next sort number in variables.sn, which must equal
		// the table's MAX(SN_) + 1.
		assertEquals(jdbc("SELECT MAX(SN_) + 1 FROM IBPS_CAT_CATEGORY"), get("/cat/category/checkSn").read("$.variables.sn"));
	}

	@Test
	public void removeCascadesToTheCategorysTypesAndDictionariesOnly() throws Exception {
		String suffix = String.valueOf(System.nanoTime());
		String gone = category("G" + suffix, 1), kept = category("K" + suffix, 2);
		// A child type is inserted directly under the category to be removed, so the cascade has a
		// second level to reach.
		db.update("INSERT INTO IBPS_CAT_TYPE (ID_, CATEGORY_KEY_, NAME_, PARENT_ID_, OWNER_ID_) VALUES (?, ?, '子分类', ?, '0')", "t" + suffix, "G" + suffix, gone);
		// One dictionary entry goes to each of the category, its child type and the other
		// category, which must survive the removal.
		for (String type : Arrays.asList(gone, "t" + suffix, kept)) {
			save("/cat/dictionary/save", "{\"typeId\":\"" + type + "\",\"key\":\"k\",\"name\":\"项\"}");
		}
		// Before removal the tree for G lists the child type first, then the category itself.
		assertEquals(Arrays.asList("t" + suffix, gone), values(get("/common/serviceDemo/findTreeData", "categoryKey", "G" + suffix), "$.data[*].id"));
		post("/cat/category/remove", null, "categoryIds", gone);
		assertNull(get("/cat/category/get", "categoryId", gone).read("$.data"));
		// After removal neither node is in the tree and their dictionary rows are gone, while the
		// other category keeps its one row and its tree node.
		assertEquals(Collections.emptyList(), values(get("/common/serviceDemo/findTreeData", "categoryKey", "G" + suffix), "$.data"));
		assertEquals(0, (int) jdbc("SELECT COUNT(*) FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ IN ('" + gone + "', 't" + suffix + "')"));
		assertEquals(1, (int) jdbc("SELECT COUNT(*) FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ = '" + kept + "'"));
		assertEquals(Arrays.asList(kept), values(get("/common/serviceDemo/findTreeData", "categoryKey", "K" + suffix), "$.data[*].id"));
	}

}
