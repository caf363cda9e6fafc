/*
 * Copies the API grants of resources to a role, inserting role grants through the grant repository
 * only for APIs the role does not hold yet.
 */
package com.lc.ibps.auth.domain;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.auth.constants.ApiGrantType;
import com.lc.ibps.auth.persistence.entity.AuthApiGrantPo;
import com.lc.ibps.auth.repository.AuthApiGrantRepository;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;

/**
 * 应用接口的授权。
 */
@Service
public class AuthAppApi extends AbstractDomain {

	@Resource
	private AuthApiGrantRepository authApiGrantRepository;

	/**
	 * 把授予资源（别名 grantKeys）的接口也授予角色 roleAlias，已授予的不重复。
	 */
	public void resSynToRole(String roleAlias, List<String> grantKeys) {
		// A null app key, method and prefix read the grants of every app.
		for (AuthApiGrantPo grant : authApiGrantRepository.findByGrantTypeGrantKeys(ApiGrantType.RES.getValue(), grantKeys, null, null, null)) {
			// The check runs against the table before each insert.
			if (count("SELECT COUNT(*) FROM IBPS_AUTH_API_GRANT WHERE GRANT_TYPE_ = :grantType AND GRANT_KEY_ = :grantKey AND API_ID_ = :apiId", "grantType",
					ApiGrantType.ROLE.getValue(), "grantKey", roleAlias, "apiId", grant.getApiId()) == 0) {
				// The fetched object is reused as the new row; a fresh id keeps it from taking the
				// resource grant's id.
				grant.setId(UniqueIdUtil.getId());
				grant.setGrantType(ApiGrantType.ROLE.getValue());
				grant.setGrantKey(roleAlias);
				authApiGrantRepository.create(grant);
			}
		}
	}

}
