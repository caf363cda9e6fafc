/*
 * Data access for managed layouts. queryList selects the layouts a user may use by party
 * membership, and getLayout renders a layout's HTML with columns through DesktopColumnRepository.
 */
package com.lc.ibps.common.desktop.repository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.persistence.entity.DesktopManagePo;
import com.lc.ibps.org.party.repository.PartyEntityRepository;

/**
 * 布局管理仓库。
 */
@Repository
public class DesktopManageRepository extends AbstractRepository<DesktopManagePo> {

	@Resource
	private DesktopColumnRepository desktopColumnRepository;

	public DesktopManageRepository() {
		super(DesktopManagePo.class, "IBPS_DESKTOP_MANAGE");
	}

	/**
	 * 用户可用的布局：没有分配参与者的，以及分配给用户所属的组织、岗位、角色、用户组的。
	 */
	public List<DesktopManagePo> queryList(QueryFilter queryFilter, String userId) {
		StringBuilder belongs = new StringBuilder();
		// One condition per party type comes from PartyEntityRepository.holds, and the four are
		// joined with OR, so membership in any of them is enough.
		for (PartyType type : new PartyType[] { PartyType.ORG, PartyType.POSITION, PartyType.ROLE, PartyType.GROUP }) {
			belongs.append(belongs.length() == 0 ? "" : " OR ").append(PartyEntityRepository.holds(type.getValue(), "E", "M_.GROUP_ID_"));
		}
		// Adds userId to the filter so that :userId in the EXISTS clause is bound.
		queryFilter.addParamsFilter("userId", userId);
		// A layout with a null or empty GROUP_ID_ passes without the EXISTS check, so it is
		// available to everyone.
		return query("SELECT M_.* FROM IBPS_DESKTOP_MANAGE M_ WHERE M_.GROUP_ID_ IS NULL OR M_.GROUP_ID_ = '' OR EXISTS (SELECT 1 FROM IBPS_PARTY_EMPLOYEE E"
				+ " WHERE E.ID_ = :userId AND (" + belongs + "))", queryFilter);
	}

	/**
	 * 布局及放入栏目后的 HTML。
	 */
	public DesktopManagePo getLayout(String desktopManageId, List<DesktopColumnPo> columnList) {
		DesktopManagePo po = get(desktopManageId);
		// An unknown id returns null without calling the column parser.
		if (po != null) {
			po.setTemplateHtml(desktopColumnRepository.parserDesignHtml(po.getTemplateHtml(), columnList));
		}
		return po;
	}

}
