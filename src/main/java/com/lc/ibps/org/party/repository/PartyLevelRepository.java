/*
 * Repository over IBPS_PARTY_LEVEL built with the two-argument base constructor, so it has no
 * custom base query and no finders of its own.
 */
package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyLevelPo;

/**
 * 参与者等级仓库。
 */
@Repository
public class PartyLevelRepository extends AbstractRepository<PartyLevelPo> {

	public PartyLevelRepository() {
		super(PartyLevelPo.class, "IBPS_PARTY_LEVEL");
	}

}
