/*
 * Data access for IBPS_DESKTOP_LAYOUT, with no queries beyond the generic ones of
 * AbstractRepository.
 */
package com.lc.ibps.common.desktop.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.desktop.persistence.entity.DesktopLayoutPo;

/**
 * 桌面布局模板仓库。
 */
@Repository
public class DesktopLayoutRepository extends AbstractRepository<DesktopLayoutPo> {

	public DesktopLayoutRepository() {
		super(DesktopLayoutPo.class, "IBPS_DESKTOP_LAYOUT");
	}

}
