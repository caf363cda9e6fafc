/*
 * Relative time text for a past date, falling back to a formatted date beyond thirty days.
 */
package com.lc.ibps.base.core.util.time;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日期工具。
 */
public class DateUtil {

	public static String timeAgo(Date date) {
		return timeAgo(date, "yyyy-MM-dd");
	}

	/**
	 * 距今多久：刚刚、N分钟前、N小时前、N天前，一个月以上为按 pattern 格式的日期。
	 */
	public static String timeAgo(Date date, String pattern) {
		// Whole minutes, rounded down: 90 minutes gives "1小时前" and 1500 gives "1天前", while a
		// future date gives "刚刚".
		long minutes = (System.currentTimeMillis() - date.getTime()) / 60000;
		if (minutes < 1) {
			return "刚刚";
		}
		if (minutes < 60) {
			return minutes + "分钟前";
		}
		if (minutes < 24 * 60) {
			return minutes / 60 + "小时前";
		}
		if (minutes < 30 * 24 * 60) {
			return minutes / (24 * 60) + "天前";
		}
		return new SimpleDateFormat(pattern).format(date);
	}

}
