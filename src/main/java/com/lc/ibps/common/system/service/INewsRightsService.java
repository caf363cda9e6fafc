package com.lc.ibps.common.system.service;

/**
 * 公告授权给组织。
 */
public interface INewsRightsService {

	/**
	 * 以 deptIdStr（组织 id，逗号分隔）替换公告的授权。
	 */
	void saveNewsRights(String deptIdStr, String newsId);

}
