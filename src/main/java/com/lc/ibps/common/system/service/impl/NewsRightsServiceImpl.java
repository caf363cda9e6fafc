/*
 * Replaces the organisations a notice is granted to, inside one transaction.
 */
package com.lc.ibps.common.system.service.impl;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.common.system.persistence.entity.NewsRightsPo;
import com.lc.ibps.common.system.repository.NewsRightsRepository;
import com.lc.ibps.common.system.service.INewsRightsService;

@Service
@Transactional
public class NewsRightsServiceImpl extends AbstractDomain implements INewsRightsService {

	@Resource
	private NewsRightsRepository newsRightsRepository;

	@Override
	public void saveNewsRights(String deptIdStr, String newsId) {
		// Old grants are deleted first, so after the call just the listed organisations remain; a
		// null string is read as empty.
		execute("DELETE FROM IBPS_NEWS_RIGHTS WHERE NEWS_ID_ = :newsId", "newsId", newsId);
		for (String orgId : StringUtil.split(StringUtil.defaultString(deptIdStr), ',')) {
			NewsRightsPo po = new NewsRightsPo();
			po.setId(UniqueIdUtil.getId());
			po.setNewsId(newsId);
			// Each id gets its own row and a new id, with surrounding spaces trimmed, so "a, b"
			// gives a and b; repeated ids are not merged.
			po.setOrgId(orgId.trim());
			newsRightsRepository.create(po);
		}
	}

}
