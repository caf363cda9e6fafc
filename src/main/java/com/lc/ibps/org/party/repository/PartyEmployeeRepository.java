/*
 * Queries employees with their login account and main organization name, directly, through
 * relations to other parties, by account and with their extended attributes. Every filter-based
 * query goes through list, which narrows by the posId parameter when it is present. When
 * setQueryOrgPath has run on the current thread, list also replaces each organization name with a
 * path name from PartyEntityBuilder. The flag lives in a ThreadLocal, so a caller must pair
 * setQueryOrgPath with removeQueryOrgPath. Otherwise later queries on the same pooled thread keep
 * receiving path names.
 */
package com.lc.ibps.org.party.repository;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.exception.OrgException;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.builder.PartyEntityBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;

/**
 * 员工仓库，带登录账号和主组织名。
 * 查询参数 posId（%岗位id%）限定所属岗位，partyRelType 为关系查询的关系类型；setQueryOrgPath 后本线程的查询带主组织的路径名。
 */
@Repository
public class PartyEmployeeRepository extends AbstractRepository<PartyEmployeePo> {

	/**
	 * Per-thread switch read by list; an unset or false value keeps the plain organization name.
	 */
	private static final ThreadLocal<Boolean> ORG_PATH = new ThreadLocal<Boolean>();

	public PartyEmployeeRepository() {
		// The LEFT JOINs keep employees that have no user row or no main organization, with
		// ACCOUNT_ or ORG_NAME_ left null.
		super(PartyEmployeePo.class, "IBPS_PARTY_EMPLOYEE", "SELECT E.*, U.ACCOUNT_, O.NAME_ AS ORG_NAME_ FROM IBPS_PARTY_EMPLOYEE E"
				+ " LEFT JOIN IBPS_PARTY_USER U ON U.ID_ = E.ID_ LEFT JOIN IBPS_PARTY_ENTITY O ON O.ID_ = E.GROUP_ID_");
	}

	/**
	 * 本服务不缓存，查询总是读库。
	 */
	public void setForUpdate() {
	}

	/**
	 * Does nothing, like setForUpdate.
	 */
	public void removeForUpdate() {
	}

	public void setQueryOrgPath() {
		ORG_PATH.set(true);
	}

	public void removeQueryOrgPath() {
		ORG_PATH.remove();
	}

	@Override
	public List<PartyEmployeePo> query(QueryFilter queryFilter) {
		// Runs the base select through list, so the posId filter and the path-name option both
		// apply.
		return list(select, queryFilter);
	}

	/**
	 * queryWithOrg and queryWithOrgForPos run the same select as query, which already includes the
	 * organization name.
	 */
	public List<PartyEmployeePo> queryWithOrg(QueryFilter queryFilter) {
		return list(select, queryFilter);
	}

	public List<PartyEmployeePo> queryWithOrgForPos(QueryFilter queryFilter) {
		return list(select, queryFilter);
	}

	/**
	 * 未分配组织的员工。
	 */
	public List<PartyEmployeePo> queryWoutOrg(QueryFilter queryFilter) {
		// Counts both NULL and an empty string as having no organization.
		return list(where("GROUP_ID_ IS NULL OR GROUP_ID_ = ''"), queryFilter);
	}

	/**
	 * 组织负责人：按 MAIN_PID_（组织）过滤。
	 */
	public List<PartyEmployeePo> queryOrgManager(QueryFilter queryFilter) {
		// Joins the relations whose sub side is the employee, with the relation type taken from
		// the partyRelType filter parameter.
		return list(related("SUB_PID_"), queryFilter);
	}

	/**
	 * 下属：按 MAIN_PID_（上级）过滤。
	 */
	public List<PartyEmployeePo> queryUnder(QueryFilter queryFilter) {
		// Built exactly like queryOrgManager, so the relation followed depends only on the
		// partyRelType parameter.
		return list(related("SUB_PID_"), queryFilter);
	}

	/**
	 * 上级：按 SUB_PID_（下属）过滤。
	 */
	public List<PartyEmployeePo> querySuperior(QueryFilter queryFilter) {
		// Here the employee is the main side, so SUB_PID_ names the subordinate whose superiors
		// are wanted.
		return list(related("MAIN_PID_"), queryFilter);
	}

	public PartyEmployeePo getWithOrg(String id) {
		// Same as get, because the base select already carries the organization name.
		return get(id);
	}

	public List<PartyEmployeePo> findByOrgId(String orgId) {
		// Matches only the main organization in GROUP_ID_, not organizations reached through
		// positions.
		return find(where("GROUP_ID_ = :orgId"), "orgId", orgId);
	}

	/**
	 * 账号（逗号分隔）对应的、状态不为 notStatus 的员工。
	 */
	public List<PartyEmployeePo> findUserByAccs(String account, String notStatus) {
		// The account string is split on commas into a list bound to the IN clause, e.g. "a,b"
		// becomes [a, b]. A NULL status counts as different from notStatus, so employees without a
		// status are kept.
		return find(where("ACCOUNT_ IN (:accounts) AND (STATUS_ IS NULL OR STATUS_ <> :status)"), "accounts", Arrays.asList(account.split(",")), "status", notStatus);
	}

	public List<PartyEmployeePo> findUnders(String employeeId) {
		// Subordinates are the employees on the sub side of UNDER relations whose main side is
		// employeeId.
		return find(where("ID_ IN (SELECT SUB_PID_ FROM IBPS_PARTY_REL WHERE MAIN_PID_ = :id AND BIZ_ = :biz)"), "id", employeeId, "biz", PartyRelType.UNDER.key());
	}

	public List<PartyEmployeePo> findSuperiors(String employeeId) {
		// The reverse of findUnders: employees on the main side of UNDER relations whose sub side
		// is employeeId.
		return find(where("ID_ IN (SELECT MAIN_PID_ FROM IBPS_PARTY_REL WHERE SUB_PID_ = :id AND BIZ_ = :biz)"), "id", employeeId, "biz", PartyRelType.UNDER.key());
	}

	public Map<String, PartyEmployeePo> findEmployeesAsMap(List<String> ids) {
		// Keyed by id in the order findByIds returns; an id that is not found is simply absent
		// from the map.
		Map<String, PartyEmployeePo> map = new LinkedHashMap<String, PartyEmployeePo>();
		for (PartyEmployeePo employee : findByIds(ids)) {
			map.put(employee.getId(), employee);
		}
		return map;
	}

	/**
	 * 超级管理员不能删除。
	 */
	public void canDelete(String[] ids) {
		// Counts the users among the ids that are flagged IS_SUPER_ = 'Y' and throws if there is
		// any; ids without a user row are not counted.
		if (count("SELECT COUNT(*) FROM IBPS_PARTY_USER WHERE IS_SUPER_ = 'Y' AND ID_ IN (:ids)", "ids", Arrays.asList(ids)) > 0) {
			throw new OrgException("超级管理员不能删除");
		}
	}

	/**
	 * 员工及其扩展属性（属性键到值）。
	 */
	public PartyEmployeePo findEmployeesWithAttrById(String id) {
		// Returns null when the id is not found, otherwise the single result.
		List<PartyEmployeePo> list = findEmployeesWithAttrByIds(Arrays.asList(id));
		return list.isEmpty() ? null : list.get(0);
	}

	public List<PartyEmployeePo> findEmployeesWithAttrByIds(List<String> ids) {
		List<PartyEmployeePo> list = findByIds(ids);
		for (PartyEmployeePo employee : list) {
			Map<String, String> attrs = new LinkedHashMap<String, String>();
			// Runs one query per employee and reads every key and value row for its id into a
			// LinkedHashMap, so n employees cost n + 1 queries. An employee without attributes
			// gets an empty map, and for a repeated key the later row wins.
			jdbcTemplate.query("SELECT KEY_, VALUE_ FROM IBPS_PARTY_ATTR_VALUE WHERE ENTITY_ID_ = :id", params("id", employee.getId()),
					rs -> {
						attrs.put(rs.getString(1), rs.getString(2));
					});
			employee.setAttrs(attrs);
		}
		return list;
	}

	/**
	 * 员工与关系的连接，side 为员工所在的一端。
	 */
	private String related(String side) {
		// Wraps the base select as B_ and joins IBPS_PARTY_REL on the given side, adding MAIN_PID_
		// and SUB_PID_ for filtering. An employee with several matching relations appears once per
		// relation.
		return "SELECT B_.*, R.MAIN_PID_, R.SUB_PID_ FROM (" + select + ") B_ JOIN IBPS_PARTY_REL R ON R." + side + " = B_.ID_ AND R.BIZ_ = :partyRelType";
	}

	private List<PartyEmployeePo> list(String sql, QueryFilter queryFilter) {
		if (queryFilter.getParams().containsKey("posId")) {
			// posId is matched with LIKE against the comma-separated POSITIONS_ column, so the
			// caller supplies the wildcards, as in %p1%.
			sql = "SELECT * FROM (" + sql + ") P_ WHERE POSITIONS_ LIKE :posId";
		}
		List<PartyEmployeePo> list = query(sql, queryFilter);
		if (Boolean.TRUE.equals(ORG_PATH.get())) {
			for (PartyEmployeePo employee : list) {
				// Replaces the joined organization name with the path name built from GROUP_ID_;
				// employees without an organization get null.
				employee.setOrgName(employee.getGroupID() == null ? null : PartyEntityBuilder.buildPathName(employee.getGroupID()));
			}
		}
		return list;
	}

}
