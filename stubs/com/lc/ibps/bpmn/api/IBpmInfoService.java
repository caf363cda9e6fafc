/*
 * 替身：流程服务器（bpmn）的系统信息接口，本服务只调用不实现；实现见 LocalBpmInfoService。
 */
package com.lc.ibps.bpmn.api;

import java.util.Map;

import com.lc.ibps.cloud.entity.APIResult;

public interface IBpmInfoService {

	APIResult<Map<String, Object>> systemInfo();

}
