package com.lc.ibps.cloud.utils;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.cloud.entity.APIRequestPage;

/**
 * 由请求构造查询条件。
 */
public class QueryFilterUtil {

	/**
	 * 请求分页转为分页条件，没有分页时返回 null（不分页）。
	 */
	public static Page getQueryFilterPage(APIRequestPage requestPage) {
		if (requestPage == null) {
			return null;
		}
		return new DefaultPage(requestPage.getPageNo(), requestPage.getLimit());
	}

}
