/*
 * Exposes service-event management as a Spring service that implements IEventService. Write
 * endpoints hand their input to the injected Event domain bean. The two read endpoints query
 * EventRepository. Every method has the same shape: build an empty APIResult, sometimes log the
 * input at debug level, make one delegate call, then set a localized message. Any exception is
 * caught and turned into the ERROR_EVENT code and text through setExceptionResult, so callers
 * always get a result object instead of a thrown error. Write endpoints carry @Signature and the
 * submitCtrl extension; query and get carry neither.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IEventService;
import com.lc.ibps.common.serv.domain.Event;
import com.lc.ibps.common.serv.persistence.entity.EventPo;
import com.lc.ibps.common.serv.persistence.model.EventVo;
import com.lc.ibps.common.serv.repository.EventRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.Arrays;
import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "服务事件管理", value = "服务事件管理")
@Service
public class EventProvider extends GenericProvider implements IEventService {
	@Resource
	@Lazy
	private EventRepository eventRepository;
	/**
	 * Receives every change this provider makes: saves, flag changes, deletion and sort order.
	 */
	@Resource
	@Lazy
	private Event event;

	@ApiOperation(value = "保存服务事件", notes = "保存服务事件", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				// The logging sits inside the try, so a failure while building the log text also
				// ends up as an error result rather than escaping.
				logger.debug("com.lc.ibps.common.provider.EventProvider.save()--->EventPo={}", eventPo.toString());
			}
			event.save(eventPo);
			result.setMessage(I18nUtil.getMessage("保存服务事件成功"));
		} catch (Exception e) {
			// Because the exception is caught here, the success message set above is never set
			// when save fails; only the ERROR_EVENT code, text and exception are recorded.
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "修改事件异常处理标识", notes = "修改事件异常处理标识", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> changeIgnoreException(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// This and the three change endpoints below differ only in which Event method they
			// call; any rule about which fields of eventPo are read lives in Event.
			event.changeIgnoreException(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeIgnoreException"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "修改事件状态", notes = "修改事件状态", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> changeEnabled(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			event.changeEnabled(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabled"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "修改事件级联前置事件状态", notes = "修改事件级联前置事件状态", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> changeEnabledBeforeEvent(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// Any cascading to other events happens inside Event.changeEnabledBeforeEvent; this
			// method only forwards the body and reports the outcome.
			event.changeEnabledBeforeEvent(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabledBeforeEvent"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "修改事件级联后置事件状态", notes = "修改事件级联后置事件状态", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> changeEnabledAfterEvent(@ApiParam(name = "eventPo", value = "服务事件", required = true) @RequestBody(required = true) EventPo eventPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// As with the before-event variant, this only forwards the body; the cascade logic is
			// in Event.changeEnabledAfterEvent.
			event.changeEnabledAfterEvent(eventPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.changeEnabledAfterEvent"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "批量保存服务事件", notes = "批量保存服务事件", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> saveBatch(@ApiParam(name = "eventVo", value = "服务事件参数对象", required = true) @RequestBody(required = true) EventVo eventVo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			// The argument is an EventVo, so the compiler picks the save overload for that type,
			// not the single-EventPo save used by the save endpoint.
			event.save(eventVo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.saveBatch"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取服务事件列表", notes = "获取服务事件列表")
	@Override
	public APIResult<APIPageList<EventPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<EventPo>> result = new APIResult<APIPageList<EventPo>>();
		try {
			if (logger.isDebugEnabled())
				logger.debug("com.lc.ibps.common.provider.EventProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");

			// Filter conditions and paging come from the request through the inherited
			// getQueryFilter.
			QueryFilter queryFilter = getQueryFilter(request);
			List<EventPo> listData = eventRepository.query(queryFilter);
			// The repository list is turned into the paged API shape by the inherited
			// getAPIPageList before it is set as data.
			APIPageList<EventPo> resultData = getAPIPageList(listData);
			result.setData(resultData);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.query"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "获取服务事件", notes = "获取服务事件")
	@Override
	public APIResult<EventPo> get(@ApiParam(name = "id", value = "服务事件id", required = true) @RequestParam(name = "id", required = true) String id) {
		APIResult<EventPo> result = new APIResult<EventPo>();
		try {
			if (logger.isDebugEnabled())
				logger.debug("com.lc.ibps.common.provider.EventProvider.get()--->id={}", id);
			// Whatever the repository returns for an unknown id is passed through unchanged as the
			// result data.
			EventPo po = eventRepository.get(id);
			result.setData(po);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除服务事件", notes = "删除服务事件", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "ids", value = "服务事件id数组", required = true) @RequestParam(name = "ids", required = true) String[] ids) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				// Arrays.toString logs the id values, for example [a, b]; plain array toString
				// would show only the array's identity.
				logger.debug("com.lc.ibps.common.provider.EventProvider.remove()--->ids={}", Arrays.toString(ids));
			}
			// All ids go to Event in a single call; whether a partial failure leaves some rows
			// deleted depends on Event.
			event.deleteByIds(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "服务事件排序", notes = "服务事件排序", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> saveSort(@ApiParam(name = "ids", value = "服务事件id数组", required = true) @RequestParam(name = "ids", required = true) final String[] ids) {
		final APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.EventProvider.saveSort()--->EventIds={}", Arrays.toString(ids));
			}
			// The ids array is passed to Event in the order it was received, with no reordering
			// here.
			event.saveSort(ids);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.EventProvider.saveSort"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_EVENT.getCode(), StateEnum.ERROR_EVENT.getText(), e);
		}
		return result;
	}

}
