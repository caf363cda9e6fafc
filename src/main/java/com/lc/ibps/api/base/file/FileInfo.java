/*
 * Holds the id of a stored file through a plain getter and setter.
 */
package com.lc.ibps.api.base.file;

/**
 * 文件存储后的文件信息。
 */
public class FileInfo {

	private String id;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

}
