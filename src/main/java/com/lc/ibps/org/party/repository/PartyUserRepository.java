package com.lc.ibps.org.party.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 登录用户仓库，带员工姓名。
 */
@Repository
public class PartyUserRepository extends AbstractRepository<PartyUserPo> {

	public PartyUserRepository() {
		super(PartyUserPo.class, "IBPS_PARTY_USER", "SELECT U.*, E.NAME_ AS FULLNAME_ FROM IBPS_PARTY_USER U LEFT JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = U.ID_");
	}

	public PartyUserPo getByAccount(String account) {
		return getOne(where("ACCOUNT_ = :account"), "account", account);
	}

}
