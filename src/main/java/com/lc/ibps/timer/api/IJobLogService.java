/*
 * Declares job log endpoints under /quartz/jobLog: a paged query from an APIRequest, lookup of one
 * JobLogPo by id, bulk removal by an array of ids, and saving a whole JobLogPo with no payload
 * returned.
 */
package com.lc.ibps.timer.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.quartz.persistence.entity.JobLogPo;

/**
 * 定时计划日志接口。
 */
@RequestMapping("/quartz/jobLog")
@ResponseBody
public interface IJobLogService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<JobLogPo>> query(APIRequest request);

	/**
	 * This is the only GET here and takes a single String id, while remove takes an array so that
	 * several logs go in one call.
	 */
	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<JobLogPo> get(String id);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(JobLogPo jobLogPo);

}
