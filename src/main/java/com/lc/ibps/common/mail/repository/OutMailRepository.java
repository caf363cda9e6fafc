/*
 * Base-repository access to IBPS_OUT_MAIL, adding a filtered, paged listing of one user's mails.
 */
package com.lc.ibps.common.mail.repository;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.api.base.page.Page;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

/**
 * 外部邮件仓库。
 */
@Repository
public class OutMailRepository extends AbstractRepository<OutMailPo> {

	public OutMailRepository() {
		super(OutMailPo.class, "IBPS_OUT_MAIL");
	}

	/**
	 * 用户的邮件，params 的 userId、isRead、types 为条件，新的在前。
	 */
	public List<OutMailPo> queryByUserId(Map<String, Object> params, Page page) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		// The three filters combine user, read flag and folder from params. For example, userId
		// u1, isRead N and a folder types value list u1's unread mails in that folder.
		queryFilter.addFilterWithRealValue("USER_ID_", params.get("userId"), params.get("userId"), QueryOP.EQUAL);
		queryFilter.addFilterWithRealValue("IS_READ_", params.get("isRead"), params.get("isRead"), QueryOP.EQUAL);
		queryFilter.addFilterWithRealValue("TYPES_", params.get("types"), params.get("types"), QueryOP.EQUAL);
		// The sort is by the mail's own date, not by insert order, so pages follow the dates the
		// mails carry.
		queryFilter.getFieldSortList().add(new DefaultFieldSort("MAIL_DATE_", "DESC"));
		queryFilter.setPage(page);
		return query(queryFilter);
	}

}
