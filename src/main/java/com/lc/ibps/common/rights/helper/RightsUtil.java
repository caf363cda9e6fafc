/*
 * Parses permission configuration text into rights types.
 */
package com.lc.ibps.common.rights.helper;

import java.util.ArrayList;
import java.util.List;

import com.lc.ibps.api.common.rights.constants.RightsType;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * 权限配置的解析。
 */
public class RightsUtil {

	/**
	 * 逗号分隔的权限类型值转为权限类型，未知的值略过。
	 */
	public static List<RightsType> getOweRights(String ownRights) {
		List<RightsType> types = new ArrayList<RightsType>();
		for (String value : StringUtil.split(StringUtil.defaultString(ownRights), ',')) {
			for (RightsType type : RightsType.values()) {
				// Each item is trimmed and compared with every enum value, so spaces after commas
				// are allowed, and a repeated item yields a repeated type.
				if (type.getValue().equals(value.trim())) {
					types.add(type);
				}
			}
		}
		return types;
	}

}
