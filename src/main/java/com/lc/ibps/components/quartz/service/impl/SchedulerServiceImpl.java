/*
 * Starts the injected Quartz scheduler, and puts it into standby for shutdown.
 */
package com.lc.ibps.components.quartz.service.impl;

import javax.annotation.Resource;

import org.quartz.Scheduler;
import org.springframework.stereotype.Service;

import com.lc.ibps.components.quartz.service.ISchedulerService;

/**
 * Quartz 调度器的启停。停止时调度器转入待机，不再触发计划，再次启动即恢复。
 */
@Service("schedulerServiceImpl")
public class SchedulerServiceImpl implements ISchedulerService {

	@Resource
	private Scheduler scheduler;

	@Override
	public void start() throws Exception {
		scheduler.start();
	}

	@Override
	public void shutdown() throws Exception {
		scheduler.standby();
	}

	@Override
	public boolean isStarted() throws Exception {
		// A scheduler in standby counts as not started here, although Quartz itself still reports
		// it as started once start has been called.
		return scheduler.isStarted() && !scheduler.isInStandbyMode();
	}

	@Override
	public boolean isShutdown() throws Exception {
		// True in standby as well as after a real Quartz shutdown.
		return scheduler.isShutdown() || scheduler.isInStandbyMode();
	}

}
