/*
 * Saves and deletes the current user's external mail accounts in one transaction. Ownership rests
 * on the current user id: creation stamps it, updates and deletes filter on it, and marking an
 * account as default first clears the user's other defaults.
 */
package com.lc.ibps.common.mail.domain;

import java.util.Arrays;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.domain.AbstractDomain;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;

/**
 * 外部邮箱账号：新建的账号属于当前用户，只改、删当前用户的账号；设为默认的账号取代用户原来的默认账号。
 */
@Service
@Transactional
public class MailConfig extends AbstractDomain {

	@Resource
	private MailConfigRepository mailConfigRepository;

	public void save(MailConfigPo po) {
		if ("Y".equals(po.getIsDefault())) {
			// Runs before the write so that the saved row is the only one left with Y.
			execute("UPDATE IBPS_MAIL_CONFIG SET IS_DEFAULT_ = 'N' WHERE USER_ID_ = :userId", "userId", ContextUtil.getCurrentUserId());
		}
		if (StringUtil.isEmpty(po.getId())) {
			po.setId(UniqueIdUtil.getId());
			po.setUserId(ContextUtil.getCurrentUserId());
			mailConfigRepository.create(po);
		} else if (mailConfigRepository.getByIdAndUserId(po.getId(), ContextUtil.getCurrentUserId()) != null) {
			mailConfigRepository.update(po);
		}
	}

	public void deleteByIds(String... ids) {
		// Ids owned by other users match no row, so those rows stay.
		execute("DELETE FROM IBPS_MAIL_CONFIG WHERE ID_ IN (:ids) AND USER_ID_ = :userId", "ids", Arrays.asList(ids), "userId", ContextUtil.getCurrentUserId());
	}

}
