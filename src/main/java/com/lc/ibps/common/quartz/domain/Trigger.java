/*
 * Manages Quartz cron triggers for jobs that already exist. create reads the cron expression out
 * of the JSON parameters and passes the rest on to the job. remove, start and stop act on triggers
 * by name and group.
 */
package com.lc.ibps.common.quartz.domain;

import javax.annotation.Resource;

import org.quartz.CronScheduleBuilder;
import org.quartz.JobDataMap;
import org.quartz.Scheduler;
import org.quartz.TriggerBuilder;
import org.quartz.TriggerKey;
import org.springframework.stereotype.Service;

/**
 * 定时计划：为任务按 cron 表达式排期，暂停、恢复和删除。
 * 参数中的 cron 为 cron 表达式，其余参数随计划传给任务。
 */
@Service
public class Trigger {

	public static final String CRON = "cron";

	@Resource
	private Scheduler scheduler;

	public void create(String jobName, String trigName, String dataMapJson, String group) throws Exception {
		JobDataMap jobDataMap = JobDetail.toJobDataMap(dataMapJson);
		// The cron entry is taken out so it does not reach the job as data. For example,
		// {"cron":"0 0 2 * * ?","k":"v"} schedules by that expression and hands only k to the job.
		String cron = (String) jobDataMap.remove(CRON);
		// The trigger uses the job's group. scheduleJob rejects a trigger key that already exists.
		scheduler.scheduleJob(TriggerBuilder.newTrigger().withIdentity(trigName, group).forJob(jobName, group)
				.usingJobData(jobDataMap).withSchedule(CronScheduleBuilder.cronSchedule(cron)).build());
	}

	/**
	 * 删除计划，计划名与分组一一对应。
	 */
	public void remove(String[] trigNames, String[] groups) throws Exception {
		for (int i = 0; i < trigNames.length; i++) {
			// unscheduleJob removes only the trigger, so a durable job stays stored. Names and
			// groups are paired by position.
			scheduler.unscheduleJob(TriggerKey.triggerKey(trigNames[i], groups[i]));
		}
	}

	public void start(String trigName, String group) throws Exception {
		// Resumes a paused trigger; stop below pauses it. Neither call deletes it.
		scheduler.resumeTrigger(TriggerKey.triggerKey(trigName, group));
	}

	public void stop(String trigName, String group) throws Exception {
		scheduler.pauseTrigger(TriggerKey.triggerKey(trigName, group));
	}

}
