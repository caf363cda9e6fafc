/*
 * Declares POST save and remove for desktop layout templates under /desktop/layout. save takes one
 * DesktopLayoutPo, remove takes an array of ids, and both return an empty APIResult; the reads on
 * this prefix are in IDesktopLayoutService.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopLayoutPo;

/**
 * 桌面布局模板管理接口。
 */
@RequestMapping("/desktop/layout")
@ResponseBody
public interface IDesktopLayoutMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(DesktopLayoutPo desktopLayoutPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] desktopLayoutIds);

}
