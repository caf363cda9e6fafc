/*
 * Saves and deletes desktop layout templates; save goes through the inherited save helper with
 * this repository, and deletion goes to the repository's deleteByIds.
 */
package com.lc.ibps.common.desktop.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.desktop.persistence.entity.DesktopLayoutPo;
import com.lc.ibps.common.desktop.repository.DesktopLayoutRepository;

/**
 * 桌面布局模板：保存和删除。
 */
@Service
public class DesktopLayout extends AbstractDomain {

	@Resource
	private DesktopLayoutRepository desktopLayoutRepository;

	public void save(DesktopLayoutPo po) {
		save(desktopLayoutRepository, po);
	}

	public void deleteByIds(String[] ids) {
		desktopLayoutRepository.deleteByIds(ids);
	}

}
