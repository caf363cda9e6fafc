/*
 * Returns Hutool's next snowflake id as a decimal string, used for new row ids.
 */
package com.lc.ibps.base.framework.id;

import cn.hutool.core.util.IdUtil;

/**
 * 全局唯一的主键（雪花算法）。
 */
public class UniqueIdUtil {

	public static String getId() {
		return IdUtil.getSnowflakeNextIdStr();
	}

}
