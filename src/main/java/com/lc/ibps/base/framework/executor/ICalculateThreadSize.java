/*
 * Strategy that yields a thread count for ExecutorServiceFactory.createFixedExecutorService.
 */
package com.lc.ibps.base.framework.executor;

/**
 * 计算线程池的线程数。
 */
public interface ICalculateThreadSize {

	/**
	 * Results below 1 are raised to 1 by the factory.
	 */
	int calculate();

}
