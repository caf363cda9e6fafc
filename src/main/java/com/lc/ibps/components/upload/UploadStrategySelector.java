/*
 * Hands out the one injected upload service, typed to the same file info type as the selector.
 */
package com.lc.ibps.components.upload;

import javax.annotation.Resource;

import org.springframework.stereotype.Component;

import com.lc.ibps.api.base.file.FileInfo;
import com.lc.ibps.components.upload.service.IUploadService;

/**
 * 选择文件存储服务。
 */
@Component
public class UploadStrategySelector<T extends FileInfo> {

	@Resource
	private IUploadService<T> uploadService;

	/**
	 * 本服务只有本地磁盘一种存储，参数不影响选择。
	 */
	public IUploadService<T> getIUploadService(boolean flag) {
		// The same instance comes back on every call, whatever flag is.
		return uploadService;
	}

}
