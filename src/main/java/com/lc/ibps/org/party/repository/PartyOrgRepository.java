/*
 * Reads organizations from the shared party entity table, joined to IBPS_PARTY_LEVEL so that each
 * row also carries LEVEL_NAME_ and repeats its alias as ORG_ALIAS_. The finders add WHERE
 * fragments on top of that base query. canDelete is a guard that returns nothing and throws
 * OrgException, so callers run it before deleting.
 */
package com.lc.ibps.org.party.repository;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyOrgPo;

/**
 * 组织仓库：参与者表中的组织，带等级名。
 */
@Repository
public class PartyOrgRepository extends AbstractRepository<PartyOrgPo> {

	public PartyOrgRepository() {
		// The LEFT JOIN keeps organizations that have no level; for those rows LEVEL_NAME_ is
		// null.
		super(PartyOrgPo.class, "IBPS_PARTY_ENTITY", "SELECT E.*, E.ALIAS_ AS ORG_ALIAS_, L.NAME_ AS LEVEL_NAME_ FROM IBPS_PARTY_ENTITY E"
				+ " LEFT JOIN IBPS_PARTY_LEVEL L ON L.ID_ = E.LEVEL_ID_ WHERE E.PARTY_TYPE_ = 'org'");
	}

	public List<PartyOrgPo> queryWithLevel(QueryFilter queryFilter) {
		return query(queryFilter);
	}

	/**
	 * 用户所在的组织。
	 */
	public List<PartyOrgPo> findByUserId(String userId) {
		// PartyEntityRepository.holds builds the SQL condition that tests employee E against the
		// outer organization row T_.ID_, so the membership rule lives in that one method.
		return find(where("EXISTS (SELECT 1 FROM IBPS_PARTY_EMPLOYEE E WHERE E.ID_ = :userId AND "
				+ PartyEntityRepository.holds(PartyType.ORG.getValue(), "E", "T_.ID_") + ")"), "userId", userId);
	}

	public List<PartyOrgPo> findByLevelIds(List<String> levelIds) {
		return find(where("LEVEL_ID_ IN (:levelIds)"), "levelIds", levelIds);
	}

	/**
	 * 有下级组织或有员工的组织不能删除。
	 */
	public void canDelete(String[] ids) {
		List<String> list = Arrays.asList(ids);
		// Both checks send the whole id list in one query each. Sub-organizations are checked
		// before employees, so an organization that has both gets the sub-organization message.
		if (count("SELECT COUNT(*) FROM IBPS_PARTY_ENTITY WHERE PARENT_ID_ IN (:ids) AND PARTY_TYPE_ = 'org'", "ids", list) > 0) {
			throw new OrgException("组织下还有下级组织，不能删除");
		}
		if (count("SELECT COUNT(*) FROM IBPS_PARTY_EMPLOYEE WHERE GROUP_ID_ IN (:ids)", "ids", list) > 0) {
			throw new OrgException("组织下还有员工，不能删除");
		}
	}

}
