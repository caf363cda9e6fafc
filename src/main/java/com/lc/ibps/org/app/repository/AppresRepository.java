/*
 * Holds the queries for mobile resources in IBPS_APP_RES. These cover uniqueness checks, sequence
 * numbers, role-checked trees, menus filtered by the role grant condition from
 * RoleResourceRepository, favourites joined with IBPS_APP_RES_FAV, and XML export. Every query
 * built with granted(...) here binds isSuper and userId, taken from ContextUtil or from the
 * caller. XML_ATTRS ties loadXml to Appres.importRes, so a property added there is both exported
 * and imported.
 */
package com.lc.ibps.org.app.repository;

import java.util.Collections;
import java.util.List;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.springframework.beans.BeanWrapper;
import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.app.persistence.entity.AppresPo;
import com.lc.ibps.org.auth.repository.RoleResourceRepository;

/**
 * 移动端资源仓库。
 */
@Repository
public class AppresRepository extends AbstractRepository<AppresPo> {

	/**
	 * 导出的 XML 中资源元素 resource 的属性，子资源为其子元素。
	 */
	public static final String[] XML_ATTRS = { "name", "alias", "sn", "isFolder", "resourceType", "defaultUrl" };

	/**
	 * FAV_SN_ exposes the favourite order so callers can sort by it. Only resources that pass the
	 * grant condition survive the join.
	 */
	private static final String FAVORITES = "SELECT AR.*, F.SN_ AS FAV_SN_ FROM IBPS_APP_RES AR JOIN IBPS_APP_RES_FAV F ON F.RES_ID_ = AR.ID_ "
			+ "WHERE F.USER_ID_ = :favoritesUserId AND " + RoleResourceRepository.granted("AR.ID_");

	/**
	 * The EXISTS yields the literal 'true' or 'false' per resource, for a role given as :roleId
	 * within one system.
	 */
	private static final String CHECKED = "SELECT R.*, CASE WHEN EXISTS (SELECT 1 FROM IBPS_AUTH_ROLE_RES RR WHERE RR.ROLE_ID_ = :roleId AND RR.RES_ID_ = R.ID_) "
			+ "THEN 'true' ELSE 'false' END AS CHECKED_ FROM IBPS_APP_RES R WHERE R.SYSTEM_ID_ = :systemId";

	public AppresRepository() {
		super(AppresPo.class, "IBPS_APP_RES");
	}

	/**
	 * 同一子系统中别名相同的其他资源数。
	 */
	public Integer isAliasExists(AppresPo po) {
		// String.valueOf turns a null id into "null", so for a new resource every row with the
		// same alias counts. A result above 0 means the alias is taken.
		return count("SELECT COUNT(*) FROM IBPS_APP_RES WHERE SYSTEM_ID_ = :systemId AND ALIAS_ = :alias AND ID_ <> :id", "systemId", po.getSystemId(), "alias",
				po.getAlias(), "id", String.valueOf(po.getId()));
	}

	/**
	 * 同一上级下顺序相同的其他资源数。
	 */
	public Integer isSnExists(AppresPo po) {
		// A result above 0 means another sibling already uses this sequence; the null-id case
		// works as in isAliasExists.
		return count("SELECT COUNT(*) FROM IBPS_APP_RES WHERE SYSTEM_ID_ = :systemId AND PARENT_ID_ = :parentId AND SN_ = :sn AND ID_ <> :id", "systemId",
				po.getSystemId(), "parentId", po.getParentId(), "sn", po.getSn(), "id", String.valueOf(po.getId()));
	}

	/**
	 * 同层下一个可用的顺序值。
	 */
	public int getMaxSn(String systemId, String parentId) {
		// This returns the next value, not the maximum: an empty level gives 1, and a highest SN_
		// of 4 gives 5.
		return count("SELECT COALESCE(MAX(SN_), 0) + 1 FROM IBPS_APP_RES WHERE SYSTEM_ID_ = :systemId AND PARENT_ID_ = :parentId", "systemId", systemId, "parentId",
				parentId);
	}

	public AppresPo getByAlias(String systemId, String alias) {
		return getOne(where("SYSTEM_ID_ = :systemId AND ALIAS_ = :alias"), "systemId", systemId, "alias", alias);
	}

	/**
	 * 树的根节点（虚拟节点，不存库）。
	 */
	public AppresPo getParentResourcesByParentId(String systemId, String parentId) {
		// The node is built in memory only, with no sn, and its parent is "-1" so it sits above
		// every stored node.
		AppresPo root = new AppresPo();
		root.setId(parentId);
		root.setParentId("-1");
		root.setSystemId(systemId);
		root.setName("移动端资源");
		root.setIsFolder("Y");
		return root;
	}

	/**
	 * 子系统的全部资源，带角色是否拥有。
	 */
	public List<AppresPo> findRoleResTreeChecked(String roleId, String systemId) {
		return find(CHECKED + " ORDER BY R.SN_", "roleId", roleId, "systemId", systemId);
	}

	/**
	 * 资源 resourceId 的下级，带角色是否拥有。
	 */
	public List<AppresPo> findRoleResDataChecked(String roleId, String systemId, String resourceId) {
		return find(CHECKED + " AND R.PARENT_ID_ = :parentId ORDER BY R.SN_", "roleId", roleId, "systemId", systemId, "parentId", resourceId);
	}

	/**
	 * 子系统当前数据源中的全部资源。
	 */
	public List<AppresPo> findCheckedByTenant(String systemId) {
		return find(where("SYSTEM_ID_ = :systemId ORDER BY SN_"), "systemId", systemId);
	}

	public List<AppresPo> findNullType() {
		return find(where("RESOURCE_TYPE_ IS NULL"));
	}

	/**
	 * 当前用户可用的移动端菜单（超级管理员为全部）。
	 */
	public List<AppresPo> findMenuData() {
		// The system id is fixed to 'app' here; super administrators see all of it.
		return find(where("SYSTEM_ID_ = 'app' AND " + RoleResourceRepository.granted("T_.ID_") + " ORDER BY SN_"), "isSuper", ContextUtil.isSuper(), "userId",
				ContextUtil.getCurrentUserId());
	}

	/**
	 * 用户 userId（-1 为系统级）的常用菜单中当前用户可用的，按收藏的顺序；sign 为 sys 或 personal。
	 */
	public List<AppresPo> findMenuData(String userId, String sign) {
		// The outer select exists only so that FAV_SN_ can be used for ordering.
		return find("SELECT * FROM (" + FAVORITES + ") T_ ORDER BY FAV_SN_", "favoritesUserId", userId, "isSuper", ContextUtil.isSuper(), "userId",
				ContextUtil.getCurrentUserId());
	}

	/**
	 * 常用菜单分页，参数 favoritesUserId、isSuper，默认按收藏的顺序。
	 */
	public List<AppresPo> queryByFavorites(QueryFilter queryFilter) {
		// The caller's filter is modified: it gains the current user's id for the grant condition.
		queryFilter.addParamsFilter("userId", ContextUtil.getCurrentUserId());
		// FAV_SN_ is added only when the caller has set no sort, so an explicit sort wins.
		if (queryFilter.getFieldSortList().isEmpty()) {
			queryFilter.getFieldSortList().add(new DefaultFieldSort("FAV_SN_"));
		}
		return query(FAVORITES, queryFilter);
	}

	/**
	 * 用户经角色拥有的移动端资源，isSuper 时为全部。
	 */
	public List<AppresPo> findByUserId(String userId, boolean isSuper) {
		return find(where(RoleResourceRepository.granted("T_.ID_")), "userId", userId, "isSuper", isSuper);
	}

	/**
	 * 导出资源 appresId 及其下级；appresId 不是资源（如根节点 0）时导出其下级。
	 */
	public String loadXml(String systemId, String appresId) {
		Document doc = DocumentHelper.createDocument();
		AppresPo po = get(appresId);
		// A missing resource falls back to its children, which is how the virtual root "0" exports
		// every top-level resource.
		addXml(doc.addElement("resources"), po == null ? findChildren(systemId, appresId) : Collections.singletonList(po));
		return doc.asXML();
	}

	private void addXml(Element parent, List<AppresPo> list) {
		for (AppresPo po : list) {
			Element element = parent.addElement("resource");
			BeanWrapper bw = PropertyAccessorFactory.forBeanPropertyAccess(po);
			for (String attr : XML_ATTRS) {
				Object value = bw.getPropertyValue(attr);
				// dom4j drops an attribute whose value is null, so unset properties are omitted
				// and import reads them back as null.
				element.addAttribute(attr, value == null ? null : value.toString());
			}
			// The recursion nests each resource's children inside its element, depth-first and in
			// SN_ order.
			addXml(element, findChildren(po.getSystemId(), po.getId()));
		}
	}

	public List<AppresPo> findChildren(String systemId, String parentId) {
		// The results are ordered by SN_, which fixes the order in exports and in the cascade
		// delete.
		return find(where("SYSTEM_ID_ = :systemId AND PARENT_ID_ = :parentId ORDER BY SN_"), "systemId", systemId, "parentId", parentId);
	}

}
