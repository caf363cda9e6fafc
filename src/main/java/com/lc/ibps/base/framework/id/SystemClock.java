/*
 * Wall-clock time in milliseconds since the epoch, from System.currentTimeMillis.
 */
package com.lc.ibps.base.framework.id;

/**
 * 当前时间（毫秒）。
 */
public class SystemClock {

	public static long now() {
		return System.currentTimeMillis();
	}

}
