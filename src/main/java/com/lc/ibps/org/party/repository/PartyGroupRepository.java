package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;

/**
 * 用户组仓库：参与者表中的用户组。
 */
@Repository
public class PartyGroupRepository extends AbstractRepository<PartyGroupPo> {

	public PartyGroupRepository() {
		super(PartyGroupPo.class, "IBPS_PARTY_ENTITY", "SELECT * FROM IBPS_PARTY_ENTITY WHERE PARTY_TYPE_ = 'group'");
	}

}
