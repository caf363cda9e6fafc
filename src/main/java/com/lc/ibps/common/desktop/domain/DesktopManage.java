/*
 * Saves and deletes layout management records; save goes through the inherited save helper with
 * this repository, and deletion goes to the repository's deleteByIds.
 */
package com.lc.ibps.common.desktop.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.desktop.persistence.entity.DesktopManagePo;
import com.lc.ibps.common.desktop.repository.DesktopManageRepository;

/**
 * 布局管理：保存和删除。
 */
@Service
public class DesktopManage extends AbstractDomain {

	@Resource
	private DesktopManageRepository desktopManageRepository;

	public void save(DesktopManagePo po) {
		save(desktopManageRepository, po);
	}

	public void deleteByIds(String[] ids) {
		desktopManageRepository.deleteByIds(ids);
	}

}
