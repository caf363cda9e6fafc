/*
 * Holds one row of IBPS_SERV_EVENT with getters and setters, and prints itself as JSON through
 * JacksonUtil.
 */
package com.lc.ibps.common.serv.persistence.entity;

import com.lc.ibps.base.core.util.JacksonUtil;

/**
 * 服务事件，表 IBPS_SERV_EVENT：同一服务的事件按 sn 先后执行；enabled、ignoreException 为 Y/N。
 */
public class EventPo {

	private String id;
	private String serviceKey;
	private String name;
	/**
	 * Event.save puts Y here when it is empty on creation.
	 */
	private String enabled;
	/**
	 * Event.save puts N here when it is empty on creation.
	 */
	private String ignoreException;
	/**
	 * Null on a new event lets Event.save place it after the last event of its service.
	 */
	private Integer sn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getServiceKey() {
		return serviceKey;
	}

	public void setServiceKey(String serviceKey) {
		this.serviceKey = serviceKey;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEnabled() {
		return enabled;
	}

	public void setEnabled(String enabled) {
		this.enabled = enabled;
	}

	public String getIgnoreException() {
		return ignoreException;
	}

	public void setIgnoreException(String ignoreException) {
		this.ignoreException = ignoreException;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

	@Override
	public String toString() {
		return JacksonUtil.toJsonString(this);
	}

}
