/*
 * Declares the HTTP contract under /auth/apiGrant for access checks, and each of its four
 * endpoints returns an APIResult that wraps a Boolean.
 */
package com.lc.ibps.platform.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * 接口授权判断（供网关调用）：接口是否可匿名访问，账号或客户端是否有权访问，及限流。
 */
@RequestMapping("/auth/apiGrant")
@ResponseBody
public interface IAuthApiGrantService {

	@RequestMapping(value = "/hasAnonymousApiGrant", method = RequestMethod.GET)
	APIResult<Boolean> hasAnonymousApiGrant(String uri);

	@RequestMapping(value = "/hasApiGrant", method = RequestMethod.GET)
	APIResult<Boolean> hasApiGrant(String uri, String clientId, String account);

	/**
	 * The Java overloads reuse the names hasAnonymousApiGrant and hasApiGrant, so the request
	 * paths tell the app-scoped variants apart. Those variants add appKey, the HTTP method and an
	 * API prefix.
	 */
	@RequestMapping(value = "/hasAnonymousApiGrantOfApp", method = RequestMethod.GET)
	APIResult<Boolean> hasAnonymousApiGrant(String appKey, String uri, String httpMethod, String apiPrefix);

	@RequestMapping(value = "/hasApiGrantOfApp", method = RequestMethod.GET)
	APIResult<Boolean> hasApiGrant(String appKey, String uri, String clientId, String account, String httpMethod, String apiPrefix);

}
