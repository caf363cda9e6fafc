/*
 * Declares POST writes for external mail under /mail/outMail. remove and deleted both take an
 * array of mail ids, recover takes one id, and sync takes a setId instead of a mail id; all answer
 * with an empty APIResult.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

/**
 * 外部邮件管理接口：发送或存草稿、删除、同步、移入垃圾箱和恢复。
 */
@RequestMapping("/mail/outMail")
@ResponseBody
public interface IOutMailMgrService {

	@RequestMapping(value = "/save", method = RequestMethod.POST)
	APIResult<Void> save(OutMailPo outMailPo);

	@RequestMapping(value = "/remove", method = RequestMethod.POST)
	APIResult<Void> remove(String[] outMailIds);

	/**
	 * Keyed by setId, the same parameter name that getTreeData in IOutMailService takes.
	 */
	@RequestMapping(value = "/sync", method = RequestMethod.POST)
	APIResult<Void> sync(String setId);

	@RequestMapping(value = "/deleted", method = RequestMethod.POST)
	APIResult<Void> deleted(String[] outMailIds);

	@RequestMapping(value = "/recover", method = RequestMethod.POST)
	APIResult<Void> recover(String outMailId);

}
