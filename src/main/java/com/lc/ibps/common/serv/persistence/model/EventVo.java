/*
 * Wraps a list of events that Event.save(EventVo) saves one by one.
 */
package com.lc.ibps.common.serv.persistence.model;

import java.util.List;

import com.lc.ibps.common.serv.persistence.entity.EventPo;

/**
 * 批量保存的服务事件。
 */
public class EventVo {

	private List<EventPo> events;

	public List<EventPo> getEvents() {
		return events;
	}

	public void setEvents(List<EventPo> events) {
		this.events = events;
	}

}
