/*
 * One row mapping a trashed mail's id to the folder it came from, written by MailDelHis and read
 * back by MailDelHisRepository.
 */
package com.lc.ibps.common.mail.persistence.entity;

/**
 * 邮件移入垃圾箱前所在的文件夹，id 为邮件 id。
 */
public class MailDelHisPo {

	private String id;
	private String types;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

}
