/*
 * Declares parameterless GET endpoints under /desktop/facade that supply desktop data: user info,
 * process matter lists, unread messages, favorite menus, public messages and news. No method takes
 * input, so every result is scoped by context outside the request. Most results are wildcard Lists
 * (List<?>), whose element types are set only by the implementation. The exceptions are userInfo
 * (a bare Object), unreadMessage (a Map), favoritesMenu and getNews.
 */
package com.lc.ibps.common.api;

import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.desktop.entity.Favorites;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

/**
 * 桌面数据门面接口：用户信息、流程事项、消息、收藏菜单和公告。
 */
@RequestMapping("/desktop/facade")
@ResponseBody
public interface IDesktopFacadeService {

	@RequestMapping(value = "/userInfo", method = RequestMethod.GET)
	APIResult<Object> userInfo();

	@RequestMapping(value = "/pendingMatters", method = RequestMethod.GET)
	APIResult<List<?>> pendingMatters();

	@RequestMapping(value = "/alreadyMatters", method = RequestMethod.GET)
	APIResult<List<?>> alreadyMatters();

	@RequestMapping(value = "/completedMatters", method = RequestMethod.GET)
	APIResult<List<?>> completedMatters();

	@RequestMapping(value = "/myCompleted", method = RequestMethod.GET)
	APIResult<List<?>> myCompleted();

	@RequestMapping(value = "/myRequest", method = RequestMethod.GET)
	APIResult<List<?>> myRequest();

	@RequestMapping(value = "/newProcess", method = RequestMethod.GET)
	APIResult<List<?>> newProcess();

	/**
	 * Groups several lists in one Map keyed by String, while unreadInnerMessage and
	 * unreadSystemMessage below each return a single list.
	 */
	@RequestMapping(value = "/unreadMessage", method = RequestMethod.GET)
	APIResult<Map<String, List<?>>> unreadMessage();

	@RequestMapping(value = "/unreadInnerMessage", method = RequestMethod.GET)
	APIResult<List<?>> unreadInnerMessage();

	/**
	 * Has the same signature as unreadInnerMessage, so only the implementation tells the two
	 * apart.
	 */
	@RequestMapping(value = "/unreadInnerMessageNew", method = RequestMethod.GET)
	APIResult<List<?>> unreadInnerMessageNew();

	@RequestMapping(value = "/unreadSystemMessage", method = RequestMethod.GET)
	APIResult<List<?>> unreadSystemMessage();

	@RequestMapping(value = "/favoritesMenu", method = RequestMethod.GET)
	APIResult<List<Favorites>> favoritesMenu();

	@RequestMapping(value = "/getPubMessage", method = RequestMethod.GET)
	APIResult<List<?>> getPubMessage();

	@RequestMapping(value = "/getNews", method = RequestMethod.GET)
	APIResult<List<NewsPo>> getNews();

	@RequestMapping(value = "/taskChange", method = RequestMethod.GET)
	APIResult<List<?>> taskChange();

}
