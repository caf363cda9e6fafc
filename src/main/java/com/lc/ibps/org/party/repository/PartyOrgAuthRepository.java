/*
 * Reads IBPS_PARTY_ORG_AUTH rows through the base repository, and its one finder returns every row
 * whose USER_ID_ matches.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyOrgAuthPo;

/**
 * 分级管理员可管理组织的仓库。
 */
@Repository
public class PartyOrgAuthRepository extends AbstractRepository<PartyOrgAuthPo> {

	public PartyOrgAuthRepository() {
		super(PartyOrgAuthPo.class, "IBPS_PARTY_ORG_AUTH");
	}

	public List<PartyOrgAuthPo> findByUserId(String userId) {
		// The user id is bound as the named parameter :userId and is never spliced into the SQL
		// text.
		return find(where("USER_ID_ = :userId"), "userId", userId);
	}

}
