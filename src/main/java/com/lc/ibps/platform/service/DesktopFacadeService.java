/*
 * Exposes desktop data (user info, matter and task lists, messages, news) by delegating each call
 * to an injected IDesktopFacadeService and unwrapping its APIResult. Every method follows the same
 * rule: return the payload when the call reports success, otherwise return null.
 */
package com.lc.ibps.platform.service;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.api.IDesktopFacadeService;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;

/**
 * <pre>
 * 描述：桌面信息服务实现类
 * </pre>
 */
@Service
public class DesktopFacadeService{

	/**
	 * Spring injects a lazy-resolving proxy here, so the real IDesktopFacadeService bean is looked
	 * up on the first method call rather than when this service is created.
	 */
	@Autowired
	@Lazy
	private IDesktopFacadeService desktopFacadeService;

	/**
	 * Callers cannot tell a failed call from a successful one that carries null data, because both
	 * give null; check for null before using the result.
	 */
	public Object userInfo() {
		APIResult<Object> result = desktopFacadeService.userInfo();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	public List<?> pendingMatters() {
		APIResult<List<?>> result = desktopFacadeService.pendingMatters();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	public List<?> alreadyMatters() {
		APIResult<List<?>> result = desktopFacadeService.alreadyMatters();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	public List<?> completedMatters() {
		APIResult<List<?>> result = desktopFacadeService.completedMatters();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	public List<?> myCompleted() {
		APIResult<List<?>> result = desktopFacadeService.myCompleted();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	public List<?> myRequest() {
		APIResult<List<?>> result = desktopFacadeService.myRequest();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	public List<?> newProcess() {
		APIResult<List<?>> result = desktopFacadeService.newProcess();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	/**
	 * The map's keys and lists come unchanged from the delegate's data; on failure the whole map
	 * is null, not an empty map.
	 */
	public Map<String, List<?>> unreadMessage() {
		APIResult<Map<String, List<?>>> result = desktopFacadeService.unreadMessage();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	public List<?> getPubMessage() {
		APIResult<List<?>> result = desktopFacadeService.getPubMessage();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	/**
	 * Unlike the other list methods, this one keeps the element type, so callers get NewsPo
	 * entries without casting.
	 */
	public List<NewsPo> getNews() {
		APIResult<List<NewsPo>> result = desktopFacadeService.getNews();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}

	public List<?> taskChange() {
		APIResult<List<?>> result = desktopFacadeService.taskChange();
		if (result.isSuccess()) {
			return result.getData();
		}
		return null;
	}
}
