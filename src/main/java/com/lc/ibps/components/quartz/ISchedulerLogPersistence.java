/*
 * Lets BaseJob get a fresh run record and store it once the run is done.
 */
package com.lc.ibps.components.quartz;

import com.lc.ibps.components.quartz.model.SchedulerLog;

/**
 * 定时任务运行记录的保存。
 */
public interface ISchedulerLogPersistence {

	/**
	 * 新建一条空的运行记录，填好后交给 addLog。
	 */
	SchedulerLog getSchedulerLog();

	void addLog(SchedulerLog schedulerLog);

}
