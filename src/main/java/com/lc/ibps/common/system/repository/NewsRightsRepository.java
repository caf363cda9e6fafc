/*
 * Stores notice-to-organisation rows in IBPS_NEWS_RIGHTS and lists the notice ids granted to one
 * organisation.
 */
package com.lc.ibps.common.system.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.NewsRightsPo;

/**
 * 公告授权仓库。
 */
@Repository
public class NewsRightsRepository extends AbstractRepository<NewsRightsPo> {

	public NewsRightsRepository() {
		super(NewsRightsPo.class, "IBPS_NEWS_RIGHTS");
	}

	/**
	 * 授权给组织的公告 id。
	 */
	public List<String> getNewsIdList(String orgId) {
		// Runs straight on the JDBC template and returns only the id column, one entry per
		// matching row, so an id granted twice appears twice.
		return jdbcTemplate.queryForList("SELECT NEWS_ID_ FROM IBPS_NEWS_RIGHTS WHERE ORG_ID_ = :orgId", params("orgId", orgId), String.class);
	}

}
