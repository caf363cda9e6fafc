/*
 * Repository for third-party client records in table IBPS_AUTH_CLIENT. Its main job is to answer
 * whether a client holds a given scope.
 */
package com.lc.ibps.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.auth.persistence.entity.AuthClientPo;
import com.lc.ibps.base.framework.repository.AbstractRepository;

/**
 * 第三方客户端仓库。
 */
@Repository
public class AuthClientRepository extends AbstractRepository<AuthClientPo> {

	public AuthClientRepository() {
		super(AuthClientPo.class, "IBPS_AUTH_CLIENT");
	}

	/**
	 * 客户端是否有作用域 scope。
	 */
	public boolean isValidScope4Cache(String clientId, String scope) {
		// Both the stored comma list and the scope are wrapped in commas, so only whole entries
		// match: SCOPE_ read,write with scope read searches for ,read, in ,read,write, and
		// succeeds, while rea does not match.
		return count("SELECT COUNT(*) FROM IBPS_AUTH_CLIENT WHERE ID_ = :id AND LOCATE(:scope, CONCAT(',', SCOPE_, ',')) > 0", "id", clientId, "scope",
				"," + scope + ",") > 0;
	}

}
