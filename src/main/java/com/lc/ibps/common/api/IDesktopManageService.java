/*
 * Declares the reads for desktop manage records under /desktop/manage, next to
 * IDesktopManageMgrService. query and queryList take the same APIRequest and return the same paged
 * type, so only the implementation tells them apart.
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
import com.lc.ibps.common.desktop.persistence.entity.DesktopManagePo;

/**
 * 布局管理查询接口。
 */
@RequestMapping("/desktop/manage")
@ResponseBody
public interface IDesktopManageService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<DesktopManagePo>> query(APIRequest request);

	@RequestMapping(value = "/queryList", method = RequestMethod.POST)
	APIResult<APIPageList<DesktopManagePo>> queryList(APIRequest request);

	/**
	 * Differs from get below by also taking a List of DesktopColumnPo, so the caller passes the
	 * columns in rather than having them loaded.
	 */
	@RequestMapping(value = "/getLayout", method = RequestMethod.GET)
	APIResult<DesktopManagePo> getLayout(String desktopManageId, List<DesktopColumnPo> columnList);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<DesktopManagePo> get(String desktopManageId);

}
