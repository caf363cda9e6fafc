/*
 * Fixed inputs for sizing thread pools.
 */
package com.lc.ibps.base.framework.executor;

/**
 * 线程数的计算参数。
 */
public class CalculateThreadSizeUtil {

	/**
	 * 每个线程承担的任务数
	 */
	public static int threadWorkCount() {
		return 10;
	}

	/**
	 * 最大线程数：处理器数的两倍
	 */
	public static int maxThreadSize() {
		// For example 4 processors give 8 threads.
		return Runtime.getRuntime().availableProcessors() * 2;
	}

}
