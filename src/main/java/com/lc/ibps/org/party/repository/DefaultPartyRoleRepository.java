/*
 * Declares role lookup by id and the lookup of the roles a user holds. The generic return lets a
 * caller receive the list as any subtype of PartyRolePo without a cast.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.PartyRolePo;

/**
 * 用户角色仓库，由 PartyRoleRepository 实现：同一个 Bean 按名称 partyRoleRepository 注入两种类型。
 */
public interface DefaultPartyRoleRepository {

	DefaultPartyRolePo get(String id);

	/**
	 * 用户拥有的角色：直接授予的，以及授予其组织、岗位的。
	 */
	<T extends PartyRolePo> List<T> findUserRolesByUserId(String userId);

}
