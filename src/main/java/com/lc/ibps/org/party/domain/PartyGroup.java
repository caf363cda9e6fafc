/*
 * Saves a user group as a party entity of the group type and, when a member list is sent, replaces
 * its memberships in IBPS_PARTY_USER_GROUP.
 */
package com.lc.ibps.org.party.domain;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

/**
 * 用户组：保存时带成员（给出成员列表时以它替换），删除时成员关系一并删除。
 */
@Service
@Transactional
public class PartyGroup extends PartyEntity {

	public void save(PartyGroupPo po) {
		po.setPartyType(PartyType.GROUP.getValue());
		super.save(po);
		if (po.getPartyUserGroupPoList() != null) {
			// po.getId() is read only after super.save. An empty list clears all members, while a
			// null one keeps them.
			execute("DELETE FROM IBPS_PARTY_USER_GROUP WHERE GROUP_ID_ = :groupId", "groupId", po.getId());
			for (PartyUserGroupPo member : po.getPartyUserGroupPoList()) {
				addUserGroup(member.getUserId(), po.getId());
			}
		}
	}

	public void deleteByIdsCascade(String[] ids) {
		deleteByIds(ids);
	}

}
