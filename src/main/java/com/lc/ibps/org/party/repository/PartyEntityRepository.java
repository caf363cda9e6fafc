/*
 * Finds party entities by type, id, alias, parent, path, relation and extended attributes, and
 * builds tree lists for selectors. Every tree read goes through tree, which selects from TREE with
 * a HAS_CHILD_ flag, applies a condition and sorts by depth, then sort number. hang then hands the
 * nodes to PartyEntityTreeBuilder, with or without the virtual root. The static holds, belongsTo
 * and belongsToAny build SQL membership tests that other repositories embed, so the aliases passed
 * in must match the caller's SQL. Descendants are found by matching PATH_ as a prefix.
 */
package com.lc.ibps.org.party.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.org.party.builder.PartyEntityTreeBuilder;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityTreePo;
import com.lc.ibps.org.party.utils.PartyUtil;

/**
 * 参与者仓库：各类参与者的查找和树。
 * 树的根节点 id 为 0（虚拟节点），整树结果中父节点不在结果里的节点挂到根节点下。
 */
@Repository
public class PartyEntityRepository extends AbstractRepository<PartyEntityPo> {

	/**
	 * HAS_CHILD_ is true when any entity of any type names the row as its parent. Every tree query
	 * selects from this as T_.
	 */
	private static final String TREE = "SELECT E.*, EXISTS (SELECT 1 FROM IBPS_PARTY_ENTITY C WHERE C.PARENT_ID_ = E.ID_) AS HAS_CHILD_ FROM IBPS_PARTY_ENTITY E";

	public PartyEntityRepository() {
		super(PartyEntityPo.class, "IBPS_PARTY_ENTITY");
	}

	/**
	 * 员工 employee 属于参与者 pid 的条件（pid 为 SQL 表达式）：组织为主组织，岗位在所属岗位中，
	 * 用户组有成员关系，角色直接授予员工或授予其组织、岗位。
	 */
	public static String holds(String partyType, String employee, String pid) {
		// Position membership wraps both the employee's comma-separated POSITIONS_ and the id in
		// commas, so p1 matches ",p1,p2," but not ",p10,".
		String position = "CONCAT(','," + employee + ".POSITIONS_,',') LIKE CONCAT('%,',";
		if (PartyType.ORG.getValue().equals(partyType)) {
			// An organization holds only the employees whose main organization it is;
			// organizations reached through positions don't count.
			return employee + ".GROUP_ID_ = " + pid;
		}
		if (PartyType.POSITION.getValue().equals(partyType)) {
			return position + pid + ",',%')";
		}
		if (PartyType.GROUP.getValue().equals(partyType)) {
			return "EXISTS (SELECT 1 FROM IBPS_PARTY_USER_GROUP G_ WHERE G_.USER_ID_ = " + employee + ".ID_ AND G_.GROUP_ID_ = " + pid + ")";
		}
		if (PartyType.ROLE.getValue().equals(partyType)) {
			// A role is held when a grant in IBPS_PARTY_ROLE_REL names the employee, its main
			// organization or any of its positions.
			return "EXISTS (SELECT 1 FROM IBPS_PARTY_ROLE_REL R_ WHERE R_.ROLE_ID_ = " + pid + " AND (R_.PARTY_ID_ = " + employee + ".ID_ OR R_.PARTY_ID_ = "
					+ employee + ".GROUP_ID_ OR " + position + "R_.PARTY_ID_,',%')))";
		}
		// Any other type, including employee, matches the employee's own id.
		return employee + ".ID_ = " + pid;
	}

	/**
	 * 员工属于参数 pids 中的某个参与者（includeSub 时含其下级）的条件。
	 */
	public static String belongsTo(String partyType, String employee, boolean includeSub) {
		// With includeSub, S_ is the listed party and P_ ranges over it and every entity whose
		// PATH_ starts with S_'s path, e.g. a listed path A. also covers A.B. The caller must bind
		// pids.
		return "EXISTS (SELECT 1 FROM IBPS_PARTY_ENTITY P_" + (includeSub ? " JOIN IBPS_PARTY_ENTITY S_ ON P_.PATH_ LIKE CONCAT(S_.PATH_, '%') WHERE S_" : " WHERE P_")
				+ ".ID_ IN (:pids) AND " + holds(partyType, employee, "P_.ID_") + ")";
	}

	/**
	 * 员工属于该类型的某个参与者的条件。
	 */
	public static String belongsToAny(String partyType, String employee) {
		// Tests the employee against every entity of the type, e.g. for roles any employee holding
		// at least one grant through itself, its organization or a position passes.
		return "EXISTS (SELECT 1 FROM IBPS_PARTY_ENTITY P_ WHERE P_.PARTY_TYPE_ = '" + partyType + "' AND " + holds(partyType, employee, "P_.ID_") + ")";
	}

	private static String type(String partyType) {
		// An empty or null type returns an empty string so that every type matches; otherwise the
		// type is bound as :type.
		return StringUtil.isEmpty(partyType) ? "" : " AND PARTY_TYPE_ = :type";
	}

	public List<PartyEntityPo> findByPartyType(String partyType) {
		// The type is always compared here, so a null type finds nothing. Results come in sort
		// order.
		return find(where("PARTY_TYPE_ = :type ORDER BY SN_"), "type", partyType);
	}

	public PartyEntityPo getByIdPartyType(String id, String partyType) {
		// getOne expects at most one match; the type is applied only when it is not empty.
		return getOne(where("ID_ = :id" + type(partyType)), "id", id, "type", partyType);
	}

	public PartyEntityPo getByAliasPartyType(String alias, String partyType) {
		return getOne(where("ALIAS_ = :alias" + type(partyType)), "alias", alias, "type", partyType);
	}

	public List<PartyEntityPo> findByIdPartyType(List<String> ids, String partyType) {
		return find(where("ID_ IN (:ids)" + type(partyType)), "ids", ids, "type", partyType);
	}

	public List<PartyEntityPo> findByAliasPartyType(List<String> aliases, String partyType) {
		return find(where("ALIAS_ IN (:aliases)" + type(partyType)), "aliases", aliases, "type", partyType);
	}

	public List<PartyEntityPo> findByParentIdPartyType(String parentId, String partyType) {
		// Returns the direct children in sort order.
		return find(where("PARENT_ID_ = :parentId" + type(partyType) + " ORDER BY SN_"), "parentId", parentId, "type", partyType);
	}

	/**
	 * 路径下的全部后代，不含自身。
	 */
	public List<PartyEntityPo> findByPathPartyType(String path, String partyType) {
		// Binds path plus % as the prefix and excludes the node itself, shallow nodes first, e.g.
		// path A. returns A.B. and A.B.C. but not A. itself.
		return find(where("PATH_ LIKE :path AND PATH_ <> :self" + type(partyType) + " ORDER BY DEPTH_, SN_"), "path", path + "%", "self", path, "type", partyType);
	}

	/**
	 * 通过关系（IBPS_PARTY_REL，从为 relEntityId）关联的参与者，类型和关系为空时不限。
	 */
	public List<PartyEntityPo> findByRelEntityIdRelType(String relEntityId, String partyType, String relType) {
		// Relations are read from the sub side: the result is the main side of each relation that
		// names relEntityId. An empty relType keeps every relation type.
		return find(where("ID_ IN (SELECT MAIN_PID_ FROM IBPS_PARTY_REL WHERE SUB_PID_ = :id" + (StringUtil.isEmpty(relType) ? "" : " AND BIZ_ = :biz") + ")"
				+ type(partyType)), "id", relEntityId, "biz", relType, "type", partyType);
	}

	/**
	 * 通过关系关联的参与者，排除给定的关系类型。
	 */
	public List<PartyEntityPo> findByRelEntityIdRelType(String relEntityId, List<String> exceptRelTypes) {
		// A null list keeps all relation types; a non-null list removes the listed types through
		// NOT IN.
		return find(where("ID_ IN (SELECT MAIN_PID_ FROM IBPS_PARTY_REL WHERE SUB_PID_ = :id" + (exceptRelTypes == null ? "" : " AND BIZ_ NOT IN (:biz)") + ")"),
				"id", relEntityId, "biz", exceptRelTypes);
	}

	/**
	 * 用户所属的某类参与者。
	 */
	public List<PartyEntityPo> findByUserIdPartyType(String userId, String partyType) {
		// Joins the one employee row by id and tests each entity of the type with holds, so a user
		// without an employee row gets an empty list.
		return find("SELECT P.* FROM IBPS_PARTY_ENTITY P JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = :userId WHERE P.PARTY_TYPE_ = :type AND "
				+ holds(partyType, "E", "P.ID_") + " ORDER BY P.SN_", "userId", userId, "type", partyType);
	}

	/**
	 * 扩展属性 attrKey 等于 value 的参与者。
	 */
	public List<PartyEntityPo> findByAttrKeyValue(String attrKey, String value, String partyType) {
		// Requires an exact match on both key and value.
		return find(where("ID_ IN (SELECT ENTITY_ID_ FROM IBPS_PARTY_ATTR_VALUE WHERE KEY_ = :key AND VALUE_ = :value)" + type(partyType)),
				"key", attrKey, "value", value, "type", partyType);
	}

	/**
	 * 扩展属性都符合的参与者 id：每个属性的值可为逗号分隔的多个值，都须符合。
	 */
	public List<String> findByAttrKeyValue(Map<String, Object> attrs, String partyType) {
		// Starts from every entity of the type and narrows with retainAll for each non-empty
		// value, so every comma-separated value must be present. For example, {skill: "a,b"} keeps
		// only entities that have both a skill=a row and a skill=b row. An empty map returns every
		// id of the type, and each map value must be a String.
		List<String> ids = PartyUtil.getIds(findByPartyType(partyType));
		for (Map.Entry<String, Object> attr : attrs.entrySet()) {
			for (String value : ((String) attr.getValue()).split(",")) {
				if (StringUtil.isNotEmpty(value)) {
					ids.retainAll(PartyUtil.getIds(findByAttrKeyValue(attr.getKey(), value, partyType)));
				}
			}
		}
		return ids;
	}

	/**
	 * pid 的直接下级。
	 */
	public List<PartyEntityPo> findRootOrgByTypeAndPid(String partyType, String pid) {
		// Same as findByParentIdPartyType: the children of pid in sort order.
		return findByParentIdPartyType(pid, partyType);
	}

	/**
	 * 某类参与者的整树。
	 */
	public List<PartyEntityTreePo> getTreeByType(String partyType) {
		// Passes null ids so that every entity of the type is loaded.
		return getTreeByType(partyType, null);
	}

	/**
	 * 某类参与者的树，ids 为空时不限。
	 */
	public List<PartyEntityTreePo> getTreeByType(String partyType, List<String> ids) {
		// Only a null list means no restriction; any list, even an empty one, limits the nodes.
		// Both paths hang the result under the root.
		return hang(ids == null ? tree("PARTY_TYPE_ = :type", "type", partyType) : findTreeByIds(ids, partyType, false), partyType, true);
	}

	/**
	 * 给定节点的树，includeSub 时带后代。
	 */
	public List<PartyEntityTreePo> getTreeByType(List<String> ids, String partyType, boolean includeSub) {
		// With includeSub, the listed nodes and their descendants are hung under the root;
		// otherwise only the listed nodes are, also with the root.
		return includeSub ? findByPath(ids, partyType) : findTreeByIds(ids, partyType, true);
	}

	/**
	 * 节点 pid 及其后代。
	 */
	public List<PartyEntityTreePo> getTreeByTypeAndPid(String partyType, String pid, boolean withRoot) {
		// Delegates with includeSub set to true.
		return getTreeByTypeAndPid(partyType, pid, withRoot, true);
	}

	/**
	 * 节点 pid，includeSub 时带后代。
	 */
	public List<PartyEntityTreePo> getTreeByTypeAndPid(String partyType, String pid, boolean withRoot, boolean includeSub) {
		List<String> ids = new ArrayList<String>();
		ids.add(pid);
		// With includeSub, pid and its descendants are loaded by path prefix; otherwise only pid
		// itself. withRoot decides whether hang adds the virtual root.
		return hang(includeSub ? subtree(ids, partyType) : tree("ID_ = :id" + type(partyType), "id", pid, "type", partyType), partyType, withRoot);
	}

	/**
	 * 组织下的岗位树，ids 为空时不限。
	 */
	public List<PartyEntityTreePo> getTreeByTypeAndOid(String partyType, String orgId, List<String> ids) {
		// Positions of one organization, selected through ORG_ID_; a non-null ids list narrows
		// them further, and the result gets the root.
		return hang(tree("ORG_ID_ = :orgId" + type(partyType) + (ids == null ? "" : " AND ID_ IN (:ids)"), "orgId", orgId, "type", partyType, "ids", ids), partyType, true);
	}

	/**
	 * 选择器用的岗位树：只含已属于组织的岗位，ids 为空时不限。
	 */
	public List<PartyEntityTreePo> findTreeByTypeAndFliterOrgJson(String partyType, List<String> ids) {
		// Keeps only the positions that have an ORG_ID_ value.
		return hang(tree("ORG_ID_ IS NOT NULL" + type(partyType) + (ids == null ? "" : " AND ID_ IN (:ids)"), "type", partyType, "ids", ids), partyType, true);
	}

	/**
	 * 给定节点及其后代。
	 */
	public List<PartyEntityTreePo> findByPath(List<String> ids, String partyType) {
		return hang(subtree(ids, partyType), partyType, true);
	}

	/**
	 * 只含给定节点。
	 */
	public List<PartyEntityTreePo> findTreeByIds(List<String> ids, String partyType, boolean withRoot) {
		// An empty id list skips the query because IN () with no values is not valid SQL. With
		// withRoot false, the raw nodes are returned without hanging.
		List<PartyEntityTreePo> nodes = ids.isEmpty() ? new ArrayList<PartyEntityTreePo>() : tree("ID_ IN (:ids)" + type(partyType), "ids", ids, "type", partyType);
		return withRoot ? hang(nodes, partyType, true) : nodes;
	}

	/**
	 * 逐级展开的树：withRoot 带根节点，includeSelf 带 pid 本身（挂在根下），includeChildren 带 pid 的子节点；pid 为空时取第一级。
	 */
	public List<PartyEntityTreePo> findTreeByTypePid(String partyType, String pid, boolean withRoot, boolean includeSelf, boolean includeChildren) {
		// Builds a flat list in this order: the root when requested, then pid itself, then the
		// children.
		List<PartyEntityTreePo> list = new ArrayList<PartyEntityTreePo>();
		if (withRoot) {
			// Only the call's effect on list is kept; its return value is ignored.
			PartyEntityTreeBuilder.buildTreeWithRoot(list, partyType);
		}
		if (includeSelf && StringUtil.isNotBlank(pid)) {
			for (PartyEntityTreePo self : tree("ID_ = :id" + type(partyType), "id", pid, "type", partyType)) {
				// With a root, pid is re-parented to the root id so it sits directly under the
				// root; without one, its stored parent is kept.
				self.setParentId(withRoot ? PartyEntityTreeBuilder.ROOT_ID : self.getParentId());
				list.add(self);
			}
		}
		if (includeChildren || StringUtil.isBlank(pid)) {
			// A blank pid loads the children of the root id, which is the first level. A given pid
			// loads its direct children only when includeChildren is set.
			list.addAll(tree("PARENT_ID_ = :pid" + type(partyType), "pid", StringUtil.defaultIfBlank(pid, PartyEntityTreeBuilder.ROOT_ID), "type", partyType));
		}
		return list;
	}

	private List<PartyEntityTreePo> subtree(List<String> ids, String partyType) {
		// Returns early on empty ids because IN () would not be valid SQL.
		if (ids.isEmpty()) {
			return new ArrayList<PartyEntityTreePo>();
		}
		// Every node whose PATH_ begins with a listed node's path is included, so the listed nodes
		// themselves are returned too.
		return tree("EXISTS (SELECT 1 FROM IBPS_PARTY_ENTITY S WHERE S.ID_ IN (:ids) AND T_.PATH_ LIKE CONCAT(S.PATH_, '%'))" + type(partyType),
				"ids", ids, "type", partyType);
	}

	private List<PartyEntityTreePo> tree(String condition, Object... params) {
		// Ordering by depth, then sn, puts parents before their children and siblings in sort
		// order.
		return find(PartyEntityTreePo.class, "SELECT * FROM (" + TREE + ") T_ WHERE " + condition + " ORDER BY DEPTH_, SN_", params);
	}

	private List<PartyEntityTreePo> hang(List<PartyEntityTreePo> nodes, String partyType, boolean withRoot) {
		// withRoot selects between the builder's buildTreeWithRoot and its plain hang.
		return withRoot ? PartyEntityTreeBuilder.buildTreeWithRoot(nodes, partyType) : PartyEntityTreeBuilder.hang(nodes);
	}

}
