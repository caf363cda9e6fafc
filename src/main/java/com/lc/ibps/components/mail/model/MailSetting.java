/*
 * Holds the settings for receiving mail through a receive host and port and sending through an
 * SMTP host and port, with one account and password for both; it carries data only.
 */
package com.lc.ibps.components.mail.model;

/**
 * 收发邮件的设置：protocol 为接收协议 pop3 或 imap，以 account 和 password 登录。
 */
public class MailSetting {

	private String protocol;
	private String receiveHost;
	/**
	 * Integer rather than int, so an unset port stays null instead of 0.
	 */
	private Integer receivePort;
	/**
	 * Sending uses this host, kept apart from receiveHost, so the two servers can differ.
	 */
	private String smtpHost;
	private Integer smtpPort;
	private String account;
	private String password;

	public String getProtocol() {
		return protocol;
	}

	public void setProtocol(String protocol) {
		this.protocol = protocol;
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

	public String getAccount() {
		return account;
	}

	public void setAccount(String account) {
		this.account = account;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

}
