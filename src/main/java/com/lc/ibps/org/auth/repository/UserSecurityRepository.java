/*
 * Repository for password rules in IBPS_AUTH_USER_SECURITY that adds a lookup of the default rule.
 */
package com.lc.ibps.org.auth.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.UserSecurityPo;

/**
 * 密码规则仓库。
 */
@Repository
public class UserSecurityRepository extends AbstractRepository<UserSecurityPo> {

	public UserSecurityRepository() {
		super(UserSecurityPo.class, "IBPS_AUTH_USER_SECURITY");
	}

	public UserSecurityPo getDefaultUserSecurity() {
		// Filters on IS_DEFAULT_ = 'Y' only; a rule flagged any other way is never returned here.
		return getOne(where("IS_DEFAULT_ = 'Y'"));
	}

}
