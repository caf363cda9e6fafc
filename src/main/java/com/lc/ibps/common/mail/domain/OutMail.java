/*
 * Handles outgoing mail records. A mail that is not a draft is first sent over SMTP with one of
 * the current user's own accounts and then stored in the outbox; a draft is only stored. Deletion
 * removes the mail rows and the deletion history rows with the same ids, and moving mail between
 * folders just rewrites TYPES_.
 */
package com.lc.ibps.common.mail.domain;

import java.util.Arrays;
import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.mail.constants.MailFolder;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;
import com.lc.ibps.common.mail.repository.OutMailRepository;
import com.lc.ibps.components.mail.MailUtil;
import com.lc.ibps.components.mail.model.Mail;

/**
 * 外部邮件：不是草稿的先以当前用户账号的设置经 SMTP 发出，再存入发件箱；逻辑删除移入垃圾箱。
 */
@Service
@Transactional
public class OutMail extends AbstractDomain {

	@Resource
	private OutMailRepository outMailRepository;
	@Resource
	private MailConfigRepository mailConfigRepository;

	public void saveOutmail(String userId, OutMailPo po) throws Exception {
		// Sending comes before saving, so if send throws, nothing is stored and the folder keeps
		// its old value.
		if (!MailFolder.DRAFTS.key().equals(po.getTypes())) {
			send(po);
			po.setTypes(MailFolder.OUTBOX.key());
		}
		// The owner comes from the userId argument, while the sending account is checked against
		// the context's current user.
		po.setUserId(userId);
		po.setMailDate(new Date());
		// Mail the user sends is stored as already read, and mailDate is the save time.
		po.setIsRead(true);
		save(outMailRepository, po);
	}

	private void send(OutMailPo po) throws Exception {
		// 只能用当前用户自己的账号发信
		MailConfigPo config = mailConfigRepository.getByIdAndUserId(po.getSetId(), ContextUtil.getCurrentUserId());
		if (config == null) {
			throw new IllegalArgumentException("邮箱账号【" + po.getSetId() + "】不存在");
		}
		// The sender address is taken from the account and overwrites what the caller supplied.
		po.setSenderAddresses(config.getMailAddress());
		Mail mail = new Mail();
		mail.setSenderAddress(config.getMailAddress());
		mail.setReceiverAddresses(po.getReceiverAddresses());
		mail.setCcAddresses(po.getCcAddresses());
		mail.setBccAddresses(po.getBccAddresses());
		mail.setSubject(po.getTitle());
		mail.setContent(po.getContent());
		// SMTP settings are built from the account on each send; the recipient strings stay comma
		// lists.
		new MailUtil(mailConfigRepository.convertMailSetting(config)).send(mail);
	}

	/**
	 * 删除邮件及其删除记录。
	 */
	public void deleteByIds(String[] ids) {
		outMailRepository.deleteByIds(ids);
		// History rows in IBPS_MAIL_DEL_HIS are matched by the same ids as the mails.
		execute("DELETE FROM IBPS_MAIL_DEL_HIS WHERE ID_ IN (:ids)", "ids", Arrays.asList(ids));
	}

	/**
	 * 移入垃圾箱。
	 */
	public void updateByIds(String[] ids) {
		// Moves every listed mail to the trash folder key, without deleting rows.
		execute("UPDATE IBPS_OUT_MAIL SET TYPES_ = :types WHERE ID_ IN (:ids)", "types", MailFolder.TRASH.key(), "ids", Arrays.asList(ids));
	}

	public void updateByTypes(String id, String types) {
		// Moves one mail to the folder key given in types.
		execute("UPDATE IBPS_OUT_MAIL SET TYPES_ = :types WHERE ID_ = :id", "types", types, "id", id);
	}

}
