/*
 * Flattens request parameters from either a servlet request or an APIRequest into a map that keeps
 * insertion order.
 */
package com.lc.ibps.common.desktop.util;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;

/**
 * 桌面栏目数据来源的参数。
 */
public class DesktopUtil {

	/**
	 * HTTP 请求的参数（多个值时取第一个）。
	 */
	public static Map<String, Object> getParameterValueMap(HttpServletRequest request) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		// Only the first value of a repeated parameter is kept, e.g. a=1&a=2 gives a → "1".
		request.getParameterMap().forEach((key, values) -> map.put(key, values[0]));
		return map;
	}

	public static Map<String, Object> getParameterValueMap(APIRequest request) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (APIRequestParameter parameter : request.getParameters()) {
			// A repeated key here keeps the last value, unlike the servlet version.
			map.put(parameter.getKey(), parameter.getValue());
		}
		return map;
	}

}
