/*
 * Declares all service event endpoints under /serv/event in one interface, rather than splitting
 * writes and reads into a Mgr interface and a query interface. Writes are POSTs answering with an
 * empty APIResult; reads are a paged query and a get by id. The four change methods each take a
 * whole EventPo rather than an id and a value.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;

/**
 * 服务事件接口。
 */
@RequestMapping("/serv/event")
@ResponseBody
public interface IEventService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(EventPo eventPo);

	@RequestMapping(value = "/changeIgnoreException", method = RequestMethod.POST)
	APIResult<Void> changeIgnoreException(EventPo eventPo);

	@RequestMapping(value = "/changeEnabled", method = RequestMethod.POST)
	APIResult<Void> changeEnabled(EventPo eventPo);

	@RequestMapping(value = "/changeEnabledBeforeEvent", method = RequestMethod.POST)
	APIResult<Void> changeEnabledBeforeEvent(EventPo eventPo);

	@RequestMapping(value = "/changeEnabledAfterEvent", method = RequestMethod.POST)
	APIResult<Void> changeEnabledAfterEvent(EventPo eventPo);

	/**
	 * Takes one EventVo rather than an array or list of EventPo.
	 */
	@RequestMapping(value = "/saveBatch", method = RequestMethod.POST)
	APIResult<Void> saveBatch(EventVo eventVo);

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<EventPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<EventPo> get(String id);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] ids);

	/**
	 * Receives only ids, so the array and its order are all the information it gets.
	 */
	@RequestMapping(value = "/saveSort", method = RequestMethod.POST)
	APIResult<Void> saveSort(String[] ids);

}
