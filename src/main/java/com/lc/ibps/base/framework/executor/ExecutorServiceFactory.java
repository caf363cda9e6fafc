/*
 * Creates fixed thread pools and keeps one process-wide shared pool, chosen by the first caller.
 */
package com.lc.ibps.base.framework.executor;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 线程池工厂。
 */
public class ExecutorServiceFactory {

	private static ExecutorService shared;

	public static ExecutorService createFixedExecutorService(ICalculateThreadSize calculateThreadSize) {
		// Clamped to at least one thread because newFixedThreadPool rejects a count of zero or
		// less.
		return Executors.newFixedThreadPool(Math.max(calculateThreadSize.calculate(), 1));
	}

	/**
	 * 返回共享线程池；还没有时以给定的为共享线程池，已有时关闭给定的。
	 */
	public static synchronized ExecutorService getSharedExecutorService(ExecutorService executorService) {
		if (shared == null) {
			shared = executorService;
		} else if (shared != executorService) {
			// A different pool passed later is shut down and the first pool returned, so callers
			// must use the return value.
			executorService.shutdown();
		}
		return shared;
	}

}
