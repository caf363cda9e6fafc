/*
 * One receiver of a message in IBPS_MSG_RECEIVER, linked to the message by msgId, with its own
 * read flag and read time.
 */
package com.lc.ibps.common.msg.persistence.entity;

import java.util.Date;

/**
 * 消息的接收人，表 IBPS_MSG_RECEIVER。
 */
public class MessageReceiverPo {

	private String id;
	private String msgId;
	private String receiverId;
	/**
	 * Receiver's name, filled by MessageReceiverRepository's left join to IBPS_PARTY_EMPLOYEE, and
	 * null when no employee matches.
	 */
	private String receiver;
	/**
	 * A flag per receiver, so each receiver reads a message on their own.
	 */
	private String isRead;
	private Date readTime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getMsgId() {
		return msgId;
	}

	public void setMsgId(String msgId) {
		this.msgId = msgId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public String getIsRead() {
		return isRead;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public Date getReadTime() {
		return readTime;
	}

	public void setReadTime(Date readTime) {
		this.readTime = readTime;
	}

}
