/*
 * Tests the application resource endpoints under /auth/appres against a small tree rebuilt before
 * each test: a folder top under parent 0 with children news and mail. Aliases carry a nanoTime
 * suffix because the in-memory database lasts for the whole shared context, so rows from earlier
 * tests remain. Tests switch the ApiTest token to accounts made by employee to see results as a
 * given user, covering save checks, ordering, moving, XML export and import, role grants, menus,
 * favourites and tenant trees.
 */
package com.lc.ibps.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.mock.web.MockMultipartFile;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class AppresTest extends ApiTest {

	private String suffix, top, news, mail;

	private String res(String name, String alias, String parentId) throws Exception {
		// isFolder is Y only for nodes directly under 0, so top is a folder and its children are
		// not.
		return save("/auth/appres/save", "{\"name\":\"" + name + "\",\"alias\":\"" + alias + suffix + "\",\"systemId\":\"app\",\"parentId\":\"" + parentId + "\",\"isFolder\":\""
				+ ("0".equals(parentId) ? "Y" : "N") + "\"}");
	}

	private String employee(String account, String role) throws Exception {
		String roles = role == null ? "" : ",\"roleVoList\":[{\"id\":\"" + role + "\"}]";
		// The password is sent encrypted as clients do, and the account is returned because the
		// token header takes an account.
		save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"员工\"},\"user\":{\"account\":\"" + account + "\",\"password\":\"" + encrypt("secret") + "\"}" + roles + "}");
		return account;
	}

	/**
	 * 资源 ids 各自的某个属性。
	 */
	private static List<Object> of(DocumentContext result, String property, String... ids) {
		List<Object> list = new ArrayList<Object>();
		for (String id : ids) {
			// A JsonPath filter always yields a list, so get(0) takes the single match and throws
			// when the id is absent; results follow the order of ids, not of the response.
			list.add(result.read("$.data[?(@.id == '" + id + "')]." + property, List.class).get(0));
		}
		return list;
	}

	@BeforeEach
	public void tree() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		top = res("办公", "office", "0");
		// Children are saved in this order, so news takes the first position and mail the second,
		// which the assertions below assume.
		news = res("公告", "news", top);
		mail = res("邮件", "mail", top);
	}

	@Test
	public void resourcesAreSavedCheckedSortedAndMoved() throws Exception {
		// A node reusing news' alias in the same system is refused with ERROR_SYSTEM_APPRES even
		// under another parent.
		assertEquals(StateEnum.ERROR_SYSTEM_APPRES.getCode(), (int) post("/auth/appres/save", "{\"name\":\"x\",\"alias\":\"news" + suffix + "\",\"systemId\":\"app\",\"parentId\":\"0\"}").read("$.state"));
		// sn 2 is already taken by mail under top, so this save fails with that cause.
		assertEquals("同层的顺序已存在", post("/auth/appres/save", "{\"name\":\"x\",\"alias\":\"x" + suffix + "\",\"systemId\":\"app\",\"parentId\":\"" + top + "\",\"sn\":2}").read("$.cause"));
		// With no sn given, checkSn returns the next free position: two children, so 3.
		assertEquals(3, (int) get("/auth/appres/checkSn", "systemId", "app", "parentId", top).read("$.variables.sn"));
		assertEquals(true, get("/auth/appres/checkSn", "systemId", "app", "parentId", top, "sn", "1").read("$.data"));
		// Checking mail's alias while passing mail's own id returns false, so a node is not
		// counted against itself.
		assertEquals(false, get("/auth/appres/check", "systemId", "app", "alias", "mail" + suffix, "appresId", mail).read("$.data"));
		post("/auth/appres/sortSave", null, "appresIds", mail + "," + news);
		assertEquals(Arrays.asList(mail, news), values(get("/auth/appres/getTreeData"), "$.data[?(@.parentId == '" + top + "')].id"));
		assertEquals("0", get("/auth/appres/getTreeData").read("$.data[-1].id"));
		assertEquals(Arrays.asList(mail, news), values(get("/auth/appres/findTreeData", "resourceId", top), "$.data[*].id"));
		post("/auth/appres/saveMove", null, "appresId", news, "destinationId", "0");
		assertEquals("0", get("/auth/appres/get", "appresId", news).read("$.data.parentId"));
		// After updateNode, top, which still holds mail, reads dir, and the leaf mail reads menu.
		post("/auth/appres/updateNode", null);
		assertEquals(Arrays.asList("dir", "menu"), of(get("/auth/appres/getTreeData"), "resourceType", top, mail));
	}

	@Test
	public void xmlRoundTripsUnderAnotherNode() throws Exception {
		// MockMvc is called directly because the export is XML, which call would try to parse as
		// JSON.
		String xml = mvc.perform(request(HttpMethod.GET, "/auth/appres/exportXml").param("appresId", top).param("systemId", "app")
				.header("X-Authorization-access_token", "admin")).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		assertTrue(xml.contains("alias=\"mail" + suffix + "\""), xml);
		post("/auth/appres/remove", null, "appresId", top, "cascade", "true");
		assertNull(get("/auth/appres/get", "appresId", news).read("$.data"));
		String other = res("其他", "other", "0");
		importXml(xml, other, "false");
		assertEquals(true, get("/auth/appres/check", "systemId", "app", "alias", "office" + suffix).read("$.data"));
		List<Object> ids = values(get("/auth/appres/getTreeData"), "$.data[?(@.alias == 'news" + suffix + "')].id");
		post("/auth/appres/save", "{\"id\":\"" + ids.get(0) + "\",\"name\":\"改过\"}");
		// Importing again without cover keeps the renamed node's name; with cover the XML's name
		// returns, and the alias still appears once, so imports do not duplicate nodes.
		importXml(xml, other, "false");
		assertEquals("改过", get("/auth/appres/get", "appresId", ids.get(0).toString()).read("$.data.name"));
		importXml(xml, other, "true");
		assertEquals("公告", get("/auth/appres/get", "appresId", ids.get(0).toString()).read("$.data.name"));
		assertEquals(1, values(get("/auth/appres/getTreeData"), "$.data[?(@.alias == 'news" + suffix + "')]").size());
	}

	private void importXml(String xml, String parentId, String cover) throws Exception {
		// The file part is named file and the response is not checked; callers assert on the data
		// afterwards.
		mvc.perform(multipart("/auth/appres/importXml").file(new MockMultipartFile("file", "res.xml", "text/xml", xml.getBytes(StandardCharsets.UTF_8)))
				.param("appresId", parentId).param("cover", cover).header("X-Authorization-access_token", "admin"));
	}

	@Test
	public void rolesGetResourcesChecked() throws Exception {
		String role = save("/party/entity/save", "{\"name\":\"角色\",\"alias\":\"r" + suffix + "\",\"partyType\":\"role\"}");
		// resIds includes node 0 alongside top and news; mail is left out and so reads false.
		post("/auth/appres/updateResource", null, "roleId", role, "resIds", "0," + top + "," + news);
		assertEquals(Arrays.asList("true", "true", "false"), of(get("/auth/appres/getRolResTreeChecked", "roleId", role), "checked", top, news, mail));
		// updateResources grants and revokes in one call: mail is added and news removed, leaving
		// top as it was.
		post("/auth/appres/updateResources", "{\"roleId\":\"" + role + "\",\"systemId\":\"app\",\"resIds\":[\"" + mail + "\"],\"removeResIds\":[\"" + news + "\"]}");
		assertEquals(Arrays.asList("true", "false", "true"), of(get("/auth/appres/findRolResTreeChecked", "roleId", role), "checked", top, news, mail));
		// Lists top's children in tree order, news then mail, with checked held as text.
		assertEquals(Arrays.asList("false", "true"), values(get("/auth/appres/findRoleResDataChecked", "roleId", role, "resourceId", top), "$.data[*].checked"));
	}

	@Test
	public void menusAndFavouritesFollowGrants() throws Exception {
		String role = save("/party/entity/save", "{\"name\":\"角色\",\"alias\":\"r" + suffix + "\",\"partyType\":\"role\"}");
		post("/auth/appres/updateResource", null, "roleId", role, "resIds", top + "," + news);
		token = employee("m" + suffix, role);
		// Compared as sets, so menu order does not matter.
		assertEquals(new HashSet<Object>(Arrays.asList(top, news)), new HashSet<Object>(values(get("/auth/appres/getMenuData"), "$.data[*].id")));
		post("/auth/appres/saveFavorites", null, "sign", "personal", "appresIds", news + "," + top + "," + mail);
		// mail is not granted to the role, so only news and top are kept, in the order saved.
		assertEquals(Arrays.asList(news, top), values(get("/auth/appres/findPersonalMenuFavoritesData"), "$.data[*].id"));
		post("/auth/appres/sortFavorites", null, "appresIds", top, "sort", "up");
		assertEquals(Arrays.asList(top, news), values(get("/auth/appres/findPersonalMenuFavoritesData"), "$.data[*].id"));
		DocumentContext page = post("/auth/appres/getMenuFavorites", "{\"parameters\":[{\"key\":\"sign\",\"value\":\"personal\"}],\"requestPage\":{\"pageNo\":1,\"limit\":1}}");
		// A page of one holds top while totalCount still reports both favourites.
		assertEquals(Arrays.asList(top), values(page, "$.data.dataResult[*].id"));
		assertEquals(2, (int) page.read("$.data.pageResult.totalCount"));
		post("/auth/appres/removeFavorites", null, "sign", "personal", "appresIds", top);
		assertEquals(Arrays.asList(news), values(get("/auth/appres/findPersonalMenuFavoritesData"), "$.data[*].id"));
		// System favourites are saved as admin; a user without roles then sees neither them nor
		// any menu.
		token = "admin";
		post("/auth/appres/saveFavorites", null, "sign", "sys", "appresIds", mail);
		assertTrue(values(get("/auth/appres/findSysMenuFavoritesData"), "$.data[*].id").contains(mail));
		token = employee("o" + suffix, null);
		assertTrue(values(get("/auth/appres/findSysMenuFavoritesData"), "$.data[*].id").isEmpty());
		assertTrue(values(get("/auth/appres/getMenuData"), "$.data").isEmpty());
	}

	@Test
	public void tenantResourcesNeedTenancyAndATenantRole() throws Exception {
		// Without tenancy enabled, a tenant id yields only node 0.
		assertEquals(Arrays.asList("0"), values(get("/auth/appres/findResTreeCheckedOfTenant", "tenantId", "demo"), "$.data[*].id"));
		assertEquals("app", get("/auth/appres/findResTreeCheckedOfTenant").read("$.data[0].systemId"));
		// The flag is a JVM system property, cleared in finally so later tests in the same JVM run
		// without tenancy.
		System.setProperty("ibps.tenant.enabled", "true");
		try {
			assertEquals(Arrays.asList("true", "true"), of(get("/auth/appres/findResTreeCheckedOfTenant", "tenantId", "demo"), "checked", top, news));
			assertEquals(Arrays.asList("false"), of(get("/auth/appres/findResTreeCheckedOfTenant"), "checked", top));
			assertEquals("租户【none】不存在", get("/auth/appres/findResTreeCheckedOfTenant", "tenantId", "none").read("$.cause"));
			token = employee("tadmin", null);
			// The tadmin account, created without a role, sees mail checked for tenant demo.
			assertEquals(Arrays.asList("true"), of(get("/auth/appres/findResTreeCheckedOfTenant", "tenantId", "demo"), "checked", mail));
			token = employee("t" + suffix, null);
			// A suffixed account without a role gets only node 0 for the same tenant.
			assertEquals(Arrays.asList("0"), values(get("/auth/appres/findResTreeCheckedOfTenant", "tenantId", "demo"), "$.data[*].id"));
		} finally {
			System.clearProperty("ibps.tenant.enabled");
		}
	}

}
