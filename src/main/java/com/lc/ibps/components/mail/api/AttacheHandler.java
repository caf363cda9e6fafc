package com.lc.ibps.components.mail.api;

import javax.mail.Part;

import com.lc.ibps.components.mail.model.Mail;

/**
 * 接收邮件时决定是否下载，并处理附件。
 */
public interface AttacheHandler {

	/**
	 * 服务器上 UID 为 uid 的邮件是否下载。
	 */
	Boolean isDownlad(String uid);

	/**
	 * 处理邮件 mail 的一个附件。
	 */
	void handle(Part part, Mail mail);

}
