/*
 * Maps an in-site message of IBPS_MSG_INNER together with fields used only for display: the
 * sender's name, a duration text, a photo and the receiver rows.
 */
package com.lc.ibps.common.msg.persistence.entity;

import java.util.Date;
import java.util.List;

/**
 * 站内消息，表 IBPS_MSG_INNER：OWNER_ID_ 为发送人，MESSAGE_TYPE_ 为 normal 或 system；带展示用的时长、发送人头像和接收人。
 */
public class InnerMessagePo {

	/**
	 * 未读
	 */
	public static final String IS_NOT_READ = "N";

	/**
	 * Read-flag value meaning unread. The flag itself is stored per receiver on MessageReceiverPo.
	 */
	private String id;
	private String subject;
	private String content;
	/**
	 * Sender's id. The owner field below holds the sender's name, which InnerMessageRepository
	 * fills as OWNER_ through its join to IBPS_PARTY_EMPLOYEE.
	 */
	private String ownerId;
	private String owner;
	private String messageType;
	private Date createTime;
	/**
	 * Display text kept as a string; nothing shown here computes it.
	 */
	private String durationTime;
	private String photo;
	/**
	 * Receiver rows, which the repository query does not load;
	 * MessageReceiverRepository.findByMsgId returns them for a message id.
	 */
	private List<MessageReceiverPo> receivers;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSubject() {
		return subject;
	}

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public void setOwnerId(String ownerId) {
		this.ownerId = ownerId;
	}

	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public String getMessageType() {
		return messageType;
	}

	public void setMessageType(String messageType) {
		this.messageType = messageType;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public String getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}

	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public List<MessageReceiverPo> getReceivers() {
		return receivers;
	}

	public void setReceivers(List<MessageReceiverPo> receivers) {
		this.receivers = receivers;
	}

}
