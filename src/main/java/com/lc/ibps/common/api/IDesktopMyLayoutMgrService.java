/*
 * Declares POST writes for a user's desktop layout under /desktop/myLayout. save and saveLayout
 * take the same DesktopMyLayoutPo. deleteLayout takes one id while remove takes an array. Within
 * each pair, only the implementation separates the two.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopMyLayoutPo;

/**
 * 我的桌面布局管理接口。
 */
@RequestMapping("/desktop/myLayout")
@ResponseBody
public interface IDesktopMyLayoutMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(DesktopMyLayoutPo desktopMyLayoutPo);

	@RequestMapping(value = "/saveLayout", method = RequestMethod.POST)
	APIResult<Void> saveLayout(DesktopMyLayoutPo desktopMyLayoutPo);

	/**
	 * Takes a single id, unlike remove below, which takes an array of ids.
	 */
	@RequestMapping(value = "/deleteLayout", method = RequestMethod.POST)
	APIResult<Void> deleteLayout(String desktopMyLayoutId);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] desktopMyLayoutIds);

}
