/*
 * Declares POST save and remove for mail account settings under /mail/mailConfig. save takes one
 * MailConfigPo and remove an array of ids; both answer with an empty APIResult, and the reads are
 * in IMailConfigService.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;

/**
 * 外部邮箱账号管理接口：保存和删除。
 */
@RequestMapping("/mail/mailConfig")
@ResponseBody
public interface IMailConfigMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(MailConfigPo mailConfigPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] mailConfigIds);

}
