/*
 * Loads login users and answers user-picker queries scoped to organisations, positions or groups.
 * Every query4 method reduces to in, within or any, which wrap SELECTOR in a subquery aliased U_
 * and add the membership condition built by PartyEntityRepository. The variants differ only in how
 * a root or blank id is treated: Default returns all users, All returns users belonging to any
 * party of the type, and Current and Assignation never widen to all users.
 */
package com.lc.ibps.org.party.repository;

import java.util.Arrays;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.builder.PartyEntityTreeBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;

/**
 * 登录用户仓库，带员工姓名；选择器按组织、岗位、用户组查询用户（id 为空或 0 时不限）。
 */
@Repository
public class PartyUserRepository extends AbstractRepository<PartyUserPo> {

	/**
	 * 选择器用的用户：不带密码，带员工的姓名、主组织、岗位和状态以便过滤
	 */
	private static final String SELECTOR = "SELECT U.ID_, U.ACCOUNT_, U.IS_SUPER_, E.NAME_ AS FULLNAME_, E.NAME_, E.GROUP_ID_, E.POSITIONS_, E.STATUS_"
			+ " FROM IBPS_PARTY_USER U JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = U.ID_";

	/**
	 * Party type codes handed to PartyEntityRepository to choose which membership the U_ condition
	 * tests.
	 */
	private static final String ORG = PartyType.ORG.getValue();
	private static final String POSITION = PartyType.POSITION.getValue();
	private static final String GROUP = PartyType.GROUP.getValue();

	public PartyUserRepository() {
		// The LEFT JOIN keeps users without an employee row, with null name, mobile and email,
		// whereas SELECTOR's inner join drops such users from picker results.
		super(PartyUserPo.class, "IBPS_PARTY_USER", "SELECT U.*, E.NAME_ AS FULLNAME_, E.MOBILE_, E.EMAIL_ FROM IBPS_PARTY_USER U LEFT JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = U.ID_");
	}

	public PartyUserPo getByAccount(String account) {
		return getOne(where("ACCOUNT_ = :account"), "account", account);
	}

	/**
	 * 本服务不缓存，查询总是读库。
	 */
	public void setForUpdate() {
	}

	public void removeForUpdate() {
	}

	public List<PartyUserPo> query4OrgDefault(QueryFilter queryFilter, String orgId) {
		return in(queryFilter, ORG, root(orgId) ? null : orgId, false);
	}

	public List<PartyUserPo> query4PositionDefault(QueryFilter queryFilter, String positionId) {
		return in(queryFilter, POSITION, root(positionId) ? null : positionId, false);
	}

	public List<PartyUserPo> query4GroupDefault(QueryFilter queryFilter, String groupId) {
		return in(queryFilter, GROUP, root(groupId) ? null : groupId, false);
	}

	/**
	 * 组织下（含下级）的用户，不限组织时为有组织的用户。
	 */
	public List<PartyUserPo> query4OrgAll(QueryFilter queryFilter, String orgId) {
		// Unlike query4OrgDefault, a root id returns only users that belong to some organisation,
		// and a specific id includes its sub-organisations.
		return root(orgId) ? any(queryFilter, ORG) : in(queryFilter, ORG, orgId, true);
	}

	public List<PartyUserPo> query4PositionAll(QueryFilter queryFilter, String positionId) {
		return root(positionId) ? any(queryFilter, POSITION) : in(queryFilter, POSITION, positionId, true);
	}

	public List<PartyUserPo> query4GroupAll(QueryFilter queryFilter, String groupId) {
		// Groups pass includeSub false even in the All variant.
		return root(groupId) ? any(queryFilter, GROUP) : in(queryFilter, GROUP, groupId, false);
	}

	public List<PartyUserPo> query4OrgCurrent(QueryFilter queryFilter, String orgId, boolean includeSub) {
		return within(queryFilter, ORG, orgId, includeSub);
	}

	public List<PartyUserPo> query4PositionCurrent(QueryFilter queryFilter, String positionIds, boolean includeSub) {
		return within(queryFilter, POSITION, positionIds, includeSub);
	}

	public List<PartyUserPo> query4GroupCurrent(QueryFilter queryFilter, String groupIds) {
		return within(queryFilter, GROUP, groupIds, false);
	}

	/**
	 * 指定的组织中的用户；选了其中一个组织时只取该组织。
	 */
	public List<PartyUserPo> query4OrgAssignation(QueryFilter queryFilter, String orgId, String orgIds, boolean includeSub) {
		// With orgId blank or the root, the whole orgIds list is used; orgId a with orgIds a,b
		// filters on a alone.
		return within(queryFilter, ORG, root(orgId) ? orgIds : orgId, includeSub);
	}

	public List<PartyUserPo> query4PositionAssignation(QueryFilter queryFilter, String positionId, String positionIds, boolean includeSub) {
		return within(queryFilter, POSITION, root(positionId) ? positionIds : positionId, includeSub);
	}

	public List<PartyUserPo> query4GroupAssignation(QueryFilter queryFilter, String groupId, String groupIds) {
		return within(queryFilter, GROUP, root(groupId) ? groupIds : groupId, false);
	}

	static boolean root(String id) {
		return StringUtil.isBlank(id) || PartyEntityTreeBuilder.ROOT_ID.equals(id);
	}

	/**
	 * 属于 ids（逗号分隔）中参与者的用户，ids 为 null 时为全部用户。
	 */
	List<PartyUserPo> in(QueryFilter queryFilter, String partyType, String ids, boolean includeSub) {
		if (ids == null) {
			// A null ids means no restriction, so the page query runs on SELECTOR alone.
			return query(SELECTOR, queryFilter);
		}
		// The ids list is added to the caller's QueryFilter under pids, so the filter passed in is
		// changed by this call.
		queryFilter.addParamsFilter("pids", Arrays.asList(ids.split(",")));
		return query("SELECT * FROM (" + SELECTOR + ") U_ WHERE " + PartyEntityRepository.belongsTo(partyType, "U_", includeSub), queryFilter);
	}

	/**
	 * 属于 ids（逗号分隔）中参与者的用户，ids 为空时没有用户。
	 */
	List<PartyUserPo> within(QueryFilter queryFilter, String partyType, String ids, boolean includeSub) {
		// defaultString turns null into an empty string, so in never takes its all-users branch
		// here and filters on a single empty id instead.
		return in(queryFilter, partyType, StringUtil.defaultString(ids), includeSub);
	}

	/**
	 * 属于该类型的某个参与者的用户。
	 */
	List<PartyUserPo> any(QueryFilter queryFilter, String partyType) {
		return query("SELECT * FROM (" + SELECTOR + ") U_ WHERE " + PartyEntityRepository.belongsToAny(partyType, "U_"), queryFilter);
	}

}
