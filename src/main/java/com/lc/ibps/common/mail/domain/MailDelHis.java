/*
 * Saves, for a mail id, the folder the mail was in before it went to the trash. Any earlier record
 * for that mail is replaced.
 */
package com.lc.ibps.common.mail.domain;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.common.mail.persistence.entity.MailDelHisPo;
import com.lc.ibps.common.mail.repository.MailDelHisRepository;

/**
 * 邮件删除记录：移入垃圾箱前所在的文件夹，恢复时回到那里。
 */
@Service
public class MailDelHis {

	@Resource
	private MailDelHisRepository mailDelHisRepository;

	public void saveMailDel(String mailId, String types) {
		MailDelHisPo po = new MailDelHisPo();
		po.setId(mailId);
		po.setTypes(types);
		// Deleting first means a mail trashed again keeps only its latest folder, since the
		// record's id is the mail id.
		mailDelHisRepository.delete(mailId);
		mailDelHisRepository.create(po);
	}

}
