/*
 * Wraps each Quartz run of a subclass: execute fetches a record from the ISchedulerLogPersistence
 * bean, fills in job, group and trigger names and the start time, calls executeJob, then records
 * the outcome, end time and duration and hands the record to addLog.
 */
package com.lc.ibps.components.quartz;

import java.util.Date;

import org.quartz.Job;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.components.quartz.model.SchedulerLog;

/**
 * 定时任务基类：运行 executeJob，并把运行结果（成功或失败）记入任务日志。
 */
public abstract class BaseJob implements Job {

	private static final Logger LOGGER = LoggerFactory.getLogger(BaseJob.class);

	@Override
	public void execute(JobExecutionContext context) {
		ISchedulerLogPersistence persistence = AppUtil.getBean(ISchedulerLogPersistence.class);
		SchedulerLog log = persistence.getSchedulerLog();
		log.setJobName(context.getJobDetail().getKey().getName());
		log.setGroup(context.getJobDetail().getKey().getGroup());
		log.setTrigName(context.getTrigger().getKey().getName());
		log.setStartTime(new Date());
		try {
			executeJob(context);
			log.setState(SchedulerLog.STATE_SUCCESS);
			log.setContent("执行成功");
		} catch (Exception e) {
			LOGGER.error("job {} failed", log.getJobName(), e);
			log.setState(SchedulerLog.STATE_FAIL);
			log.setContent(e.getMessage());
		}
		log.setEndTime(new Date());
		// Duration in milliseconds: a start at 1000 and an end at 2250 give 1250.
		log.setRunTime(log.getEndTime().getTime() - log.getStartTime().getTime());
		persistence.addLog(log);
	}

	/**
	 * Subclasses put their work here; any exception thrown becomes a failed log entry.
	 */
	public abstract void executeJob(JobExecutionContext context) throws Exception;

}
