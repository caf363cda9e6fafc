/*
 * Declares trigger endpoints under /quartz/trigger, every one a POST. They cover a paged query by
 * job name and group, saving a named trigger for a job with String settings in dataMap (returning
 * a String), bulk removal, and starting or stopping one trigger by name and group.
 */
package com.lc.ibps.timer.api;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.quartz.vo.TriggerVo;

/**
 * 定时计划接口。
 */
@RequestMapping("/quartz/trigger")
@ResponseBody
public interface ITriggerService {

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<TriggerVo>> query(String jobName, String group, APIRequestPage page);

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<String> save(String jobName, String group, String triggerName, Map<String, String> dataMap);

	/**
	 * Trigger names and groups arrive as two separate arrays, the same shape that job removal uses
	 * in IJobMgrService.
	 */
	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] triggerNames, String[] groups);

	@RequestMapping(value = "/start", method = RequestMethod.POST)
	APIResult<Void> start(String triggerName, String group);

	@RequestMapping(value = "/stop", method = RequestMethod.POST)
	APIResult<Void> stop(String triggerName, String group);

}
