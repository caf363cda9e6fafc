/*
 * Manages desktop columns inside transactions: it saves and deletes them, switches their enabled
 * flag, and seeds built-in columns from the classpath file desktop-columns.json. Seeding matches
 * stored columns by alias, so the alias is what ties a built-in entry to its row.
 */
package com.lc.ibps.common.desktop.domain;

import java.io.IOException;
import java.io.InputStream;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.repository.DesktopColumnRepository;

/**
 * 桌面栏目：保存、删除、启用/禁用，以及按 desktop-columns.json 初始化内置栏目。
 */
@Service
@Transactional
public class DesktopColumn extends AbstractDomain {

	@Resource
	private DesktopColumnRepository desktopColumnRepository;

	public void save(DesktopColumnPo po) {
		save(desktopColumnRepository, po);
	}

	public void deleteByIds(String... ids) {
		desktopColumnRepository.deleteByIds(ids);
	}

	public void setEnable(String desktopColumnId, String isEnabled) {
		// Stores isEnabled exactly as given; seeding uses Y for enabled.
		execute("UPDATE IBPS_DESKTOP_COLUMN SET IS_ENABLED_ = :enabled WHERE ID_ = :id", "enabled", isEnabled, "id", desktopColumnId);
	}

	/**
	 * 建立内置栏目；force 时先删除同别名的栏目再建，否则已有的跳过。
	 */
	public void initDesktopColumn(boolean force) throws IOException {
		// Try-with-resources closes the stream even when parsing or saving throws.
		try (InputStream in = getClass().getResourceAsStream("/desktop-columns.json")) {
			for (DesktopColumnPo po : new ObjectMapper().readValue(in, DesktopColumnPo[].class)) {
				DesktopColumnPo old = desktopColumnRepository.getByAlias(po.getAlias());
				if (old != null && force) {
					desktopColumnRepository.delete(old.getId());
				}
				if (old == null || force) {
					// Every seeded column is saved as enabled, whatever the JSON holds.
					po.setIsEnabled("Y");
					save(po);
				}
			}
		}
	}

}
