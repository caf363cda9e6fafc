/*
 * Declares the layout template reads under /desktop/layout, whose writes are in
 * IDesktopLayoutMgrService: a paged query, an unpaged findAll, and a get by id.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopLayoutPo;

/**
 * 桌面布局模板查询接口。
 */
@RequestMapping("/desktop/layout")
@ResponseBody
public interface IDesktopLayoutService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<DesktopLayoutPo>> query(APIRequest request);

	/**
	 * Returns a plain List, unlike the POST query above that pages by its APIRequest, so the size
	 * of the result is not bounded by the request.
	 */
	@RequestMapping(value = "/findAll", method = RequestMethod.GET)
	APIResult<List<DesktopLayoutPo>> findAll();

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<DesktopLayoutPo> get(String desktopLayoutId);

}
