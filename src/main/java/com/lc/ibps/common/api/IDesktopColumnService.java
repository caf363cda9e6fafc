/*
 * Declares the read and rendering endpoints for desktop columns under /desktop/column, beside
 * IDesktopColumnMgrService on the same prefix. query, findDesktopColumnData, preview, getData and
 * getOptionData are POSTs that take an APIRequest; the rest are GETs. parserDesignHtml and
 * getColumnMap both take a List of DesktopColumnPo, so the caller supplies the columns instead of
 * having them loaded by id.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;

/**
 * 桌面栏目查询接口：列表、有权限的栏目、渲染和数据。
 */
@RequestMapping("/desktop/column")
@ResponseBody
public interface IDesktopColumnService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<DesktopColumnPo>> query(APIRequest request);

	@RequestMapping(value = "/findDesktopColumnData", method = RequestMethod.POST)
	APIResult<List<DesktopColumnPo>> findDesktopColumnData(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<DesktopColumnPo> get(String desktopColumnId);

	/**
	 * Returns the rendered result as one String inside the APIResult.
	 */
	@RequestMapping(value = "/parserDesignHtml", method = RequestMethod.GET)
	APIResult<String> parserDesignHtml(String designHtml, List<DesktopColumnPo> columnList);

	@RequestMapping(value = "/getColumnMap", method = RequestMethod.GET)
	APIResult<Map<String, List<DesktopColumnPo>>> getColumnMap(List<DesktopColumnPo> columnList);

	@RequestMapping(value = "/preview", method = RequestMethod.POST)
	APIResult<String> preview(APIRequest request);

	@RequestMapping(value = "/getData", method = RequestMethod.POST)
	APIResult<String> getData(APIRequest request);

	@RequestMapping(value = "/getOptionData", method = RequestMethod.POST)
	APIResult<String> getOptionData(APIRequest request);

	/**
	 * Takes no parameters, so the columns returned are chosen from context outside the request.
	 */
	@RequestMapping(value = "/findHashRightsColumn", method = RequestMethod.GET)
	APIResult<List<DesktopColumnPo>> findHashRightsColumn();

	/**
	 * Takes only the alias, unlike the check endpoints of the other interfaces in this package,
	 * which also take a record id.
	 */
	@RequestMapping(value = "/checkCode", method = RequestMethod.GET)
	APIResult<Boolean> checkCode(String alias);

}
