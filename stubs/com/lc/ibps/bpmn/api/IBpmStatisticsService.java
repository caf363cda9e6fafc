/*
 * 替身：流程服务器（bpmn）的接口，本服务只调用不实现；实现见 BpmStandInService。
 */
package com.lc.ibps.bpmn.api;

import java.util.List;

import com.lc.ibps.bpmn.model.statistics.DurationStatVO;
import com.lc.ibps.cloud.entity.APIResult;

public interface IBpmStatisticsService {

	APIResult<List<DurationStatVO>> durationStatistics();

}
