/*
 * Typed readers over APIRequest parameters, each built on getParameter, which returns the first
 * value for a key or null.
 */
package com.lc.ibps.cloud.utils;

import java.util.LinkedHashMap;
import java.util.Map;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestParameter;

/**
 * 读取请求参数。
 */
public class RequestUtil {

	public static String getString(APIRequest request, String key) {
		return request.getParameter(key);
	}

	/**
	 * 参数为空时返回默认值。
	 */
	public static String getString(APIRequest request, String key, String defaultValue) {
		return StringUtil.defaultIfBlank(request.getParameter(key), defaultValue);
	}

	public static boolean getBoolean(APIRequest request, String key) {
		// Only true, ignoring case, gives true; a missing parameter gives false.
		return Boolean.parseBoolean(request.getParameter(key));
	}

	public static boolean getBoolean(APIRequest request, String key, boolean defaultValue) {
		String value = request.getParameter(key);
		// Blank falls back to the default; any other non-blank value than true gives false.
		return StringUtil.isBlank(value) ? defaultValue : Boolean.parseBoolean(value);
	}

	/**
	 * 逗号分隔的参数值，为空时为 null。
	 */
	public static String[] getStringAryByStr(APIRequest request, String key) {
		String value = request.getParameter(key);
		// Split as is, with no trimming: "a, b" yields a and a second part with a leading space.
		return StringUtil.isBlank(value) ? null : value.split(",");
	}

	public static int getInt(APIRequest request, String key, int defaultValue) {
		String value = request.getParameter(key);
		// Values that StringUtil.isNumeric rejects return the default instead of being parsed.
		return StringUtil.isNumeric(value) ? Integer.parseInt(value) : defaultValue;
	}

	/**
	 * 键以 prefix 开头的参数，键去掉前缀。
	 */
	public static Map<String, Object> getMapByProfix(APIRequest request, String prefix) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		for (APIRequestParameter parameter : request.getParameters()) {
			if (parameter.getKey().startsWith(prefix)) {
				// Prefix Q^ turns key Q^name into name; keys that collide after stripping keep the
				// later value.
				map.put(parameter.getKey().substring(prefix.length()), parameter.getValue());
			}
		}
		return map;
	}

}
