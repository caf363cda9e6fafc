/*
 * Declares POST save and remove for desktop manage records under /desktop/manage. save takes one
 * DesktopManagePo and remove an array of ids; both answer with an empty APIResult, and the reads
 * share the prefix in IDesktopManageService.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopManagePo;

/**
 * 布局管理接口：保存和删除。
 */
@RequestMapping("/desktop/manage")
@ResponseBody
public interface IDesktopManageMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(DesktopManagePo desktopManagePo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] desktopManageIds);

}
