/*
 * Plain record of one external mail, stored by OutMail and turned into an SMTP message by its send
 * step. Address and name fields hold comma-separated lists, which are passed unchanged to
 * JavaMail's recipient parsing. types holds the folder key, and toString prints every field by
 * reflection, including the content.
 */
package com.lc.ibps.common.mail.persistence.entity;

import java.util.Date;

import org.apache.commons.lang3.builder.ToStringBuilder;

/**
 * 外部邮件：types 为所在的文件夹，地址和名称均以逗号分隔，fileIds 为附件的文件 id。
 */
public class OutMailPo {

	private String id;
	/**
	 * Id of the mail account used to send; OutMail looks it up only among the current user's
	 * accounts.
	 */
	private String setId;
	/**
	 * Owner, set by OutMail.saveOutmail from its argument.
	 */
	private String userId;
	private String emailId;
	private String title;
	private String content;
	/**
	 * Set to the save time by saveOutmail, replacing any value from the caller.
	 */
	private Date mailDate;
	private String durationTime;
	/**
	 * Overwritten with the account address when the mail is sent.
	 */
	private String senderAddresses;
	private String senderName;
	/**
	 * Comma-separated; two addresses joined by a comma become two TO recipients.
	 */
	private String receiverAddresses;
	private String receiverNames;
	/**
	 * Comma-separated CC list, parsed the same way as the receivers.
	 */
	private String ccAddresses;
	private String ccNames;
	/**
	 * Comma-separated BCC list; these recipients do not appear in the sent headers.
	 */
	private String bccAddresses;
	private String bccNames;
	/**
	 * Folder key: DRAFTS keeps the mail unsent, any other value leads to sending and then to
	 * OUTBOX, and updateByIds moves mail to TRASH.
	 */
	private String types;
	/**
	 * Ids of attachment files; the send step shown does not attach them.
	 */
	private String fileIds;
	/**
	 * Boxed, so it may be null until saveOutmail sets it to true.
	 */
	private Boolean isRead;
	private Boolean isReply;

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

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getEmailId() {
		return emailId;
	}

	public void setEmailId(String emailId) {
		this.emailId = emailId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getMailDate() {
		return mailDate;
	}

	public void setMailDate(Date mailDate) {
		this.mailDate = mailDate;
	}

	public String getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(String durationTime) {
		this.durationTime = durationTime;
	}

	public String getSenderAddresses() {
		return senderAddresses;
	}

	public void setSenderAddresses(String senderAddresses) {
		this.senderAddresses = senderAddresses;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	public String getReceiverAddresses() {
		return receiverAddresses;
	}

	public void setReceiverAddresses(String receiverAddresses) {
		this.receiverAddresses = receiverAddresses;
	}

	public String getReceiverNames() {
		return receiverNames;
	}

	public void setReceiverNames(String receiverNames) {
		this.receiverNames = receiverNames;
	}

	public String getCcAddresses() {
		return ccAddresses;
	}

	public void setCcAddresses(String ccAddresses) {
		this.ccAddresses = ccAddresses;
	}

	public String getCcNames() {
		return ccNames;
	}

	public void setCcNames(String ccNames) {
		this.ccNames = ccNames;
	}

	public String getBccAddresses() {
		return bccAddresses;
	}

	public void setBccAddresses(String bccAddresses) {
		this.bccAddresses = bccAddresses;
	}

	public String getBccNames() {
		return bccNames;
	}

	public void setBccNames(String bccNames) {
		this.bccNames = bccNames;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getFileIds() {
		return fileIds;
	}

	public void setFileIds(String fileIds) {
		this.fileIds = fileIds;
	}

	public Boolean getIsRead() {
		return isRead;
	}

	public void setIsRead(Boolean isRead) {
		this.isRead = isRead;
	}

	public Boolean getIsReply() {
		return isReply;
	}

	public void setIsReply(Boolean isReply) {
		this.isReply = isReply;
	}

	@Override
	public String toString() {
		return ToStringBuilder.reflectionToString(this);
	}

}
