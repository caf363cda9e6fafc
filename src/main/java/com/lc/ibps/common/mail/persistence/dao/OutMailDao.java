/*
 * Write-side data access for outside mails, bound through the base repository to table
 * IBPS_OUT_MAIL, with no methods of its own.
 */
package com.lc.ibps.common.mail.persistence.dao;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

/**
 * 外部邮件的写入。
 */
@Repository
public class OutMailDao extends AbstractRepository<OutMailPo> {

	public OutMailDao() {
		super(OutMailPo.class, "IBPS_OUT_MAIL");
	}

}
