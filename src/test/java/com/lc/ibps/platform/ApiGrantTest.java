package com.lc.ibps.platform;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.platform.config.AuthConfigure;

public class ApiGrantTest extends ApiTest {

	@Autowired
	private JdbcTemplate jdbcTemplate;
	@Autowired
	private AuthConfigure authConfigure;

	private String n, role, resource;

	/**
	 * 注册接口 /n/name，测试环境每秒允许 limit 次；scope 为其访问范围。
	 */
	private void api(String name, String scope, int limit, String method) {
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_APP_API (ID_, APP_KEY_, API_KEY_, HTTP_METHOD_, API_URL_, SCOPE_, LIMIT_, TEST_LIMIT_) VALUES (?, 'demo', ?, ?, ?, ?, 100, ?)",
				name + n, "k." + name + n, method, "/" + n + "/" + name, scope, limit);
	}

	private void grant(String type, String key, String name, String submit) {
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_API_GRANT (ID_, GRANT_TYPE_, GRANT_KEY_, API_ID_, SUBMIT_CONTRL_) VALUES (?, ?, ?, ?, ?)", type + name + n, type, key, name + n, submit);
	}

	private DocumentContext has(String name, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "uri";
		all[1] = "/" + n + "/" + name;
		System.arraycopy(params, 0, all, 2, params.length);
		return get("/auth/apiGrant/hasApiGrant", all);
	}

	@BeforeEach
	public void apis() throws Exception {
		n = String.valueOf(System.nanoTime());
		role = save("/party/entity/save", "{\"name\":\"角色\",\"alias\":\"r" + n + "\",\"partyType\":\"role\"}");
		save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"甲\"},\"user\":{\"account\":\"u" + n + "\",\"password\":\"" + encrypt("secret") + "\"},\"roleVoList\":[{\"id\":\"" + role + "\"}]}");
		save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"乙\"},\"user\":{\"account\":\"x" + n + "\",\"password\":\"" + encrypt("secret") + "\"}}");
		resource = save("/auth/appres/save", "{\"name\":\"资源\",\"alias\":\"res" + n + "\",\"systemId\":\"app\",\"parentId\":\"0\"}");
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_CLIENT (ID_, SCOPE_) VALUES (?, 'read,api'), (?, 'read')", "c" + n, "d" + n);
		api("open", "anonymous", 1, "GET");
		api("user", "authorized", 100, "GET");
		api("role", "authorized", 100, "GET");
		api("res", "authorized", 100, "GET");
		api("once", "authorized", 1, "POST");
		grant("user", "u" + n, "user", "N");
		grant("client", "c" + n, "user", "N");
		grant("role", "r" + n, "role", "N");
		grant("res", "res" + n, "res", "N");
		grant("user", "u" + n, "once", "Y");
	}

	@Test
	public void anonymousApisAreOpenAndLimited() throws Exception {
		DocumentContext first = get("/auth/apiGrant/hasAnonymousApiGrant", "uri", "/" + n + "/open");
		assertEquals(true, first.read("$.data"));
		assertEquals(Collections.emptyMap(), first.read("$.variables"));
		DocumentContext limited = get("/auth/apiGrant/hasAnonymousApiGrantOfApp", "appKey", "demo", "uri", "/" + n + "/open", "httpMethod", "GET");
		assertEquals(false, limited.read("$.data"));
		assertEquals(0, (int) limited.read("$.variables.limit"));
		assertEquals(false, get("/auth/apiGrant/hasAnonymousApiGrant", "uri", "/" + n + "/user").read("$.data"));
		assertEquals(false, get("/auth/apiGrant/hasAnonymousApiGrantOfApp", "appKey", "other", "uri", "/" + n + "/open", "httpMethod", "GET").read("$.data"));
	}

	@Test
	public void grantsComeDirectlyThroughRolesResourcesAndClients() throws Exception {
		assertEquals(true, has("user", "account", "u" + n).read("$.data"));
		assertEquals(false, has("user", "account", "x" + n).read("$.data"));
		assertEquals(true, has("role", "account", "u" + n).read("$.data"));
		assertEquals(false, has("res", "account", "u" + n).read("$.data"));
		post("/auth/appres/updateResource", null, "roleId", role, "resIds", resource);
		assertEquals(true, has("res", "account", "u" + n).read("$.data"));
		assertEquals(1, (int) jdbc("SELECT COUNT(*) FROM IBPS_AUTH_API_GRANT WHERE GRANT_TYPE_ = 'role' AND GRANT_KEY_ = 'r" + n + "' AND API_ID_ = 'res" + n + "'"));
		assertEquals(true, has("user", "clientId", "c" + n).read("$.data"));
		assertEquals(false, has("role", "clientId", "c" + n).read("$.data"));
		assertEquals(StateEnum.ILLEGAL_AUTH_CLIENT_API.getCode(), (int) has("user", "clientId", "d" + n).read("$.state"));
		assertEquals(StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getCode(), (int) has("user").read("$.state"));
	}

	@Test
	public void submitAndRateLimitsRefuse() throws Exception {
		String[] call = { "appKey", "demo", "uri", "/" + n + "/once", "account", "u" + n, "httpMethod", "POST" };
		assertEquals(false, get("/auth/apiGrant/hasApiGrantOfApp", "appKey", "demo", "uri", "/" + n + "/once", "account", "u" + n, "httpMethod", "GET").read("$.data"));
		authConfigure.setSubmitLimitEnabled(true);
		authConfigure.setSubmitLimit(true);
		try {
			DocumentContext limited = get("/auth/apiGrant/hasApiGrantOfApp", call);
			assertEquals(false, limited.read("$.data"));
			assertEquals(0, (int) limited.read("$.variables['submit.limit']"));
		} finally {
			authConfigure.setSubmitLimitEnabled(false);
			authConfigure.setSubmitLimit(false);
		}
		assertEquals(true, get("/auth/apiGrant/hasApiGrantOfApp", call).read("$.data"));
		DocumentContext second = get("/auth/apiGrant/hasApiGrantOfApp", call);
		assertEquals(false, second.read("$.data"));
		assertEquals(0, (int) second.read("$.variables.limit"));
	}

}
