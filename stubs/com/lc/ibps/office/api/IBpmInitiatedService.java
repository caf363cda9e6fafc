/*
 * 替身：办公服务（office）的接口，本服务只调用不实现；实现见 com.lc.ibps.bpmn.api.BpmStandInService。
 */
package com.lc.ibps.office.api;

import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;

public interface IBpmInitiatedService {

	APIResult<APIPageList<BpmInstPo>> myRequest(APIRequest request);

	APIResult<APIPageList<BpmDefinePo>> processNew(APIRequest request);

}
