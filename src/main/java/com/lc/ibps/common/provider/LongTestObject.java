/*
 * Immutable value returned by a sample service to show how Long, Date and LocalDateTime values are
 * written as JSON. All four fields are set once in the constructor.
 */
package com.lc.ibps.common.provider;

import java.time.LocalDateTime;
import java.util.Date;

/**
 * 服务例子的返回对象：看长整数与日期如何转为 JSON。
 */
public class LongTestObject {

	private final String name;
	/**
	 * Long rather than long, so a null value can also be shown.
	 */
	private final Long value;
	private final Date date;
	private final LocalDateTime localDateTime;

	public LongTestObject(String name, Long value, Date date, LocalDateTime localDateTime) {
		this.name = name;
		this.value = value;
		this.date = date;
		this.localDateTime = localDateTime;
	}

	public String getName() {
		return name;
	}

	public Long getValue() {
		return value;
	}

	public Date getDate() {
		return date;
	}

	public LocalDateTime getLocalDateTime() {
		return localDateTime;
	}

}
