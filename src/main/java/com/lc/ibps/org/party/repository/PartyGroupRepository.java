/*
 * Reads user groups from the shared party entity table, with the base query limited to rows whose
 * PARTY_TYPE_ is 'group'. loadCascade fetches one group by id, loads its membership rows through
 * the injected user-group relation repository, hands them to PartyUserGroupBuilder.build, and then
 * sets them on the group.
 */
package com.lc.ibps.org.party.repository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.builder.PartyUserGroupBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;

/**
 * 用户组仓库：参与者表中的用户组。
 */
@Repository
public class PartyGroupRepository extends AbstractRepository<PartyGroupPo> {

	@Resource
	private PartyUserGroupRepository partyUserGroupRepository;

	public PartyGroupRepository() {
		super(PartyGroupPo.class, "IBPS_PARTY_ENTITY", "SELECT * FROM IBPS_PARTY_ENTITY WHERE PARTY_TYPE_ = 'group'");
	}

	public PartyGroupPo getByAlias(String alias) {
		return getOne(where("ALIAS_ = :alias"), "alias", alias);
	}

	/**
	 * 用户组及其成员。
	 */
	public PartyGroupPo loadCascade(String id) {
		PartyGroupPo po = get(id);
		if (po != null) {
			// Members are loaded only when the group exists, so a missing id returns null without
			// querying the relation table.
			List<PartyUserGroupPo> members = partyUserGroupRepository.findByGroupId(id);
			PartyUserGroupBuilder.build(members);
			po.setPartyUserGroupPoList(members);
		}
		return po;
	}

}
