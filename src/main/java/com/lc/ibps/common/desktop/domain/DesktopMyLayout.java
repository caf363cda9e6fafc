/*
 * Service operations on users' own desktop layouts, with storage delegated to
 * DesktopMyLayoutRepository.
 */
package com.lc.ibps.common.desktop.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.desktop.persistence.entity.DesktopMyLayoutPo;
import com.lc.ibps.common.desktop.repository.DesktopMyLayoutRepository;

/**
 * 我的桌面布局：保存（没有用户时为当前用户）和删除。
 */
@Service
public class DesktopMyLayout extends AbstractDomain {

	@Resource
	private DesktopMyLayoutRepository desktopMyLayoutRepository;

	public void save(DesktopMyLayoutPo po) {
		// An empty userId is replaced by the logged-in user from ContextUtil, so callers saving
		// for themselves may leave it out. A given userId is kept.
		po.setUserId(StringUtil.defaultIfEmpty(po.getUserId(), ContextUtil.getCurrentUserId()));
		save(desktopMyLayoutRepository, po);
	}

	public void delete(String id) {
		desktopMyLayoutRepository.delete(id);
	}

	public void deleteByIds(String[] ids) {
		desktopMyLayoutRepository.deleteByIds(ids);
	}

}
