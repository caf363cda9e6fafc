/*
 * 替身：办公服务（office）的接口，本服务只调用不实现；实现见 com.lc.ibps.bpmn.api.BpmStandInService。
 */
package com.lc.ibps.office.api;

import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

public interface IBpmReceivedService {

	APIResult<APIPageList<BpmTaskPo>> pending(APIRequest request);

	APIResult<APIPageList<BpmApprovePo>> handledTask(APIRequest request);

	APIResult<APIPageList<BpmInstPo>> handled(APIRequest request);

	APIResult<APIPageList<BpmInstPo>> completed(APIRequest request);

}
