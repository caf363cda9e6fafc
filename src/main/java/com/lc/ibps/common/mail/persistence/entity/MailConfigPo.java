/*
 * Holds one user's external mailbox settings: the login address and password, the receive protocol
 * with its host and port, the SMTP host and port for sending, and a default flag.
 */
package com.lc.ibps.common.mail.persistence.entity;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;

/**
 * 用户的外部邮箱账号：以邮箱地址和密码登录，mailType 为接收协议 pop3 或 imap。
 */
public class MailConfigPo {

	private String id;
	private String userId;
	private String mailAddress;
	/**
	 * Excluded by name in toString below, so printing the object never shows it.
	 */
	private String mailPass;
	private String mailType;
	private String receiveHost;
	/**
	 * Integer rather than int, so an unset port stays null instead of 0; the same holds for
	 * smtpPort.
	 */
	private Integer receivePort;
	private String smtpHost;
	private Integer smtpPort;
	/**
	 * A string flag; nothing in this class checks which values it may take.
	 */
	private String isDefault;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getMailAddress() {
		return mailAddress;
	}

	public void setMailAddress(String mailAddress) {
		this.mailAddress = mailAddress;
	}

	public String getMailPass() {
		return mailPass;
	}

	public void setMailPass(String mailPass) {
		this.mailPass = mailPass;
	}

	public String getMailType() {
		return mailType;
	}

	public void setMailType(String mailType) {
		this.mailType = mailType;
	}

	public String getReceiveHost() {
		return receiveHost;
	}

	public void setReceiveHost(String receiveHost) {
		this.receiveHost = receiveHost;
	}

	public Integer getReceivePort() {
		return receivePort;
	}

	public void setReceivePort(Integer receivePort) {
		this.receivePort = receivePort;
	}

	public String getSmtpHost() {
		return smtpHost;
	}

	public void setSmtpHost(String smtpHost) {
		this.smtpHost = smtpHost;
	}

	public Integer getSmtpPort() {
		return smtpPort;
	}

	public void setSmtpPort(Integer smtpPort) {
		this.smtpPort = smtpPort;
	}

	public String getIsDefault() {
		return isDefault;
	}

	public void setIsDefault(String isDefault) {
		this.isDefault = isDefault;
	}

	@Override
	public String toString() {
		return ReflectionToStringBuilder.toStringExclude(this, "mailPass");
	}

}
