/*
 * Tests who can see news: published news that is either public or granted to one organisation, and
 * drafts. Before each test two fresh organisations are created, and employees are added to them as
 * each test needs. seen(...) lists the news visible to a given account by switching the inherited
 * token to that account, then restoring admin.
 */
package com.lc.ibps.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.lc.ibps.ApiTest;

public class NewsTest extends ApiTest {

	/** 密码 secret123 按设置 ibps.password.key 加密后的值 */
	static final String PASSWORD = "STreJ+WhbzhbMtdyiqZgJA==";

	private String suffix, orgA, orgB;

	/** 在组织中新建员工，返回其账号。 */
	private String employee(String org, String account) throws Exception {
		save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"员工\",\"groupID\":\"" + org + "\"},\"user\":{\"account\":\"" + account
				+ "\",\"password\":\"" + PASSWORD + "\"}}");
		return account;
	}

	private String news(String path, String title, String extra) throws Exception {
		return save("/system/news/" + path, "{\"title\":\"" + title + "\",\"content\":\"内容\"" + extra + "}");
	}

	private List<Object> seen(String account) throws Exception {
		// The token is set back to admin after the query so that later calls run as admin again.
		token = account;
		List<Object> ids = values(post("/system/news/query", req()), "$.data.dataResult[*].id");
		token = "admin";
		return ids;
	}

	@BeforeEach
	public void orgs() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		orgA = save("/party/org/save", "{\"name\":\"研发部\",\"orgAlias\":\"a" + suffix + "\"}");
		orgB = save("/party/org/save", "{\"name\":\"市场部\",\"orgAlias\":\"b" + suffix + "\"}");
	}

	@Test
	public void newsAreSeenByOrgGrantElsePublic() throws Exception {
		String pub = news("save", "全员通知", ",\"status\":\"publish\",\"isPublic\":\"Y\"");
		String granted = news("save", "研发周会", ",\"status\":\"publish\",\"isPublic\":\"N\",\"depId\":\"" + orgA + "\"");
		String draft = news("saveDraft", "草稿", ",\"status\":\"draft\",\"isPublic\":\"Y\"");
		assertEquals(orgA, get("/system/news/get", "newsId", granted).read("$.data.depId"));
		// Admin sees all three news items, the draft included.
		assertTrue(seen("admin").containsAll(Arrays.asList(pub, granted, draft)));
		// An orgA employee sees exactly the news granted to orgA; the public news is not listed
		// for them.
		assertEquals(Arrays.asList(granted), seen(employee(orgA, "na" + suffix)));
		List<Object> elsewhere = seen(employee(orgB, "nb" + suffix));
		assertTrue(elsewhere.contains(pub));
		// An orgB employee sees the public news but neither the orgA grant nor the draft.
		assertFalse(elsewhere.contains(granted) || elsewhere.contains(draft));
		post("/system/news/remove", null, "newsIds", granted + "," + draft);
		assertNull(get("/system/news/get", "newsId", granted).read("$.data"));
		// Removing news also deletes its grant rows.
		assertEquals(0, jdbc("SELECT COUNT(*) FROM IBPS_NEWS_RIGHTS WHERE NEWS_ID_ = '" + granted + "'"));
	}

	@Test
	public void savingAgainReplacesTheOrgGrants() throws Exception {
		String id = news("save", "调整", ",\"status\":\"publish\",\"depId\":\"" + orgA + "\"");
		// Saving again with only id and depId moves the grant from orgA to orgB, while the title
		// is kept.
		post("/system/news/save", "{\"id\":\"" + id + "\",\"depId\":\"" + orgB + "\"}");
		assertEquals(Arrays.asList(id), seen(employee(orgB, "rb" + suffix)));
		assertFalse(seen(employee(orgA, "ra" + suffix)).contains(id));
		assertEquals("调整", get("/system/news/get", "newsId", id).read("$.data.title"));
	}

}
