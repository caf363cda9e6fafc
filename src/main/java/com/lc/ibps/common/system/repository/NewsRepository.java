/*
 * Reads notices from IBPS_NEWS, adding two optional filters to the inherited query.
 */
package com.lc.ibps.common.system.repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.system.persistence.entity.NewsPo;

/**
 * 公告仓库。
 */
@Repository
public class NewsRepository extends AbstractRepository<NewsPo> {

	public NewsRepository() {
		super(NewsPo.class, "IBPS_NEWS");
	}

	/**
	 * 命名参数 ID_（公告 id 列表）只查这些公告；有参数 curUserId 时草稿只有创建人能看到。
	 */
	@Override
	public List<NewsPo> query(QueryFilter queryFilter) {
		Map<String, Object> params = queryFilter.getParams();
		List<String> conditions = new ArrayList<String>();
		if (params.containsKey("ID_")) {
			conditions.add("ID_ IN (:ID_)");
		}
		if (params.containsKey("curUserId")) {
			// COALESCE counts a null status as not draft; without it, NULL <> 'draft' is not true
			// and the notice would show only to its creator.
			conditions.add("(COALESCE(STATUS_, '') <> 'draft' OR CREATE_BY_ = :curUserId)");
		}
		// With neither parameter the inherited query runs unchanged; otherwise the conditions are
		// joined with AND.
		return conditions.isEmpty() ? super.query(queryFilter) : query(where(String.join(" AND ", conditions)), queryFilter);
	}

}
