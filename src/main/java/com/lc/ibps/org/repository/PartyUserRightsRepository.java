/*
 * Reads IBPS_PARTY_USER_RIGHTS rows through the base repository; findByUserId returns every row
 * for one user, with the id bound as :userId.
 */
package com.lc.ibps.org.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.persistence.entity.PartyUserRightsPo;

/**
 * 用户权限仓库。
 */
@Repository
public class PartyUserRightsRepository extends AbstractRepository<PartyUserRightsPo> {

	public PartyUserRightsRepository() {
		super(PartyUserRightsPo.class, "IBPS_PARTY_USER_RIGHTS");
	}

	public List<PartyUserRightsPo> findByUserId(String userId) {
		return find(where("USER_ID_ = :userId"), "userId", userId);
	}

}
