/*
 * Declares scheduler control under /quartz/scheduler, with no arguments on any method. start and
 * stop are GET and return a String payload, while status returns APIResult with no payload.
 */
package com.lc.ibps.timer.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;

/**
 * 调度中心接口。status 也接受 POST，可作为定时任务调用的服务地址。
 */
@RequestMapping("/quartz/scheduler")
@ResponseBody
public interface ISchedulerApiService {

	@RequestMapping(value = "/start", method = RequestMethod.GET)
	APIResult<String> start();

	@RequestMapping(value = "/stop", method = RequestMethod.GET)
	APIResult<String> stop();

	/**
	 * Removing either method from this array would make Spring answer callers that use it with
	 * 405.
	 */
	@RequestMapping(value = "/status", method = { RequestMethod.GET, RequestMethod.POST })
	APIResult<Void> status();

}
