package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;

/**
 * 用户角色仓库。
 */
@Repository
public class DefaultPartyRoleRepository extends AbstractRepository<DefaultPartyRolePo> {

	public DefaultPartyRoleRepository() {
		super(DefaultPartyRolePo.class, "IBPS_PARTY_ENTITY", "SELECT * FROM IBPS_PARTY_ENTITY WHERE PARTY_TYPE_ = 'role'");
	}

	/**
	 * 用户拥有的角色：直接授予的，以及授予其组织、岗位的。
	 */
	public List<DefaultPartyRolePo> findUserRolesByUserId(String userId) {
		return find(where("EXISTS (SELECT 1 FROM IBPS_PARTY_EMPLOYEE E WHERE E.ID_ = :userId AND "
				+ PartyEntityRepository.holds(PartyType.ROLE.getValue(), "E", "T_.ID_") + ")"), "userId", userId);
	}

}
