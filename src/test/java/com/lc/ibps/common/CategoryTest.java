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

	private String category(String key, int sn) throws Exception {
		return save("/cat/category/save", "{\"categoryKey\":\"" + key + "\",\"name\":\"分类" + key + "\",\"sn\":" + sn + "}");
	}

	@Test
	public void categoriesAreQueriedBySnAndChecked() throws Exception {
		String s = String.valueOf(System.nanoTime());
		String a = category("A" + s, 902), b = category("B" + s, 901);
		assertEquals(Arrays.asList(b, a), values(post("/cat/category/query", req("Q^CATEGORY_KEY_^SL", s)), "$.data.dataResult[*].id"));
		assertEquals("A" + s, get("/cat/category/get", "categoryId", a).read("$.data.categoryKey"));
		assertEquals(true, get("/cat/category/check", "categoryKey", "A" + s).read("$.data"));
		assertEquals(false, get("/cat/category/check", "categoryKey", "A" + s, "categoryId", a).read("$.data"));
		assertEquals(true, get("/cat/category/checkSn", "sn", "902", "categoryId", b).read("$.data"));
		assertEquals(false, get("/cat/category/checkSn", "sn", "902", "categoryId", a).read("$.data"));
		assertEquals(jdbc("SELECT MAX(SN_) + 1 FROM IBPS_CAT_CATEGORY"), get("/cat/category/checkSn").read("$.variables.sn"));
	}

	@Test
	public void removeCascadesToTheCategorysTypesAndDictionariesOnly() throws Exception {
		String s = String.valueOf(System.nanoTime());
		String gone = category("G" + s, 1), kept = category("K" + s, 2);
		db.update("INSERT INTO IBPS_CAT_TYPE (ID_, CATEGORY_KEY_, NAME_, PARENT_ID_, OWNER_ID_) VALUES (?, ?, '子分类', ?, '0')", "t" + s, "G" + s, gone);
		for (String type : Arrays.asList(gone, "t" + s, kept)) {
			save("/cat/dictionary/save", "{\"typeId\":\"" + type + "\",\"key\":\"k\",\"name\":\"项\"}");
		}
		assertEquals(Arrays.asList("t" + s, gone), values(get("/common/serviceDemo/findTreeData", "categoryKey", "G" + s), "$.data[*].id"));
		post("/cat/category/remove", null, "categoryIds", gone);
		assertNull(get("/cat/category/get", "categoryId", gone).read("$.data"));
		assertEquals(Collections.emptyList(), values(get("/common/serviceDemo/findTreeData", "categoryKey", "G" + s), "$.data"));
		assertEquals(0, (int) jdbc("SELECT COUNT(*) FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ IN ('" + gone + "', 't" + s + "')"));
		assertEquals(1, (int) jdbc("SELECT COUNT(*) FROM IBPS_CAT_DICTIONARY WHERE TYPE_ID_ = '" + kept + "'"));
		assertEquals(Arrays.asList(kept), values(get("/common/serviceDemo/findTreeData", "categoryKey", "K" + s), "$.data[*].id"));
	}

}
