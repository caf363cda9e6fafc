/*
 * Reads in-site messages through a base select that joins each message to its sender's name. The
 * user query wraps that select and keeps messages of one type that the user received with a given
 * read flag.
 */
package com.lc.ibps.common.msg.repository;

import java.util.List;
import java.util.Map;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.db.model.DefaultQueryFilter;
import com.lc.ibps.base.db.mybatis.domain.DefaultFieldSort;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.msg.persistence.entity.InnerMessagePo;

/**
 * 站内消息仓库，带发送人姓名。
 */
@Repository
public class InnerMessageRepository extends AbstractRepository<InnerMessagePo> {

	public InnerMessageRepository() {
		// The third argument is the base select, kept as select. The left join keeps messages
		// whose sender has no employee row, with OWNER_ null.
		super(InnerMessagePo.class, "IBPS_MSG_INNER", "SELECT M.*, E.NAME_ AS OWNER_ FROM IBPS_MSG_INNER M LEFT JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = M.OWNER_ID_");
	}

	/**
	 * 用户收到的消息，按已读标识（参数 isRead）和消息类型（参数 messageType）过滤，新的在前。
	 */
	public List<InnerMessagePo> queryMsgByUserId(String userId, Map<String, Object> params, DefaultPage page) {
		DefaultQueryFilter queryFilter = new DefaultQueryFilter();
		queryFilter.setPage(page);
		// Every params entry becomes a named query parameter. The SQL uses :messageType and
		// :isRead, so params has to supply both.
		params.forEach(queryFilter::addParamsFilter);
		queryFilter.addParamsFilter("userId", userId);
		queryFilter.getFieldSortList().add(new DefaultFieldSort("CREATE_TIME_", "DESC"));
		// EXISTS returns each message once, even if the user has several receiver rows. The read
		// flag tested is the user's own, not that of any other receiver.
		return query("SELECT T_.* FROM (" + select + ") T_ WHERE T_.MESSAGE_TYPE_ = :messageType AND EXISTS (SELECT 1 FROM IBPS_MSG_RECEIVER R"
				+ " WHERE R.MSG_ID_ = T_.ID_ AND R.RECEIVER_ID_ = :userId AND R.IS_READ_ = :isRead)", queryFilter);
	}

}
