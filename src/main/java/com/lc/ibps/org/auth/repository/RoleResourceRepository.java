/*
 * Queries role grants in IBPS_AUTH_ROLE_RES and supplies a reusable SQL condition that other
 * repositories embed to filter resources by what an employee may use. Grants are split into PC and
 * app resources by which resource table holds the granted id.
 */
package com.lc.ibps.org.auth.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.auth.persistence.entity.RoleResourcePo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 角色资源仓库。
 */
@Repository
public class RoleResourceRepository extends AbstractRepository<RoleResourcePo> {

	public RoleResourceRepository() {
		super(RoleResourcePo.class, "IBPS_AUTH_ROLE_RES");
	}

	/**
	 * 资源 resId（SQL 表达式）授予了员工 :userId 的条件：授予其角色（含授予其组织、岗位的角色）；:isSuper 为真时不限。
	 */
	public static String granted(String resId) {
		// The caller must bind :isSuper and :userId. A true :isSuper satisfies the OR at once, and
		// a :userId with no employee row joins nothing, so then only the super flag can pass.
		return "(:isSuper OR EXISTS (SELECT 1 FROM IBPS_AUTH_ROLE_RES RR_ JOIN IBPS_PARTY_EMPLOYEE U_ ON U_.ID_ = :userId WHERE RR_.RES_ID_ = " + resId
				+ " AND " + PartyEntityRepository.holds(PartyType.ROLE.getValue(), "U_", "RR_.ROLE_ID_") + "))";
	}

	/**
	 * 角色的组织资源。
	 */
	public List<RoleResourcePo> findByPcResRoleIds(List<String> roleIds) {
		return findByRoleIds(roleIds, "IBPS_AUTH_RES");
	}

	/**
	 * 角色的移动端资源。
	 */
	public List<RoleResourcePo> findByAppResRoleIds(List<String> roleIds) {
		return findByRoleIds(roleIds, "IBPS_APP_RES");
	}

	private List<RoleResourcePo> findByRoleIds(List<String> roleIds, String resTable) {
		// resTable is concatenated into the SQL, so callers pass only the two fixed table names
		// above.
		return find(where("ROLE_ID_ IN (:roleIds) AND RES_ID_ IN (SELECT ID_ FROM " + resTable + ")"), "roleIds", roleIds);
	}

}
