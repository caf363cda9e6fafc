/*
 * Checks the auth API-grant endpoints. Before each test, API registrations, client scopes and
 * grant rows are written straight into the database with JdbcTemplate. Alongside them, a role, two
 * users (only u holding the role) and a resource are saved through the endpoints. The tests ask
 * whether anonymous callers, users, roles, resources and clients may call each uri, and how submit
 * control and the per-second test limit refuse calls.
 */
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

	private String suffix, role, resource;

	/**
	 * 注册接口 /suffix/name，测试环境每秒允许 limit 次；scope 为其访问范围。
	 */
	private void api(String name, String scope, int limit, String method) {
		// ID_ is name plus suffix, which grant uses as API_ID_. Every row gets APP_KEY_ demo and
		// LIMIT_ 100, so only TEST_LIMIT_ varies.
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_APP_API (ID_, APP_KEY_, API_KEY_, HTTP_METHOD_, API_URL_, SCOPE_, LIMIT_, TEST_LIMIT_) VALUES (?, 'demo', ?, ?, ?, ?, 100, ?)",
				name + suffix, "k." + name + suffix, method, "/" + suffix + "/" + name, scope, limit);
	}

	/**
	 * submit goes into SUBMIT_CONTRL_; of the setup's grants, only the once grant sets it to Y.
	 */
	private void grant(String type, String key, String name, String submit) {
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_API_GRANT (ID_, GRANT_TYPE_, GRANT_KEY_, API_ID_, SUBMIT_CONTRL_) VALUES (?, ?, ?, ?, ?)", type + name + suffix, type, key, name + suffix, submit);
	}

	/**
	 * Prepends the uri pair for /suffix/name to the given name-value pairs, so has("user",
	 * "account", a) asks hasApiGrant with uri and account.
	 */
	private DocumentContext has(String name, String... params) throws Exception {
		String[] all = new String[params.length + 2];
		all[0] = "uri";
		all[1] = "/" + suffix + "/" + name;
		System.arraycopy(params, 0, all, 2, params.length);
		return get("/auth/apiGrant/hasApiGrant", all);
	}

	@BeforeEach
	public void apis() throws Exception {
		suffix = String.valueOf(System.nanoTime());
		role = save("/party/entity/save", "{\"name\":\"角色\",\"alias\":\"r" + suffix + "\",\"partyType\":\"role\"}");
		save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"甲\"},\"user\":{\"account\":\"u" + suffix + "\",\"password\":\"" + encrypt("secret") + "\"},\"roleVoList\":[{\"id\":\"" + role + "\"}]}");
		save("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"乙\"},\"user\":{\"account\":\"x" + suffix + "\",\"password\":\"" + encrypt("secret") + "\"}}");
		resource = save("/auth/appres/save", "{\"name\":\"资源\",\"alias\":\"res" + suffix + "\",\"systemId\":\"app\",\"parentId\":\"0\"}");
		// Client c's scope includes api while d's does not, which is why d is later refused with
		// ILLEGAL_AUTH_CLIENT_API.
		jdbcTemplate.update("INSERT INTO IBPS_AUTH_CLIENT (ID_, SCOPE_) VALUES (?, 'read,api'), (?, 'read')", "c" + suffix, "d" + suffix);
		api("open", "anonymous", 1, "GET");
		api("user", "authorized", 100, "GET");
		api("role", "authorized", 100, "GET");
		api("res", "authorized", 100, "GET");
		api("once", "authorized", 1, "POST");
		// The user API is granted to user u and to client c, the role API to role r, and the res
		// API to the resource. once is granted to u with submit control.
		grant("user", "u" + suffix, "user", "N");
		grant("client", "c" + suffix, "user", "N");
		grant("role", "r" + suffix, "role", "N");
		grant("res", "res" + suffix, "res", "N");
		grant("user", "u" + suffix, "once", "Y");
	}

	@Test
	public void anonymousApisAreOpenAndLimited() throws Exception {
		DocumentContext first = get("/auth/apiGrant/hasAnonymousApiGrant", "uri", "/" + suffix + "/open");
		assertEquals(true, first.read("$.data"));
		assertEquals(Collections.emptyMap(), first.read("$.variables"));
		// The open API has a test limit of 1, and this app-scoped check is expected to refuse it
		// and report limit 0.
		DocumentContext limited = get("/auth/apiGrant/hasAnonymousApiGrantOfApp", "appKey", "demo", "uri", "/" + suffix + "/open", "httpMethod", "GET");
		assertEquals(false, limited.read("$.data"));
		assertEquals(0, (int) limited.read("$.variables.limit"));
		assertEquals(false, get("/auth/apiGrant/hasAnonymousApiGrant", "uri", "/" + suffix + "/user").read("$.data"));
		assertEquals(false, get("/auth/apiGrant/hasAnonymousApiGrantOfApp", "appKey", "other", "uri", "/" + suffix + "/open", "httpMethod", "GET").read("$.data"));
	}

	@Test
	public void grantsComeDirectlyThroughRolesResourcesAndClients() throws Exception {
		assertEquals(true, has("user", "account", "u" + suffix).read("$.data"));
		assertEquals(false, has("user", "account", "x" + suffix).read("$.data"));
		assertEquals(true, has("role", "account", "u" + suffix).read("$.data"));
		assertEquals(false, has("res", "account", "u" + suffix).read("$.data"));
		// Linking the role to the resource gives u the res API through role r, and a role grant
		// row for that API appears in the grant table.
		post("/auth/appres/updateResource", null, "roleId", role, "resIds", resource);
		assertEquals(true, has("res", "account", "u" + suffix).read("$.data"));
		assertEquals(1, (int) jdbc("SELECT COUNT(*) FROM IBPS_AUTH_API_GRANT WHERE GRANT_TYPE_ = 'role' AND GRANT_KEY_ = 'r" + suffix + "' AND API_ID_ = 'res" + suffix + "'"));
		assertEquals(true, has("user", "clientId", "c" + suffix).read("$.data"));
		assertEquals(false, has("role", "clientId", "c" + suffix).read("$.data"));
		assertEquals(StateEnum.ILLEGAL_AUTH_CLIENT_API.getCode(), (int) has("user", "clientId", "d" + suffix).read("$.state"));
		// With neither account nor clientId, the check answers the missing-parameter state.
		assertEquals(StateEnum.ILLEGAL_AUTH_A_PARAMETER_IS_REQUIRED.getCode(), (int) has("user").read("$.state"));
	}

	@Test
	public void submitAndRateLimitsRefuse() throws Exception {
		String[] call = { "appKey", "demo", "uri", "/" + suffix + "/once", "account", "u" + suffix, "httpMethod", "POST" };
		// once is registered for POST, so asking with GET is refused.
		assertEquals(false, get("/auth/apiGrant/hasApiGrantOfApp", "appKey", "demo", "uri", "/" + suffix + "/once", "account", "u" + suffix, "httpMethod", "GET").read("$.data"));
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
		// With submit control off, the first POST passes. An immediate second call hits the test
		// limit of 1 and answers false with limit 0.
		assertEquals(true, get("/auth/apiGrant/hasApiGrantOfApp", call).read("$.data"));
		DocumentContext second = get("/auth/apiGrant/hasApiGrantOfApp", call);
		assertEquals(false, second.read("$.data"));
		assertEquals(0, (int) second.read("$.variables.limit"));
	}

}
