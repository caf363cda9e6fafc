package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;

/**
 * 参与者的用户：员工的登录用户，带姓名、主组织和岗位。
 * 带 4Cache 的方法与不带的相同：本服务直接查库。
 */
@Repository
public class DefaultPartyUserRepository extends AbstractRepository<DefaultPartyUserPo> {

	public DefaultPartyUserRepository() {
		super(DefaultPartyUserPo.class, "IBPS_PARTY_USER", "SELECT U.*, E.NAME_ AS FULLNAME_, E.GROUP_ID_, E.POSITIONS_ FROM IBPS_PARTY_USER U"
				+ " JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = U.ID_");
	}

	/**
	 * 与参与者 entityId 有关系 relType 的用户。
	 */
	public List<DefaultPartyUserPo> findByCurrUserIdRelType(String entityId, String partyType, String relType) {
		return find(where("ID_ IN (SELECT SUB_PID_ FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :id AND BIZ_ = :biz)"), "id", entityId, "biz", relType);
	}

	public List<DefaultPartyUserPo> findByCurrUserIdRelType4Cahe(String entityId, String partyType, String relType) {
		return findByCurrUserIdRelType(entityId, partyType, relType);
	}

	/**
	 * 拥有角色的用户 id，逗号分隔。
	 */
	public String findUserByRoleId(String roleId) {
		List<String> ids = new ArrayList<String>();
		for (DefaultPartyUserPo user : findByParty("role", roleId)) {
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
		return find(where(PartyEntityRepository.holds(partyType, "T_", ":partyId")), "partyId", partyId);
	}

	public List<DefaultPartyUserPo> findByParty4Cache(String partyType, String partyId) {
		return findByParty(partyType, partyId);
	}

}
