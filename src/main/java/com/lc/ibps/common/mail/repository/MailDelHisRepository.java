/*
 * Base-repository access to IBPS_MAIL_DEL_HIS, keyed by mail id.
 */
package com.lc.ibps.common.mail.repository;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.mail.persistence.entity.MailDelHisPo;

/**
 * 邮件删除记录仓库。
 */
@Repository
public class MailDelHisRepository extends AbstractRepository<MailDelHisPo> {

	public MailDelHisRepository() {
		super(MailDelHisPo.class, "IBPS_MAIL_DEL_HIS");
	}

	/**
	 * 邮件移入垃圾箱前所在的文件夹，没有记录时为 null。
	 */
	public String getTypesByMailId(String mailId) {
		// A primary-key lookup is enough because the record's id is the mail id itself. Null means
		// the mail has no saved folder.
		MailDelHisPo po = get(mailId);
		return po == null ? null : po.getTypes();
	}

}
