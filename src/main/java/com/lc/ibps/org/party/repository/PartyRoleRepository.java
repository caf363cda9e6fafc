/*
 * Reads roles from the shared party entity table, joined to IBPS_AUTH_SUBSYSTEM for
 * SUB_SYSTEM_NAME_, and also serves them through the DefaultPartyRoleRepository interface. The
 * base class receives DefaultPartyRolePo.class through a raw cast, so rows are built as that
 * subclass while the generic type stays PartyRolePo. get and findUserRolesByUserId then cast back
 * to the narrower types.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

/**
 * 角色仓库：参与者表中的角色，读出的都是 DefaultPartyRolePo。
 */
@Repository
public class PartyRoleRepository extends AbstractRepository<PartyRolePo> implements DefaultPartyRoleRepository {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public PartyRoleRepository() {
		// The raw Class cast is what allows DefaultPartyRolePo.class to be passed where
		// Class<PartyRolePo> is expected. The LEFT JOIN keeps roles that have no subsystem.
		super((Class) DefaultPartyRolePo.class, "IBPS_PARTY_ENTITY", "SELECT E.*, S.NAME_ AS SUB_SYSTEM_NAME_ FROM IBPS_PARTY_ENTITY E"
				+ " LEFT JOIN IBPS_AUTH_SUBSYSTEM S ON S.ID_ = E.SUB_SYSTEM_ID_ WHERE E.PARTY_TYPE_ = 'role'");
	}

	/**
	 * 带子系统名的角色，按过滤器（如 SUB_SYSTEM_ID_）查询。
	 */
	public List<PartyRolePo> queryWithSysBySysId(QueryFilter queryFilter) {
		return query(queryFilter);
	}

	public List<PartyRolePo> queryWithSys() {
		return findAll();
	}

	@Override
	public DefaultPartyRolePo get(String id) {
		// The cast relies on DefaultPartyRolePo being the entity class given to the base
		// constructor. A missing id yields null, which casts without error.
		return (DefaultPartyRolePo) super.get(id);
	}

	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public <T extends PartyRolePo> List<T> findUserRolesByUserId(String userId) {
		// This is an unchecked cast to the caller's T, so an element that is not a T fails only
		// when the caller reads it.
		return (List) findRoleByUID(userId);
	}

	/**
	 * 用户拥有的角色：直接授予的，以及授予其组织、岗位的。
	 */
	public List<PartyRolePo> findRoleByUID(String userId) {
		return find(where("EXISTS (SELECT 1 FROM IBPS_PARTY_EMPLOYEE E WHERE E.ID_ = :userId AND "
				+ PartyEntityRepository.holds(PartyType.ROLE.getValue(), "E", "T_.ID_") + ")"), "userId", userId);
	}

	/**
	 * 被授予角色的参与者（员工、组织、岗位）的 id。
	 */
	public List<String> findPartyIds(String roleId) {
		// Bypasses the base query and reads IBPS_PARTY_ROLE_REL directly through the JDBC template
		// with a named-parameter map. Repeated rows come back as repeated ids.
		return jdbcTemplate.queryForList("SELECT PARTY_ID_ FROM IBPS_PARTY_ROLE_REL WHERE ROLE_ID_ = :roleId", params("roleId", roleId), String.class);
	}

}
