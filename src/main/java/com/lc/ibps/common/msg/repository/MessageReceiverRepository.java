/*
 * Reads message receivers through a base select that joins each receiver row to the employee name.
 */
package com.lc.ibps.common.msg.repository;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.msg.persistence.entity.MessageReceiverPo;

/**
 * 消息接收人仓库，带接收人姓名。
 */
@Repository
public class MessageReceiverRepository extends AbstractRepository<MessageReceiverPo> {

	public MessageReceiverRepository() {
		super(MessageReceiverPo.class, "IBPS_MSG_RECEIVER", "SELECT R.*, E.NAME_ AS RECEIVER_ FROM IBPS_MSG_RECEIVER R LEFT JOIN IBPS_PARTY_EMPLOYEE E ON E.ID_ = R.RECEIVER_ID_");
	}

	public List<MessageReceiverPo> findByMsgId(String msgId) {
		// Returns all receivers of one message through the joined base select, so each row carries
		// its name.
		return find(where("MSG_ID_ = :msgId"), "msgId", msgId);
	}

}
