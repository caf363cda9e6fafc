/*
 * Declares the news reads under /system/news, which shares its prefix with INewsMgrService: a
 * paged POST query over an APIRequest and a GET of one NewsPo by id.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

/**
 * 公告查询接口。
 */
@RequestMapping("/system/news")
@ResponseBody
public interface INewsService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<NewsPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<NewsPo> get(String newsId);

}
