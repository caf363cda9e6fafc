/*
 * 替身：代替流程服务器（bpmn）和办公服务（office）的待办、已办、实例、定义、转办和耗时统计接口。
 * 应答取自 bpm-data.json（同目录，在类路径上），按当前用户过滤，按请求分页。
 */
package com.lc.ibps.bpmn.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.base.framework.utils.PageUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.bpmn.model.statistics.DurationStatVO;
import com.lc.ibps.bpmn.persistence.entity.BpmApprovePo;
import com.lc.ibps.bpmn.persistence.entity.BpmDefinePo;
import com.lc.ibps.bpmn.persistence.entity.BpmInstPo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskChangePo;
import com.lc.ibps.bpmn.persistence.entity.BpmTaskPo;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIRequestPage;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.office.api.IBpmInitiatedService;
import com.lc.ibps.office.api.IBpmReceivedService;
import com.lc.ibps.org.party.persistence.entity.PartyUserPo;
import com.lc.ibps.org.party.repository.PartyUserRepository;

@Service
public class BpmStandInService implements IBpmInstService, IBpmTaskChangeService, IBpmStatisticsService, IBpmReceivedService, IBpmInitiatedService {

	private static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules().enable(JsonParser.Feature.ALLOW_COMMENTS)
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);

	@Resource
	private PartyUserRepository partyUserRepository;

	@Override
	public APIResult<APIPageList<BpmTaskPo>> pending(APIRequest request) {
		return page("tasks", BpmTaskPo.class, request, "assignee", null);
	}

	@Override
	public APIResult<APIPageList<BpmApprovePo>> handledTask(APIRequest request) {
		return page("approves", BpmApprovePo.class, request, "auditor", null);
	}

	/**
	 * 参数 end 为 true 时只取已结束的实例。
	 */
	@Override
	public APIResult<APIPageList<BpmInstPo>> handled(APIRequest request) {
		return page("instances", BpmInstPo.class, request, null, "true".equals(request.getParameter("end")) ? "end" : null);
	}

	@Override
	public APIResult<APIPageList<BpmInstPo>> completed(APIRequest request) {
		return page("instances", BpmInstPo.class, request, "createBy", "end");
	}

	@Override
	public APIResult<APIPageList<BpmInstPo>> myRequest(APIRequest request) {
		return page("instances", BpmInstPo.class, request, "createBy", null);
	}

	@Override
	public APIResult<APIPageList<BpmDefinePo>> processNew(APIRequest request) {
		return page("defines", BpmDefinePo.class, request, null, null);
	}

	@Override
	public APIResult<APIPageList<BpmTaskChangePo>> query(APIRequest request) {
		return page("taskChanges", BpmTaskChangePo.class, request, null, null);
	}

	@Override
	public APIResult<BpmInstPo> get(String procInstId) {
		APIResult<BpmInstPo> result = new APIResult<BpmInstPo>();
		for (BpmInstPo inst : rows("instances", BpmInstPo.class, null, null)) {
			if (inst.getId().equals(procInstId)) {
				result.setData(inst);
			}
		}
		return result;
	}

	@Override
	public APIResult<List<DurationStatVO>> durationStatistics() {
		APIResult<List<DurationStatVO>> result = new APIResult<List<DurationStatVO>>();
		result.setData(rows("durationStatistics", DurationStatVO.class, null, null));
		return result;
	}

	private <T> APIResult<APIPageList<T>> page(String key, Class<T> cls, APIRequest request, String userField, String status) {
		List<T> rows = rows(key, cls, userField, status);
		APIRequestPage requestPage = request.getRequestPage() == null ? new APIRequestPage() : request.getRequestPage();
		APIPageList<T> pageList = new APIPageList<T>();
		List<T> data = PageUtil.buildList(rows, requestPage.getPageNo(), requestPage.getLimit(), rows.size());
		pageList.setDataResult(data);
		pageList.setPageResult(((com.lc.ibps.base.framework.page.PageList<T>) data).getPageResult());
		APIResult<APIPageList<T>> result = new APIResult<APIPageList<T>>();
		result.setData(pageList);
		return result;
	}

	/**
	 * 某类数据：账号换成用户 id，userField 不为空时只取属于当前用户的，status 不为空时只取该状态的。
	 */
	@SuppressWarnings("unchecked")
	private <T> List<T> rows(String key, Class<T> cls, String userField, String status) {
		List<T> list = new ArrayList<T>();
		try (InputStream in = getClass().getResourceAsStream("bpm-data.json")) {
			for (Map<String, Object> row : (List<Map<String, Object>>) MAPPER.readValue(in, Map.class).get(key)) {
				for (String field : new String[] { "assignee", "auditor", "createBy", "ownerId" }) {
					if (row.containsKey(field)) {
						PartyUserPo user = partyUserRepository.getByAccount((String) row.get(field));
						row.put(field, user == null ? row.get(field) : user.getId());
					}
				}
				if ((userField == null || Objects.equals(row.get(userField), ContextUtil.getCurrentUserId()))
						&& (status == null || status.equals(row.get("status")))) {
					list.add(MAPPER.convertValue(row, cls));
				}
			}
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return list;
	}

}
