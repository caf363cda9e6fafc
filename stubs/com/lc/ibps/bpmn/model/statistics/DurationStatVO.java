/*
 * 替身：流程服务器（bpmn）的实体，只有本服务用到的属性。
 */
package com.lc.ibps.bpmn.model.statistics;

/**
 * 某月流程耗时（毫秒）的最大、平均和最小值。
 */
public class DurationStatVO {

	private String date;
	private Long durationMax;
	private Long durationAvg;
	private Long durationMin;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public Long getDurationMax() {
		return durationMax;
	}

	public void setDurationMax(Long durationMax) {
		this.durationMax = durationMax;
	}

	public Long getDurationAvg() {
		return durationAvg;
	}

	public void setDurationAvg(Long durationAvg) {
		this.durationAvg = durationAvg;
	}

	public Long getDurationMin() {
		return durationMin;
	}

	public void setDurationMin(Long durationMin) {
		this.durationMin = durationMin;
	}

}
