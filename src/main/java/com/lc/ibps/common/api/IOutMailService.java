/*
 * Declares the external mail reads under /mail/outMail beside IOutMailMgrService. findOutMail
 * returns MailConfigPo records, not mails. getTreeData takes a setId like sync does, and
 * getLinkManTreeData takes an explicit userId.
 */
package com.lc.ibps.common.api;

import java.util.List;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.entity.OutMailTree;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.persistence.entity.MailLinkmanPo;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;

/**
 * 外部邮件查询接口。
 */
@RequestMapping("/mail/outMail")
@ResponseBody
public interface IOutMailService {

	@RequestMapping(value = "/findOutMail", method = RequestMethod.GET)
	APIResult<List<MailConfigPo>> findOutMail();

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<OutMailPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<OutMailPo> get(String outMailId);

	@RequestMapping(value = "/getTreeData", method = RequestMethod.GET)
	APIResult<List<OutMailTree>> getTreeData(String setId);

	/**
	 * Returns a paged list yet takes no APIRequest, so the caller cannot set paging or filters
	 * through it.
	 */
	@RequestMapping(value = "/msgList", method = RequestMethod.GET)
	APIResult<APIPageList<OutMailPo>> msgList();

	/**
	 * Takes the user id as a parameter instead of relying on context as findOutMail does.
	 */
	@RequestMapping(value = "/getLinkManTreeData", method = RequestMethod.GET)
	APIResult<List<MailLinkmanPo>> getLinkManTreeData(String userId);

}
