/*
 * Resolves the layout HTML a user sees: their own saved layout when present, otherwise one built
 * from the managed layouts available to them, with columns then placed into the template.
 * getMyDesktop calls getLayout, which picks the source, and getLayout calls getMyLayout, which
 * does the lookup.
 */
package com.lc.ibps.common.desktop.repository;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.persistence.entity.DesktopManagePo;
import com.lc.ibps.common.desktop.persistence.entity.DesktopMyLayoutPo;

/**
 * 我的桌面布局仓库：没有自己的布局时用第一个可用的管理布局。
 */
@Repository
public class DesktopMyLayoutRepository extends AbstractRepository<DesktopMyLayoutPo> {

	@Resource
	private DesktopColumnRepository desktopColumnRepository;
	@Resource
	private DesktopManageRepository desktopManageRepository;

	public DesktopMyLayoutRepository() {
		super(DesktopMyLayoutPo.class, "IBPS_DESKTOP_MYLAYOUT");
	}

	/**
	 * 用户在子系统（可为空）下自己的布局。
	 */
	public DesktopMyLayoutPo getMyLayout(String systemAlias, String userId) {
		// A null alias needs IS NULL because SYS_ALIAS_ = NULL matches no row in SQL. The alias
		// parameter is passed either way.
		return getOne(where("USER_ID_ = :userId AND " + (systemAlias == null ? "SYS_ALIAS_ IS NULL" : "SYS_ALIAS_ = :alias")), "userId", userId, "alias", systemAlias);
	}

	/**
	 * 用户的布局（没有时为可用的管理布局），放入给出的栏目（为空时为布局中的全部栏目）。
	 */
	public DesktopMyLayoutPo getLayout(String systemAlias, String userId, List<DesktopColumnPo> columnList) {
		DesktopMyLayoutPo layout = getMyLayout(systemAlias, userId);
		if (layout == null) {
			// A fresh default filter is used and the first managed layout returned wins. The
			// layout built from it has no id and is not saved here.
			List<DesktopManagePo> manages = desktopManageRepository.queryList(new DefaultQueryFilter(), userId);
			if (manages.isEmpty()) {
				return null;
			}
			layout = new DesktopMyLayoutPo();
			layout.setUserId(userId);
			layout.setSysAlias(systemAlias);
			layout.setName(manages.get(0).getName());
			layout.setLayoutId(manages.get(0).getLayoutId());
			layout.setTemplateHtml(manages.get(0).getTemplateHtml());
		}
		layout.setTemplateHtml(desktopColumnRepository.parserDesignHtml(layout.getTemplateHtml(), columnList));
		return layout;
	}

	/**
	 * 用户桌面的 HTML。
	 */
	public String getMyDesktop(String systemAlias, String userId) {
		// Passes null columns, and returns null when the user has neither an own layout nor a
		// managed one.
		DesktopMyLayoutPo layout = getLayout(systemAlias, userId, null);
		return layout == null ? null : layout.getTemplateHtml();
	}

}
