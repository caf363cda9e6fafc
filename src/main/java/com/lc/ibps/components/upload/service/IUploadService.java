package com.lc.ibps.components.upload.service;

import java.io.InputStream;
import java.util.Map;

import com.lc.ibps.api.base.file.FileInfo;

/**
 * 文件存储服务。
 */
public interface IUploadService<T extends FileInfo> {

	/**
	 * 存储文件流并关闭它；params 中 originalFilename 为原文件名，uploadType 为上传类型。
	 */
	T uploadFile(InputStream in, Map<String, Object> params) throws Exception;

}
