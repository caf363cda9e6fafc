/*
 * Gives subclass tests one request path: call attaches the token header and name/value parameters,
 * sends an optional JSON body through MockMvc and parses the reply as JSON, and get, post and save
 * build on it. req and encrypt build request bodies and client-encrypted passwords, while jdbc
 * reads single numbers straight from the database.
 */
package com.lc.ibps;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.request;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.server.LocalServerPort;
import org.springframework.http.HttpMethod;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.http.MediaType;
import org.springframework.test.context.TestPropertySource;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import com.jayway.jsonpath.DocumentContext;
import com.jayway.jsonpath.JsonPath;

/**
 * 接口测试的基类：所有测试共用一个上下文（内存数据库、随机端口），用 MockMvc 调用 REST 路径。
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@AutoConfigureMockMvc
@TestPropertySource(properties = "spring.datasource.url=jdbc:h2:mem:ibps;MODE=MySQL;DB_CLOSE_DELAY=-1")
public abstract class ApiTest {

	@Autowired
	protected MockMvc mvc;

	@Autowired
	private JdbcTemplate jdbcTemplate;

	/**
	 * MockMvc calls open no socket; this is the port of the real server started by RANDOM_PORT,
	 * for code that must reach the app over HTTP.
	 */
	@LocalServerPort
	protected int port;

	/**
	 * 访问令牌（用户账号），为 null 时不带令牌
	 */
	protected String token = "admin";

	/**
	 * GET 请求，参数依次为名称和值。
	 */
	protected DocumentContext get(String path, String... params) throws Exception {
		return call(HttpMethod.GET, path, null, params);
	}

	/**
	 * POST 请求，body 为 JSON 文本（可为 null），参数依次为名称和值。
	 */
	protected DocumentContext post(String path, String body, String... params) throws Exception {
		return call(HttpMethod.POST, path, body, params);
	}

	private DocumentContext call(HttpMethod method, String path, String body, String... params) throws Exception {
		MockHttpServletRequestBuilder builder = request(method, path);
		// token lives on the test instance; JUnit Jupiter creates a new instance per test method
		// by default, so a test that switches users leaves the next test starting as admin.
		if (token != null) {
			builder.header("X-Authorization-access_token", token);
		}
		// params must come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < params.length; i += 2) {
			builder.param(params[i], params[i + 1]);
		}
		if (body != null) {
			builder.contentType(MediaType.APPLICATION_JSON).content(body);
		}
		// The status code is not checked, so error responses are parsed like any other and tests
		// read their state fields.
		String json = mvc.perform(builder).andReturn().getResponse().getContentAsString(StandardCharsets.UTF_8);
		return JsonPath.parse(json);
	}

	/**
	 * APIRequest 的 JSON，参数依次为键和值。
	 */
	protected static String req(String... params) {
		StringBuilder sb = new StringBuilder("{\"parameters\":[");
		for (int i = 0; i < params.length; i += 2) {
			// Keys and values go in without JSON escaping; req("a","1") gives
			// {"parameters":[{"key":"a","value":"1"}]} and no arguments give an empty array.
			sb.append(i == 0 ? "" : ",").append("{\"key\":\"").append(params[i]).append("\",\"value\":\"").append(params[i + 1]).append("\"}");
		}
		return sb.append("]}").toString();
	}

	/**
	 * 客户端加密密码的做法：AES-128-ECB 加密再 Base64，密钥同设置 ibps.password.key。
	 */
	protected static String encrypt(String password) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("1234567890abcdef".getBytes(StandardCharsets.UTF_8), "AES"));
		// PKCS5 padding rounds up to whole 16-byte blocks, so secret (6 bytes) becomes 16 bytes
		// and 24 Base64 characters.
		return Base64.getEncoder().encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)));
	}

	/**
	 * 保存并返回 variables.id。
	 */
	protected String save(String path, String body) throws Exception {
		return post(path, body).read("$.variables.id");
	}

	/**
	 * 直接查库的一个整数。
	 */
	protected Integer jdbc(String sql) {
		return jdbcTemplate.queryForObject(sql, Integer.class);
	}

	/**
	 * 数据中各项的某个属性。
	 */
	protected List<Object> values(DocumentContext result, String path) {
		return result.read(path);
	}

}
