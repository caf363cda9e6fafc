/*
 * Writes an uploaded stream to local disk inside a fresh directory named by a new unique id, so
 * two uploads with the same original name never collide, and returns a FileInfo carrying only that
 * id.
 */
package com.lc.ibps.components.upload.service.impl;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Service;

import com.lc.ibps.api.base.file.FileInfo;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.components.upload.service.IUploadService;

/**
 * 本地磁盘的文件存储：文件存为设置 ibps.upload.path 下的 上传类型/文件 id/原文件名。
 */
@Service
public class LocalUploadService implements IUploadService<FileInfo> {

	@Value("${ibps.upload.path}")
	private String path;

	@Override
	public FileInfo uploadFile(InputStream in, Map<String, Object> params) throws Exception {
		FileInfo fileInfo = new FileInfo();
		fileInfo.setId(UniqueIdUtil.getId());
		// 只取文件名，名称中的路径不能把文件写到目录之外
		String name = new File(String.valueOf(params.get("originalFilename"))).getName();
		// String.valueOf turns a missing uploadType into the text null, which then becomes a
		// directory name; path /data, type doc, id 42 and name a.txt give /data/doc/42/a.txt.
		Path file = Paths.get(path, String.valueOf(params.get("uploadType")), fileInfo.getId(), name);
		// The try-with-resources closes the caller's stream even when creating the directories or
		// copying fails.
		try (InputStream input = in) {
			Files.createDirectories(file.getParent());
			Files.copy(input, file);
		}
		return fileInfo;
	}

}
