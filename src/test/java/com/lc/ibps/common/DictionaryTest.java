/*
 * Tests the dictionary endpoints on a small tree that is rebuilt before each test. A category with
 * its own key acts as the type, holding roots cn and us, with bj and sh under cn. Reads,
 * key-to-label transfers, XML export and import, duplicate checks and removal all run against this
 * tree. Export goes over a real HTTP connection on the server port so the Content-Disposition
 * header can be read. Import posts a multipart file through MockMvc. Both send the inherited token
 * in the X-Authorization-access_token header.
 */
package com.lc.ibps.common;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.util.StreamUtils;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;

public class DictionaryTest extends ApiTest {

	/**
	 * Per-test state set by tree(): the unique category key, the category id used as typeId, and
	 * the ids of the cn and sh items.
	 */
	private String key, type, cn, sh;

	private String category(String key) throws Exception {
		return save("/cat/category/save", "{\"categoryKey\":\"" + key + "\",\"name\":\"地区\"}");
	}

	/**
	 * A null parentId makes a root item of the type; otherwise a parentId field is added to the
	 * JSON.
	 */
	private String item(String key, String name, String parentId, int sn) throws Exception {
		return save("/cat/dictionary/save", "{\"typeId\":\"" + type + "\",\"key\":\"" + key + "\",\"name\":\"" + name + "\",\"sn\":" + sn
				+ (parentId == null ? "" : ",\"parentId\":\"" + parentId + "\"") + "}");
	}

	/** 经真实端口导出，检查下载文件名。 */
	private String exportXml(String typeId, String isRoot) throws Exception {
		HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + port + "/cat/dictionary/exportXml?dictionaryId=" + typeId + "&isRoot=" + isRoot).openConnection();
		connection.setRequestProperty("X-Authorization-access_token", token);
		// The filename is checked in its filename* form, where the URL-encoded name follows two
		// single quotes at the end of the header.
		assertTrue(connection.getHeaderField("Content-Disposition").endsWith("''" + URLEncoder.encode("地区.xml", "UTF-8")));
		return StreamUtils.copyToString(connection.getInputStream(), UTF_8);
	}

	private void importXml(String xml, String typeId, boolean cover) throws Exception {
		// The response is not read here; callers check the outcome through later queries.
		mvc.perform(multipart("/cat/dictionary/importXml").file(new MockMultipartFile("file", xml.getBytes(UTF_8)))
				.param("dictionaryId", typeId).param("cover", String.valueOf(cover)).header("X-Authorization-access_token", token));
	}

	@BeforeEach
	public void tree() throws Exception {
		// A fresh nanoTime key for each test keeps every tree apart from the others in the shared
		// database.
		key = "D" + System.nanoTime();
		type = category(key);
		// Sort numbers 1 and 2 fix the sibling order: cn before us, and bj before sh.
		cn = item("cn", "中国", null, 1);
		item("us", "美国", null, 2);
		item("bj", "北京", cn, 1);
		sh = item("sh", "上海", cn, 2);
	}

	@Test
	public void readsReturnTheTreeWithNamesAndPaths() throws Exception {
		// With isRoot true the type itself is the first node, so a path name begins with the
		// category name, as in 地区/中国/上海.
		DocumentContext tree = get("/cat/dictionary/getTreeData", "dictionaryId", type, "displayMode", "path", "isRoot", "true");
		assertEquals(type, tree.read("$.data[0].id"));
		assertEquals(Arrays.asList("地区/中国/上海"), values(tree, "$.data[?(@.key=='sh')].pathName"));
		// getByTypeKeyForComBo nests children under their parent, and cn's children come back in
		// sn order.
		assertEquals(Arrays.asList("bj", "sh"), values(get("/cat/dictionary/getByTypeKeyForComBo", "dictionaryId", type), "$.data[0].children[*].key"));
		String page = "{\"parameters\":[{\"key\":\"Q^TYPE_ID_^S\",\"value\":\"" + type + "\"}],\"requestPage\":{\"pageNo\":1,\"limit\":3}}";
		// The total counts all four items even though the page limit is 3.
		assertEquals(4, (int) post("/cat/dictionary/queryStruType", page).read("$.data.pageResult.totalCount"));
		assertEquals(4, values(get("/cat/dictionary/findByTypeKey", "typeKey", key), "$.data").size());
		assertEquals("中国", get("/cat/dictionary/getByTypeId", "dictionaryId", sh, "typeId", type).read("$.data.parentName"));
		// For a root item the parent name is the name of the type itself.
		assertEquals("地区", get("/cat/dictionary/getByTypeId", "dictionaryId", cn, "typeId", type).read("$.data.parentName"));
		assertEquals(sh, get("/cat/dictionary/getByTypeKey", "typeKey", key, "key", "sh").read("$.data.id"));
		assertEquals("中国/上海", get("/cat/dictionary/getByTypeKey2", "typeKey", key, "key", "sh", "split", "/").read("$.data.fullName"));
		// The unknown key xx yields a null entry at index 1, so results stay aligned with the
		// requested keys.
		DocumentContext three = get("/cat/dictionary/getByTypeKey3", "typeKey", key, "key", "sh,xx", "split", "-");
		assertEquals("中国-上海", three.read("$.data[0].fullName"));
		assertNull(three.read("$.data[1]"));
	}

	@Test
	public void transfersTurnKeysIntoLabelsAndKeepUnknownKeys() throws Exception {
		// Three requests: a comma list that comes back joined with commas, one key with split "/"
		// that gives its full path, and an unknown key that is returned unchanged.
		String body = "[{\"typeKey\":\"" + key + "\",\"key\":\"bj,us\"},{\"typeKey\":\"" + key + "\",\"key\":\"sh\",\"split\":\"/\"},{\"typeKey\":\"" + key + "\",\"key\":\"xx\"}]";
		assertEquals(Arrays.asList("北京,美国", "中国/上海", "xx"), values(post("/cat/dictionary/transfer", body), "$.data[*].label"));
		// Only fields named in typeKeys are translated; code holds the same value bj but has no
		// type key, so it stays as it is.
		DocumentContext one = post("/cat/dictionary/transfer2Labal", "{\"typeKeys\":{\"city\":\"" + key + "\"},\"data\":{\"city\":\"bj\",\"code\":\"bj\"},\"split\":\"/\"}");
		assertEquals("中国/北京", one.read("$.data.data.city"));
		assertEquals("bj", one.read("$.data.data.code"));
	}

	@Test
	public void exportedXmlImportsUnderAnotherTypeKeepingOrCoveringItems() throws Exception {
		// With isRoot false only the items are exported, so after import under the other type
		// their paths start at cn, not at the old category name.
		String xml = exportXml(type, "false");
		String other = category(key + "X");
		importXml(xml, other, false);
		DocumentContext tree = get("/cat/dictionary/getTreeData", "dictionaryId", other, "displayMode", "path");
		assertEquals(Arrays.asList("中国/上海"), values(tree, "$.data[?(@.key=='sh')].pathName"));
		assertEquals(4, values(tree, "$.data").size());
		String bj = get("/cat/dictionary/getByTypeKey", "typeKey", key + "X", "key", "bj").read("$.data.id");
		post("/cat/dictionary/save", "{\"id\":\"" + bj + "\",\"name\":\"北京市\"}");
		// An import without cover keeps the renamed item, while one with cover restores the
		// exported name; neither run adds duplicates, and the count stays at four.
		importXml(xml, other, false);
		assertEquals("北京市", get("/cat/dictionary/get", "dictionaryId", bj).read("$.data.name"));
		importXml(xml, other, true);
		assertEquals("北京", get("/cat/dictionary/get", "dictionaryId", bj).read("$.data.name"));
		assertEquals(4, values(get("/cat/dictionary/findByTypeKey", "typeKey", key + "X"), "$.data").size());
		// With isRoot true the export wraps the items in an element for the type itself, with cn
		// as its first child.
		assertTrue(exportXml(type, "true").contains("<dictionary key=\"" + key + "\" name=\"地区\"><dictionary key=\"cn\""));
	}

	@Test
	public void checksAnswerWithinTheTypeAndRemoveDeletesTheSubtree() throws Exception {
		String other = category(key + "Y");
		// check is scoped to typeId: sh exists in this type, reports false when its own id is
		// passed, and is absent from the other type.
		assertEquals(true, get("/cat/dictionary/check", "key", "sh", "typeId", type).read("$.data"));
		assertEquals(false, get("/cat/dictionary/check", "key", "sh", "typeId", type, "dictionaryId", sh).read("$.data"));
		assertEquals(false, get("/cat/dictionary/check", "key", "sh", "typeId", other).read("$.data"));
		// checkSn is scoped to parentId: sn 2 is taken under cn by sh, and passing sh's id
		// excludes it.
		assertEquals(true, get("/cat/dictionary/checkSn", "parentId", cn, "sn", "2").read("$.data"));
		assertEquals(false, get("/cat/dictionary/checkSn", "parentId", cn, "sn", "2", "dictionaryId", sh).read("$.data"));
		// With no sn, the next number under cn is 3, one past sh's 2.
		assertEquals(3, (int) get("/cat/dictionary/checkSn", "parentId", cn).read("$.variables.sn"));
		// Removing cn also removes its children, so only us remains in the type.
		post("/cat/dictionary/remove", null, "dictionaryId", cn);
		assertNull(get("/cat/dictionary/get", "dictionaryId", sh).read("$.data"));
		assertEquals(Collections.singletonList("us"), values(get("/cat/dictionary/findByTypeKey", "typeKey", key), "$.data[*].key"));
	}

}
