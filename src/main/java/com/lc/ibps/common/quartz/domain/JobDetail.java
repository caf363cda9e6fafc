/*
 * Manages Quartz job definitions. create and update build a durable job from a class name and JSON
 * parameters, while remove and execute act on existing jobs by name and group. toJobDataMap is
 * shared with Trigger.
 */
package com.lc.ibps.common.quartz.domain;

import java.util.Map;

import javax.annotation.Resource;

import org.quartz.Job;
import org.quartz.JobBuilder;
import org.quartz.JobDataMap;
import org.quartz.JobKey;
import org.quartz.Scheduler;
import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 定时任务：在 Quartz 中新建、替换、删除和立即执行任务。
 */
@Service
public class JobDetail {

	@Resource
	private Scheduler scheduler;

	public void create(String jobName, String group, String jobClass, String jobDataMapJson, String description) throws Exception {
		// With replace false, Quartz rejects a job whose key already exists; update passes true to
		// overwrite it instead.
		scheduler.addJob(build(jobName, group, jobClass, jobDataMapJson, description), false);
	}

	public void update(String jobName, String group, String jobClass, String jobDataMapJson, String description) throws Exception {
		scheduler.addJob(build(jobName, group, jobClass, jobDataMapJson, description), true);
	}

	/**
	 * 删除任务，任务名与分组一一对应。
	 */
	public void remove(String[] jobNames, String[] groups) throws Exception {
		// Names and groups are paired by position, so groups must be at least as long as jobNames.
		// Quartz's deleteJob also removes the job's triggers.
		for (int i = 0; i < jobNames.length; i++) {
			scheduler.deleteJob(JobKey.jobKey(jobNames[i], groups[i]));
		}
	}

	public void execute(String jobName, String group) throws Exception {
		// Fires the job once right away, apart from any schedule it has.
		scheduler.triggerJob(JobKey.jobKey(jobName, group));
	}

	private org.quartz.JobDetail build(String jobName, String group, String jobClass, String jobDataMapJson, String description) throws Exception {
		// asSubclass throws ClassCastException when the class is not a Quartz Job. storeDurably
		// lets addJob store a job that has no trigger yet.
		return JobBuilder.newJob(Class.forName(jobClass).asSubclass(Job.class)).withIdentity(jobName, group)
				.withDescription(description).usingJobData(toJobDataMap(jobDataMapJson)).storeDurably().build();
	}

	/**
	 * JSON 参数转为 Quartz 参数，JSON 为空时参数为空。
	 */
	@SuppressWarnings("unchecked")
	static JobDataMap toJobDataMap(String json) {
		JobDataMap jobDataMap = new JobDataMap();
		Map<String, Object> dataMap = JacksonUtil.getDTO(json, Map.class);
		// When getDTO returns null, the map stays empty, so the job or trigger simply gets no
		// parameters.
		if (dataMap != null) {
			jobDataMap.putAll(dataMap);
		}
		return jobDataMap;
	}

}
