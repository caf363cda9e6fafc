package com.lc.ibps.base.framework.service;

/**
 * 缓存清理服务。
 */
public interface ICleanService {

}
