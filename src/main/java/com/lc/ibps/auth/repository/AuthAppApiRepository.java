/*
 * Repository for registered APIs; its and() helper builds optional equality conditions and is
 * shared with AuthApiGrantRepository.
 */
package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.persistence.entity.AuthAppApiPo;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 应用注册的接口仓库。
 */
@Repository
public class AuthAppApiRepository extends AbstractRepository<AuthAppApiPo> {

	public AuthAppApiRepository() {
		super(AuthAppApiPo.class, "IBPS_AUTH_APP_API");
	}

	/**
	 * 值不为空时列等于它的条件，参数名为列名。
	 */
	static String and(String column, String value) {
		// Only null or zero-length values count as empty, so whitespace still adds the condition;
		// ("HTTP_METHOD_", "GET") gives " AND HTTP_METHOD_ = :HTTP_METHOD_", and because the
		// column is concatenated, pass only fixed column names.
		return StringUtil.isEmpty(value) ? "" : " AND " + column + " = :" + column;
	}

	/**
	 * 地址为 uri 的接口，应用、请求方法和前缀为空时不限。
	 */
	public AuthAppApiPo getByApiMethodPrefixUri4Cache(String appKey, String httpMethod, String apiPrefix, String uri) {
		// Each optional part is added only when its value is present, so an empty appKey leaves
		// just the method and prefix conditions after API_URL_ = :uri.
		return getOne(where("API_URL_ = :uri" + and("APP_KEY_", appKey) + and("HTTP_METHOD_", httpMethod) + and("API_PREFIX_", apiPrefix)), "uri", uri,
				"APP_KEY_", appKey, "HTTP_METHOD_", httpMethod, "API_PREFIX_", apiPrefix);
	}

}
