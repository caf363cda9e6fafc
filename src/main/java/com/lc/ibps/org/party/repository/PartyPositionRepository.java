/*
 * Reads positions from the shared party entity table, self-joined to the owning organization row
 * for ORG_NAME_ and to IBPS_PARTY_LEVEL for LEVEL_NAME_. Main-post and principal flags come from
 * IBPS_PARTY_REL rows keyed by position (MAIN_PID_), employee (SUB_PID_) and relation type (BIZ_).
 * The query methods share the base query and differ only in the filter or WHERE fragment they add.
 * canDelete throws instead of returning a result.
 */
package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.persistence.entity.PartyPositionPo;

/**
 * 岗位仓库：参与者表中的岗位，带所属组织名和等级名。
 */
@Repository
public class PartyPositionRepository extends AbstractRepository<PartyPositionPo> {

	public PartyPositionRepository() {
		// The LEFT JOINs keep positions that have no organization or level, with the joined names
		// left null; queryOrgIsNull depends on those rows surviving.
		super(PartyPositionPo.class, "IBPS_PARTY_ENTITY", "SELECT E.*, E.ALIAS_ AS POS_ALIAS_, O.NAME_ AS ORG_NAME_, L.NAME_ AS LEVEL_NAME_ FROM IBPS_PARTY_ENTITY E"
				+ " LEFT JOIN IBPS_PARTY_ENTITY O ON O.ID_ = E.ORG_ID_ LEFT JOIN IBPS_PARTY_LEVEL L ON L.ID_ = E.LEVEL_ID_ WHERE E.PARTY_TYPE_ = 'position'");
	}

	/**
	 * 未分配组织的岗位。
	 */
	public List<PartyPositionPo> queryOrgIsNull(QueryFilter queryFilter) {
		return query(where("ORG_ID_ IS NULL"), queryFilter);
	}

	public List<PartyPositionPo> queryWithOrg(QueryFilter queryFilter) {
		// This is the same as query(queryFilter), because the organization and level names already
		// come from the base query.
		return query(queryFilter);
	}

	/**
	 * 按 ORG_ID_ 条件查询组织下的岗位，带等级。
	 */
	public List<PartyPositionPo> queryWithLevelByOrgId(QueryFilter queryFilter) {
		// The ORG_ID_ condition must already be in the filter the caller passes, because nothing
		// here adds it.
		return query(queryFilter);
	}

	public PartyPositionPo getByAlias(String alias) {
		return getOne(where("ALIAS_ = :alias"), "alias", alias);
	}

	public List<PartyPositionPo> findByLevelIds(List<String> levelIds) {
		return find(where("LEVEL_ID_ IN (:levelIds)"), "levelIds", levelIds);
	}

	/**
	 * 用户所在的岗位。
	 */
	public List<PartyPositionPo> findByUserId(String userId) {
		return find(where("EXISTS (SELECT 1 FROM IBPS_PARTY_EMPLOYEE E WHERE E.ID_ = :userId AND "
				+ PartyEntityRepository.holds(PartyType.POSITION.getValue(), "E", "T_.ID_") + ")"), "userId", userId);
	}

	/**
	 * 给定的岗位，带组织名，并标出员工是否为主岗位、负责人。
	 */
	public List<PartyPositionPo> queryWithOrgByIds(List<String> ids, String employeeId, PartyRelType mainPost, PartyRelType principal) {
		return queryWithOrgByIds(ids, employeeId, mainPost, principal, null);
	}

	/**
	 * 同上，分页为空时不分页。
	 */
	public List<PartyPositionPo> queryWithOrgByIds(List<String> ids, String employeeId, PartyRelType mainPost, PartyRelType principal, Page page) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		queryFilter.setPage(page);
		// ids is passed as both the value and the real value of an IN condition on ID_.
		queryFilter.addFilterWithRealValue("ID_", ids, ids, QueryOP.IN);
		List<PartyPositionPo> list = query(queryFilter);
		// Each returned position costs two extra COUNT queries, one per relation type. For
		// example, 10 positions issue 20 counts on top of the main query.
		for (PartyPositionPo po : list) {
			// The flags are set as the strings Y and N, not as booleans.
			po.setIsMainPost(isRel(po.getId(), employeeId, mainPost) ? "Y" : "N");
			po.setIsPrincipal(isRel(po.getId(), employeeId, principal) ? "Y" : "N");
		}
		return list;
	}

	private boolean isRel(String positionId, String employeeId, PartyRelType biz) {
		// Returns true when at least one matching relation row exists, comparing BIZ_ with
		// biz.key(). A null biz throws NullPointerException before the query runs.
		return count("SELECT COUNT(*) FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :p AND SUB_PID_ = :e AND BIZ_ = :biz", "p", positionId, "e", employeeId, "biz", biz.key()) > 0;
	}

	/**
	 * 用户的主岗位。
	 */
	public PartyPositionPo findMainPostByUserId(String userId) {
		// Selects the position whose id appears as MAIN_PID_ in a MAIN_POST relation that has the
		// user as SUB_PID_.
		return getOne(where("ID_ IN (SELECT MAIN_PID_ FROM IBPS_PARTY_REL WHERE SUB_PID_ = :userId AND BIZ_ = :biz)"), "userId", userId, "biz",
				PartyRelType.MAIN_POST.key());
	}

	/**
	 * 各员工的主岗位，subPid 为员工 id。
	 */
	public List<PartyPositionPo> findMainPostByUserIds(List<String> userIds) {
		// The early return avoids sending an empty IN () list to the database, which would be
		// invalid SQL. It returns a new mutable list.
		if (userIds.isEmpty()) {
			return new ArrayList<PartyPositionPo>();
		}
		// Wraps the base query as T_ and joins the relations, so each row also carries R.SUB_PID_,
		// the employee it is main post for. A position that is main post for two users appears
		// twice.
		return find("SELECT T_.*, R.SUB_PID_ FROM (" + select + ") T_ JOIN IBPS_PARTY_REL R ON R.MAIN_PID_ = T_.ID_ WHERE R.BIZ_ = :biz AND R.SUB_PID_ IN (:userIds)",
				"biz", PartyRelType.MAIN_POST.key(), "userIds", userIds);
	}

	/**
	 * 有下级岗位或有员工的岗位不能删除。
	 */
	public void canDelete(String[] ids) {
		List<String> list = Arrays.asList(ids);
		// Sub-positions are checked for all ids in one query. Employees are checked one id at a
		// time because holds is given a single bound :id, so three ids cost up to one plus three
		// counts.
		if (count("SELECT COUNT(*) FROM IBPS_PARTY_ENTITY WHERE PARENT_ID_ IN (:ids) AND PARTY_TYPE_ = 'position'", "ids", list) > 0) {
			throw new OrgException("岗位下还有下级岗位，不能删除");
		}
		for (String id : ids) {
			if (count("SELECT COUNT(*) FROM IBPS_PARTY_EMPLOYEE E WHERE " + PartyEntityRepository.holds(PartyType.POSITION.getValue(), "E", ":id"), "id", id) > 0) {
				throw new OrgException("岗位上还有员工，不能删除");
			}
		}
	}

}
