/*
 * Repository over IBPS_PARTY_REL, where each row ties a main party (MAIN_PID_) to a sub party
 * (SUB_PID_) under a relation type (BIZ_).
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyRelPo;

/**
 * 参与者关系仓库。
 */
@Repository
public class PartyRelRepository extends AbstractRepository<PartyRelPo> {

	public PartyRelRepository() {
		super(PartyRelPo.class, "IBPS_PARTY_REL");
	}

	public PartyRelPo getByMainIdSubIdBiz(String mainId, String subId, PartyRelType biz) {
		// Looks up the single row for the triple, comparing BIZ_ with biz.key(); a null biz throws
		// NullPointerException.
		return getOne(where("MAIN_PID_ = :mainId AND SUB_PID_ = :subId AND BIZ_ = :biz"), "mainId", mainId, "subId", subId, "biz", biz.key());
	}

}
