/*
 * Declares POST writes for news under /system/news. save and saveDraft take the same NewsPo, so
 * only the endpoint chosen marks a draft. remove takes an array of ids.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

/**
 * 公告管理接口：保存、保存草稿和删除。
 */
@RequestMapping("/system/news")
@ResponseBody
public interface INewsMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(NewsPo newsPo);

	@RequestMapping(value = "/saveDraft", method = RequestMethod.POST)
	APIResult<Void> saveDraft(NewsPo newsPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] newsIds);

}
