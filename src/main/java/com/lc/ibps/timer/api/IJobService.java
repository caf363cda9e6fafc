/*
 * Declares the read side of /quartz/job: a paged query filtered by job name and group that uses
 * APIRequestPage rather than APIRequest, lookup of one JobDetailVo by name and group, the list of
 * group names, and a check on a job class.
 */
package com.lc.ibps.timer.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.quartz.vo.JobDetailVo;

/**
 * 定时任务查询接口。
 */
@RequestMapping("/quartz/job")
@ResponseBody
public interface IJobService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<JobDetailVo>> query(String jobName, String group, APIRequestPage page);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<JobDetailVo> get(String jobName, String group);

	@RequestMapping(value = "/groups", method = RequestMethod.GET)
	APIResult<java.util.List<String>> groups();

	/**
	 * Declares a checked Exception, so callers through this interface must catch or rethrow it.
	 * With a Void payload, only the APIResult itself reports the outcome.
	 */
	@RequestMapping(value = "/validClass", method = RequestMethod.GET)
	APIResult<Void> validClass(String jobClass) throws Exception;

}
