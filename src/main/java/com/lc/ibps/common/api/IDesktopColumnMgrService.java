/*
 * Declares the POST-only write endpoints for desktop columns under /desktop/column, each answering
 * with an empty APIResult; IDesktopColumnService uses the same prefix for reads.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;

/**
 * 桌面栏目管理接口：保存、删除、启用/禁用和初始化内置栏目。
 */
@RequestMapping("/desktop/column")
@ResponseBody
public interface IDesktopColumnMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(DesktopColumnPo desktopColumnPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[]desktopColumnIds);

	/**
	 * Takes no input, so nothing in the request limits which columns it creates.
	 */
	@RequestMapping(value = "/initTemplate", method = RequestMethod.POST)
	APIResult<Void> initTemplate();

	/**
	 * isEnabled arrives as a String, not a boolean, so the values it accepts are whatever the
	 * implementation compares against.
	 */
	@RequestMapping(value = "/setEnable", method = RequestMethod.POST)
	APIResult<Void> setEnable(String desktopColumnId, String isEnabled);

}
