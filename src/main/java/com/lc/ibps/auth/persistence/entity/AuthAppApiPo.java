/*
 * Bean for one registered API; AuthAppApiRepository looks rows up by apiUrl, with optional appKey,
 * httpMethod and apiPrefix, and AuthApiGrantPo inherits these fields to carry the granted API.
 */
package com.lc.ibps.auth.persistence.entity;

/**
 * 应用注册的接口，表 IBPS_AUTH_APP_API：范围含 anonymous 时可匿名访问；limit、testLimit 为正式与其他环境每秒允许的请求数。
 */
public class AuthAppApiPo {

	/**
	 * This is the value that grant rows store as API_ID_.
	 */
	private String id;
	/**
	 * Matched against the app key given to the repository lookups, which skip the match when that
	 * key is empty.
	 */
	private String appKey;
	private String apiKey;
	private String name;
	private String httpMethod;
	private String apiPrefix;
	private String apiUrl;
	private String scope;
	/**
	 * Boxed, so it can be null when no rate is stored, and callers must check before unboxing.
	 */
	private Long limit;
	private Long testLimit;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAppKey() {
		return appKey;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public String getApiKey() {
		return apiKey;
	}

	public void setApiKey(String apiKey) {
		this.apiKey = apiKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHttpMethod() {
		return httpMethod;
	}

	public void setHttpMethod(String httpMethod) {
		this.httpMethod = httpMethod;
	}

	public String getApiPrefix() {
		return apiPrefix;
	}

	public void setApiPrefix(String apiPrefix) {
		this.apiPrefix = apiPrefix;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	public void setApiUrl(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	public String getScope() {
		return scope;
	}

	public void setScope(String scope) {
		this.scope = scope;
	}

	public Long getLimit() {
		return limit;
	}

	public void setLimit(Long limit) {
		this.limit = limit;
	}

	public Long getTestLimit() {
		return testLimit;
	}

	public void setTestLimit(Long testLimit) {
		this.testLimit = testLimit;
	}

}
