/*
 * Saves and deletes notices in a transaction. Saving without an id creates the notice with a new
 * id, the current user as creator and the current time; with an id it only updates. Deleting
 * removes the notices and then their grant rows.
 */
package com.lc.ibps.common.system.domain;

import java.util.Arrays;
import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.system.persistence.entity.NewsPo;
import com.lc.ibps.common.system.repository.NewsRepository;

/**
 * 公告：新建时记下创建人，删除时授权一并删除。
 */
@Service
@Transactional
public class News extends AbstractDomain {

	@Resource
	private NewsRepository newsRepository;

	public void save(NewsPo po) {
		if (StringUtil.isEmpty(po.getId())) {
			po.setId(UniqueIdUtil.getId());
			po.setCreateBy(ContextUtil.getCurrentUserId());
			po.setCreateTime(new Date());
			newsRepository.create(po);
		} else {
			newsRepository.update(po);
		}
	}

	public void deleteNews(String[] ids) {
		newsRepository.deleteByIds(ids);
		// The ids are bound as a list, so IN expands to one placeholder per id.
		execute("DELETE FROM IBPS_NEWS_RIGHTS WHERE NEWS_ID_ IN (:ids)", "ids", Arrays.asList(ids));
	}

}
