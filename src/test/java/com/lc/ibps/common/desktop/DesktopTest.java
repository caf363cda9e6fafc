/*
 * Exercises desktop columns, layouts and the facade that gathers a user's messages and work items.
 * Before each test it loads the column templates and then creates an org, a position and an
 * employee with a photo who holds that position as main post. Aliases and the account carry a
 * nanoTime suffix. Tests switch token to the new account wherever the answer depends on the
 * current user. JDBC is used directly to read a built-in column id and to insert inner messages.
 */
package com.lc.ibps.common.desktop;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class DesktopTest extends ApiTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;

	private String suffix, org, account, employee;

	@BeforeEach
	public void desktop() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		// Template initialisation runs first because later steps depend on built-in columns such
		// as userInfo, news and pieChart.
		post("/desktop/column/initTemplate", null);
		org = save("/party/org/save", "{\"name\":\"研发部\",\"orgAlias\":\"o" + suffix + "\"}");
		String pos = save("/party/position/save", "{\"name\":\"经理\",\"posAlias\":\"p" + suffix + "\"}");
		account = "zhangsan" + suffix;
		employee = save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"张三\",\"groupID\":\"" + org + "\",\"photo\":\"zs.png\"},\"user\":{\"account\":\""
				+ account + "\",\"password\":\"" + encrypt("secret") + "\"},\"positionVoList\":[{\"id\":\"" + pos + "\",\"isMainPost\":\"Y\"}]}");
	}

	/**
	 * Posts the column alias as the request body to the named column endpoint and returns the
	 * parsed response.
	 */
	private DocumentContext column(String path, String alias) throws Exception {
		return post("/desktop/column/" + path, req("alias", alias));
	}

	@Test
	public void columnsRenderTheirDataSources() throws Exception {
		// userInfo renders for whoever holds the token, so the token must be switched to the new
		// account before the call.
		token = account;
		// The rendered HTML combines photo, employee name, org name and main position name, in
		// that order.
		assertEquals("<div class=\"user-info\"><img src=\"zs.png\"/><b>张三</b> 研发部 经理</div>", column("getData", "userInfo").read("$.data"));
		assertTrue(column("getOptionData", "myCalendar").<String>read("$.data").startsWith("[{\""));
		assertTrue(column("getData", "averageDurationTrendChart").<String>read("$.data").startsWith("<div class=\"chart\""));
		String custom = save("/desktop/column/save", "{\"name\":\"自定义\",\"alias\":\"c" + suffix + "\",\"templateHtml\":\"<p>${column.name}</p>\"}");
		assertEquals("<p>自定义</p>", post("/desktop/column/preview", req("desktopColumnId", custom)).read("$.data"));
		// This template creates a class instance through the FreeMarker ?new built-in, and the
		// preview answers with ERROR_SYSTEM_DESKTOP instead of rendering it.
		String instance = save("/desktop/column/save", "{\"name\":\"类\",\"alias\":\"k" + suffix + "\",\"templateHtml\":\"${\\\"freemarker.template.SimpleSequence\\\"?new()?size}\"}");
		assertEquals(StateEnum.ERROR_SYSTEM_DESKTOP.getCode(), (int) post("/desktop/column/preview", req("desktopColumnId", instance)).read("$.state"));
		// checkCode returns false here because the alias was already saved a few steps earlier.
		assertEquals(false, get("/desktop/column/checkCode", "alias", "c" + suffix).read("$.data"));
		// parserDesignHtml fills each data-column placeholder listed in columnList with that
		// column's rendered HTML.
		assertEquals("<div data-column=\"c" + suffix + "\"><p>自定义</p></div>",
				get("/desktop/column/parserDesignHtml", "designHtml", "<div data-column=\"c" + suffix + "\"></div>", "columnList", "c" + suffix).read("$.data"));
		// An unknown column alias ends in HTTP 400 instead of a JSON state, so the test calls
		// MockMvc directly to read the status code.
		assertEquals(400, mvc.perform(MockMvcRequestBuilders.get("/desktop/column/getColumnMap").param("columnList", "none" + suffix))
				.andReturn().getResponse().getStatus());
	}

	@Test
	public void columnRightsAndEnablingDecideWhatUsersSee() throws Exception {
		// The news column is created by template initialisation and not by this test, so its id is
		// read from the table.
		String news = jdbcTemplate.queryForObject("SELECT ID_ FROM IBPS_DESKTOP_COLUMN WHERE ALIAS_ = 'news'", String.class);
		// The grant goes to the org, and the new employee is a member of it, so news becomes
		// visible to that account.
		post("/common/rightsDef/save", null, "entityType", "desktopColumn", "entityId", news, "rights", "[{\"rightsType\":\"org\",\"rightsId\":\"" + org + "\"}]");
		token = account;
		assertEquals(Arrays.asList("news"), values(get("/desktop/column/findHashRightsColumn"), "$.data[*].alias"));
		// Disabling hides the column even though the grant is still there; enabling it again makes
		// it visible.
		post("/desktop/column/setEnable", null, "desktopColumnId", news, "isEnabled", "N");
		assertEquals(0, values(get("/desktop/column/findHashRightsColumn"), "$.data").size());
		post("/desktop/column/setEnable", null, "desktopColumnId", news, "isEnabled", "Y");
		// The admin path for user "1" lists the re-enabled news column.
		assertEquals(Arrays.asList("news"), values(post("/desktop/column/findDesktopColumnData", req("isAdmin", "true", "userId", "1")), "$.data[*].alias"));
	}

	@Test
	public void layoutsAreManagedPerGroupAndUser() throws Exception {
		String layout = save("/desktop/layout/save", "{\"name\":\"一栏\",\"templateHtml\":\"<div data-column=\\\"userInfo\\\"></div>\"}");
		// The managed layout is assigned to the org group, so only members of that org see it in
		// queryList.
		String manage = save("/desktop/manage/save", "{\"name\":\"研发布局" + suffix + "\",\"layoutId\":\"" + layout + "\",\"groupId\":\"" + org
				+ "\",\"templateHtml\":\"<div data-column=\\\"userInfo\\\"></div>\"}");
		assertEquals("研发部", get("/desktop/manage/get", "desktopManageId", manage).read("$.data.groupName"));
		// With the default token the list leaves out the layout; after switching to the org member
		// it appears.
		assertTrue(!values(post("/desktop/manage/queryList", req()), "$.data.dataResult[*].id").contains(manage));
		token = account;
		assertTrue(values(post("/desktop/manage/queryList", req()), "$.data.dataResult[*].id").contains(manage));
		// With no personal layout, getMyDesktop renders the group layout, whose userInfo column
		// contains the employee's name.
		assertTrue(get("/desktop/myLayout/getMyDesktop", "systemAlias", "app").<String>read("$.data").contains("张三"));
		String mine = save("/desktop/myLayout/save", "{\"name\":\"我的\",\"sysAlias\":\"app\",\"templateHtml\":\"<div data-column=\\\"pieChart\\\"></div>\"}");
		assertEquals(mine, get("/desktop/myLayout/getMyLayout", "systemAlias", "app").read("$.data.id"));
		assertTrue(get("/desktop/myLayout/getMyDesktop", "systemAlias", "app").<String>read("$.data").contains("class=\"chart\""));
		// Deleting the personal layout makes getMyDesktop fall back to the group layout again.
		post("/desktop/myLayout/deleteLayout", null, "desktopMyLayoutId", mine);
		assertTrue(get("/desktop/myLayout/getMyDesktop", "systemAlias", "app").<String>read("$.data").contains("张三"));
	}

	@Test
	public void facadeGathersTheUsersWork() throws Exception {
		// This message is owned by the new employee and is sent unread to receiver "1" with the
		// current time, so the facade shows that employee's photo and a just-now duration.
		jdbcTemplate.update("INSERT INTO IBPS_MSG_INNER (ID_, SUBJECT_, OWNER_ID_, MESSAGE_TYPE_, CREATE_TIME_) VALUES (?, '周会', ?, 'normal', CURRENT_TIMESTAMP)", suffix, employee);
		jdbcTemplate.update("INSERT INTO IBPS_MSG_RECEIVER (ID_, MSG_ID_, RECEIVER_ID_, IS_READ_) VALUES (?, ?, '1', 'N')", suffix, suffix);
		// 发送人没有员工信息的消息
		jdbcTemplate.update("INSERT INTO IBPS_MSG_INNER (ID_, SUBJECT_, OWNER_ID_, MESSAGE_TYPE_, CREATE_TIME_) VALUES (?, '通知', 'nobody', 'normal', TIMESTAMP '2020-01-01 00:00:00')", "o" + suffix);
		jdbcTemplate.update("INSERT INTO IBPS_MSG_RECEIVER (ID_, MSG_ID_, RECEIVER_ID_, IS_READ_) VALUES (?, ?, '1', 'N')", "o" + suffix, "o" + suffix);
		// Once the zhangsan account exists in the database this branch is skipped, so the count
		// check runs only on a database without it.
		if (jdbc("SELECT COUNT(*) FROM IBPS_PARTY_USER WHERE ACCOUNT_ = 'zhangsan'") == 0) {
			// 流程替身的数据中实例由账号 zhangsan 发起，他还没有员工信息时待办照样列出
			assertEquals(2, values(get("/desktop/facade/pendingMatters"), "$.data[*].id").size());
			save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"张三\"},\"user\":{\"account\":\"zhangsan\",\"password\":\"" + encrypt("secret") + "\"}}");
		}
		DocumentContext messages = get("/desktop/facade/unreadInnerMessageNew");
		assertEquals("zs.png", messages.read("$.data[0].photo"));
		assertEquals("刚刚", messages.read("$.data[0].durationTime"));
		List<Object> creators = values(get("/desktop/facade/pendingMatters"), "$.data[*].instCreator");
		assertTrue(creators.containsAll(Arrays.asList("张三", "超级管理员")));
		assertEquals(Arrays.asList("i3"), values(get("/desktop/facade/completedMatters"), "$.data[*].id"));
		// The new account has started no process instances, so myRequest returns an empty list.
		token = account;
		assertEquals("经理", get("/desktop/facade/userInfo").read("$.data.posName"));
		assertEquals(0, values(get("/desktop/facade/myRequest"), "$.data").size());
	}

}
