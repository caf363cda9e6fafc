/*
 * Recent-contact row for one mail account (setId) and one address, carrying the display name and
 * send statistics that MailLinkman updates on each send.
 */
package com.lc.ibps.common.mail.persistence.entity;

import java.util.Date;

/**
 * 邮箱账号的最近联系人。
 */
public class MailLinkmanPo {

	private String id;
	private String setId;
	private String linkName;
	private String linkAddress;
	/**
	 * Time of the latest send, the sort key of MailLinkmanRepository.queryByUserId.
	 */
	private Date sendTime;
	/**
	 * Number of sends. It is null until set, which is why MailLinkman sets 0 on new rows before
	 * incrementing.
	 */
	private Integer sendTimes;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSetId() {
		return setId;
	}

	public void setSetId(String setId) {
		this.setId = setId;
	}

	public String getLinkName() {
		return linkName;
	}

	public void setLinkName(String linkName) {
		this.linkName = linkName;
	}

	public String getLinkAddress() {
		return linkAddress;
	}

	public void setLinkAddress(String linkAddress) {
		this.linkAddress = linkAddress;
	}

	public Date getSendTime() {
		return sendTime;
	}

	public void setSendTime(Date sendTime) {
		this.sendTime = sendTime;
	}

	public Integer getSendTimes() {
		return sendTimes;
	}

	public void setSendTimes(Integer sendTimes) {
		this.sendTimes = sendTimes;
	}

}
