/*
 * Declares reads for a user's desktop layout under /desktop/myLayout, beside
 * IDesktopMyLayoutMgrService. getLayout, getMyDesktop and getMyLayout take no layout id, so the
 * layout they pick is settled outside the request. getMyDesktop and getMyLayout narrow it by a
 * system alias.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.persistence.entity.DesktopMyLayoutPo;

/**
 * 我的桌面布局查询接口。
 */
@RequestMapping("/desktop/myLayout")
@ResponseBody
public interface IDesktopMyLayoutService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<DesktopMyLayoutPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<DesktopMyLayoutPo> get(String desktopMyLayoutId);

	@RequestMapping(value = "/getLayout", method = RequestMethod.GET)
	APIResult<DesktopMyLayoutPo> getLayout(List<DesktopColumnPo> columnList);

	/**
	 * Returns a String, while getMyLayout below returns the DesktopMyLayoutPo itself for the same
	 * alias.
	 */
	@RequestMapping(value = "/getMyDesktop", method = RequestMethod.GET)
	APIResult<String> getMyDesktop(String systemAlias);

	@RequestMapping(value = "/getMyLayout", method = RequestMethod.GET)
	APIResult<DesktopMyLayoutPo> getMyLayout(String systemAlias);

}
