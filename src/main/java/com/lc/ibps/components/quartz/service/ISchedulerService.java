/*
 * Starts and stops the scheduler and reports which of the two states it is in.
 */
package com.lc.ibps.components.quartz.service;

/**
 * 调度器的启停与状态。
 */
public interface ISchedulerService {

	void start() throws Exception;

	void shutdown() throws Exception;

	boolean isStarted() throws Exception;

	boolean isShutdown() throws Exception;

}
