/*
 * Read-side access to the same IBPS_OUT_MAIL table, adding one raw query for the server UIDs of
 * stored mails.
 */
package com.lc.ibps.common.mail.persistence.dao;

import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

/**
 * 外部邮件的查询。
 */
@Repository
public class OutMailQueryDao extends AbstractRepository<OutMailPo> {

	public OutMailQueryDao() {
		super(OutMailPo.class, "IBPS_OUT_MAIL");
	}

	/**
	 * 账号文件夹中已存邮件在服务器上的 UID，后存的在前。
	 */
	public List<String> getEmailIDBySetId(String setId, String types) {
		// Rows are ordered by ID_ descending, which the javadoc treats as latest stored first. An
		// account folder with no stored mails gives an empty list.
		return jdbcTemplate.queryForList("SELECT EMAIL_ID_ FROM IBPS_OUT_MAIL WHERE SET_ID_ = :setId AND TYPES_ = :types ORDER BY ID_ DESC",
				params("setId", setId, "types", types), String.class);
	}

}
