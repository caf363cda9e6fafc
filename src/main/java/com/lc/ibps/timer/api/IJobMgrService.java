/*
 * Declares the job write operations under /quartz/job: create and update take a JobDetailVo and
 * return a String, while remove and execute address jobs by name together with group. IJobService
 * shares this prefix, so if both are mapped in one application their sub-paths must not overlap,
 * or Spring rejects the ambiguous mapping at startup.
 */
package com.lc.ibps.timer.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.quartz.vo.JobDetailVo;

/**
 * 定时任务管理接口。
 */
@RequestMapping("/quartz/job")
@ResponseBody
public interface IJobMgrService {

	@RequestMapping(value = "/create", method = RequestMethod.POST)
	APIResult<String> create(JobDetailVo job);

	@RequestMapping(value = "/update", method = RequestMethod.POST)
	APIResult<String> update(JobDetailVo job);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] jobNames, String[] groups);

	@RequestMapping(value = "/execute", method = RequestMethod.POST)
	APIResult<Void> execute(String jobName, String group);

}
