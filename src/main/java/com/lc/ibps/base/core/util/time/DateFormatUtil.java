/*
 * Formats a date with a new SimpleDateFormat on each call, since that class is not thread-safe.
 */
package com.lc.ibps.base.core.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期格式化。
 */
public class DateFormatUtil {

	public static String format(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}

}
