/*
 * Repository for grant rows; its base query joins each grant to its registered API, so results
 * carry that API's fields.
 */
package com.lc.ibps.auth.repository;

import java.util.Collections;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 接口授权仓库，读出的授权带所授接口的属性。
 */
@Repository
public class AuthApiGrantRepository extends AbstractRepository<AuthApiGrantPo> {

	public AuthApiGrantRepository() {
		// The inner JOIN drops grants that have no matching API row, and the API's ID_ is not
		// selected, so any ID_ in the result comes from the grant.
		super(AuthApiGrantPo.class, "IBPS_AUTH_API_GRANT", "SELECT G.*, A.APP_KEY_, A.API_KEY_, A.NAME_, A.HTTP_METHOD_, A.API_PREFIX_, A.API_URL_, A.SCOPE_, "
				+ "A.LIMIT_, A.TEST_LIMIT_ FROM IBPS_AUTH_API_GRANT G JOIN IBPS_AUTH_APP_API A ON A.ID_ = G.API_ID_");
	}

	/**
	 * 授权表不分租户，没有要跳过的内部过滤。
	 */
	public void setSkipInternal() {
	}

	public void removeSkipInternal() {
	}

	public List<AuthApiGrantPo> findByGrantTypeGrantKey(String grantType, String grantKey, String appKey, String httpMethod, String apiPrefix) {
		// Delegates with a one-element list, so both forms build the same SQL.
		return findByGrantTypeGrantKeys(grantType, Collections.singletonList(grantKey), appKey, httpMethod, apiPrefix);
	}

	/**
	 * 授予给定对象的接口，应用为空时不限；请求方法和前缀由调用方比对。
	 */
	public List<AuthApiGrantPo> findByGrantTypeGrantKeys(String grantType, List<String> grantKeys, String appKey, String httpMethod, String apiPrefix) {
		// Example: type "role", keys ["a"] and app "x" give "GRANT_TYPE_ = :grantType AND
		// GRANT_KEY_ IN (:grantKeys) AND APP_KEY_ = :APP_KEY_"; the parameter takes the column's
		// name because and() names it that way.
		return find(where("GRANT_TYPE_ = :grantType AND GRANT_KEY_ IN (:grantKeys)" + AuthAppApiRepository.and("APP_KEY_", appKey)), "grantType", grantType,
				"grantKeys", grantKeys, "APP_KEY_", appKey);
	}

}
