/*
 * Finds login users, joined to their employee row for full name, main organization and positions,
 * by relation, by party membership and by role. Party membership reuses
 * PartyEntityRepository.holds. The role selector queries delegate to the injected
 * PartyUserRepository and choose among its any, in and within queries from the role arguments.
 * Each 4Cache or 4Cahe variant only calls its plain counterpart, so both return the same result.
 */
package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 参与者的用户：员工的登录用户，带姓名、主组织和岗位；选择器按角色查询用户（id 为空或 0 时不限，当前和指定的角色为空时没有用户）。
 * 带 4Cache 的方法与不带的相同：本服务直接查库。
 */
@Repository
public class DefaultPartyUserRepository extends AbstractRepository<DefaultPartyUserPo> {

	private static final String ROLE = PartyType.ROLE.getValue();

	@Resource
	private PartyUserRepository partyUserRepository;

	public DefaultPartyUserRepository() {
		// The inner JOIN on equal ids means a user with no employee row is never returned, and the
		// employee name comes back as FULLNAME_.
		super(DefaultPartyUserPo.class, "IBPS_PARTY_USER", "SELECT U.*, E.NAME_ AS FULLNAME_, E.GROUP_ID_, E.POSITIONS_ FROM IBPS_PARTY_USER U"
				+ " JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = U.ID_");
	}

	/**
	 * 与参与者 entityId 有关系 relType 的用户。
	 */
	public List<DefaultPartyUserPo> findByCurrUserIdRelType(String entityId, String partyType, String relType) {
		// Returns the users on the sub side of relations whose main side is entityId and whose
		// type is relType.
		return find(where("ID_ IN (SELECT SUB_PID_ FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :id AND BIZ_ = :biz)"), "id", entityId, "biz", relType);
	}

	public List<DefaultPartyUserPo> findByCurrUserIdRelType4Cahe(String entityId, String partyType, String relType) {
		return findByCurrUserIdRelType(entityId, partyType, relType);
	}

	/**
	 * 拥有角色的用户 id，逗号分隔。
	 */
	public String findUserByRoleId(String roleId) {
		// Collects ids in query order and joins them, e.g. users u1 and u2 give "u1,u2", and no
		// users give an empty string.
		List<String> ids = new ArrayList<String>();
		for (DefaultPartyUserPo user : findByParty(ROLE, roleId)) {
			ids.add(user.getId());
		}
		return String.join(",", ids);
	}

	public String findUserByRoleId4Cache(String roleId) {
		return findUserByRoleId(roleId);
	}

	/**
	 * 属于参与者的用户（组织、岗位、角色、用户组或员工本身）。
	 */
	public List<DefaultPartyUserPo> findByParty(String partyType, String partyId) {
		// holds is given T_ as the alias of the user row and the bound :partyId as the party. It
		// picks the membership rule by partyType and otherwise matches the user's own id.
		return find(where(PartyEntityRepository.holds(partyType, "T_", ":partyId")), "partyId", partyId);
	}

	public List<DefaultPartyUserPo> findByParty4Cache(String partyType, String partyId) {
		return findByParty(partyType, partyId);
	}

	/**
	 * 拥有参数 roleIds（列表）中某个角色的用户，没有该参数时为全部用户。
	 */
	@SuppressWarnings("unchecked")
	public List<PartyUserPo> queryByRoleIds(QueryFilter queryFilter) {
		// roleIds arrives as a list in the filter params and is joined with commas, e.g. [r1, r2]
		// becomes "r1,r2". A missing parameter passes null to in.
		List<String> roleIds = (List<String>) queryFilter.getParams().get("roleIds");
		return partyUserRepository.in(queryFilter, ROLE, roleIds == null ? null : String.join(",", roleIds), false);
	}

	/**
	 * 拥有角色的用户，不限角色时为有角色的用户。
	 */
	public List<PartyUserPo> query4RoleAll(QueryFilter queryFilter, String roleId) {
		// When root accepts roleId the query is not narrowed to one role and any is used;
		// otherwise in restricts the result to that role id.
		return PartyUserRepository.root(roleId) ? partyUserRepository.any(queryFilter, ROLE) : partyUserRepository.in(queryFilter, ROLE, roleId, false);
	}

	public List<PartyUserPo> query4RoleCurrent(QueryFilter queryFilter, String roleIds) {
		// within limits users to the comma-separated roleIds.
		return partyUserRepository.within(queryFilter, ROLE, roleIds, false);
	}

	public List<PartyUserPo> query4RoleAssignation(QueryFilter queryFilter, String roleId, String roleIds) {
		// A root roleId falls back to the whole roleIds string, while any other roleId is used
		// alone, e.g. r3 with roleIds "r1,r2" searches only r3.
		return partyUserRepository.within(queryFilter, ROLE, PartyUserRepository.root(roleId) ? roleIds : roleId, false);
	}

}
