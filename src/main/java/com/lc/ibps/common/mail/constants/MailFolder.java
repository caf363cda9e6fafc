/*
 * Four mail folders, each with the key stored on a mail and a display label, read through key()
 * and label().
 */
package com.lc.ibps.common.mail.constants;

/**
 * 邮件文件夹：键存于邮件的 types。
 */
public enum MailFolder {

	INBOX("inbox", "收件箱"),
	OUTBOX("outbox", "发件箱"),
	DRAFTS("drafts", "草稿箱"),
	TRASH("trash", "垃圾箱");

	private final String key;
	private final String label;

	MailFolder(String key, String label) {
		this.key = key;
		this.label = label;
	}

	public String key() {
		return key;
	}

	public String label() {
		return label;
	}

}
