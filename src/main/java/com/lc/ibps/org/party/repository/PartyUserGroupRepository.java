/*
 * Reads IBPS_PARTY_USER_GROUP membership rows by group or by user. findByGroupId and
 * findUserIdsByGroupId4Cache both delegate to findUserIdsByGroupId, so all three run the same
 * query, and the group repository's loadCascade uses findByGroupId.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

/**
 * 用户与用户组的关系仓库。带 4Cache 的方法与不带的相同：本服务直接查库。
 */
@Repository
public class PartyUserGroupRepository extends AbstractRepository<PartyUserGroupPo> {

	public PartyUserGroupRepository() {
		super(PartyUserGroupPo.class, "IBPS_PARTY_USER_GROUP");
	}

	/**
	 * Returns whole membership rows rather than bare user ids.
	 */
	public List<PartyUserGroupPo> findUserIdsByGroupId(String groupId) {
		return find(where("GROUP_ID_ = :groupId"), "groupId", groupId);
	}

	public List<PartyUserGroupPo> findByGroupId(String groupId) {
		return findUserIdsByGroupId(groupId);
	}

	public List<PartyUserGroupPo> findByUserId(String userId) {
		return find(where("USER_ID_ = :userId"), "userId", userId);
	}

	public List<PartyUserGroupPo> findUserIdsByGroupId4Cache(String groupId) {
		return findUserIdsByGroupId(groupId);
	}

}
