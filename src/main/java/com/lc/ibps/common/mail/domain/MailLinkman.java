/*
 * Keeps a per-account list of recent contacts. For each recipient address of a sent mail, it loads
 * the contact row for that account and address, or builds one if none exists. It then sets the
 * send time, raises the send count by one and writes the row back.
 */
package com.lc.ibps.common.mail.domain;

import java.util.Date;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.common.mail.persistence.entity.MailLinkmanPo;
import com.lc.ibps.common.mail.repository.MailLinkmanRepository;

/**
 * 最近联系人：每次发信记下收信人，已有的更新名称、时间和次数。
 */
@Service
public class MailLinkman {

	@Resource
	private MailLinkmanRepository mailLinkmanRepository;

	/**
	 * names 与 addresses 以逗号分隔、一一对应；新联系人没有名称时用地址。
	 */
	public void addOrUpdateMailLinkman(String setId, String names, String addresses) {
		String[] nameArray = StringUtil.split(StringUtil.defaultString(names), ',');
		String[] addressArray = StringUtil.split(StringUtil.defaultString(addresses), ',');
		// The loop is driven by addresses, so extra names are ignored. A shorter name list leaves
		// the remaining contacts with their current names: names "A" with addresses "a@x,b@y"
		// renames only a@x.
		for (int i = 0; i < addressArray.length; i++) {
			String address = addressArray[i].trim();
			MailLinkmanPo po = mailLinkmanRepository.getByAddress(setId, address);
			if (po == null) {
				// A new contact starts with its address as name and a count of 0, so the increment
				// below makes its first count 1.
				po = new MailLinkmanPo();
				po.setSetId(setId);
				po.setLinkAddress(address);
				po.setLinkName(address);
				po.setSendTimes(0);
			}
			if (i < nameArray.length) {
				po.setLinkName(nameArray[i].trim());
			}
			po.setSendTime(new Date());
			po.setSendTimes(po.getSendTimes() + 1);
			// A null id marks a row built here rather than loaded, so it gets a fresh id and is
			// inserted instead of updated.
			if (po.getId() == null) {
				po.setId(UniqueIdUtil.getId());
				mailLinkmanRepository.create(po);
			} else {
				mailLinkmanRepository.update(po);
			}
		}
	}

}
