/*
 * Declares the reads for mail account settings under /mail/mailConfig, beside
 * IMailConfigMgrService: a connection test, a paged query and a get by id.
 */
package com.lc.ibps.common.api;

import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;

/**
 * 外部邮箱账号查询接口：当前用户的账号列表、账号和连接测试。
 */
@RequestMapping("/mail/mailConfig")
@ResponseBody
public interface IMailConfigService {

	/**
	 * Takes the full MailConfigPo in the request body rather than an id, and reports only through
	 * an empty APIResult.
	 */
	@RequestMapping(value = "/test", method = RequestMethod.POST)
	APIResult<Void> test(MailConfigPo mailConfigPo);

	@RequestMapping(value = "/query", method = RequestMethod.POST)
	APIResult<APIPageList<MailConfigPo>> query(APIRequest request);

	@RequestMapping(value = "/get", method = RequestMethod.GET)
	APIResult<MailConfigPo> get(String mailConfigId);

}
