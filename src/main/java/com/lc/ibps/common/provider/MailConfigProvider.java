/*
 * Exposes a user's external mail account settings through save, connection test, list, fetch-by-id
 * and delete operations. Writes (save and delete) go through the injected MailConfig domain
 * object, while reads and the connection test go through MailConfigRepository. Every operation
 * builds its own APIResult and catches any exception, turning it into an error result with the
 * ERROR_MAIL_CONFIG code instead of letting it propagate. The list and fetch operations add the
 * current user's id from ContextUtil to the lookup.
 */
package com.lc.ibps.common.provider;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.api.base.query.QueryOP;
import com.lc.ibps.base.core.util.ArrayUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IMailConfigMgrService;
import com.lc.ibps.common.api.IMailConfigService;
import com.lc.ibps.common.mail.domain.MailConfig;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

@Api(tags = "外部邮件用户设置", value = "外部邮件用户设置")
@Service
public class MailConfigProvider extends GenericProvider implements IMailConfigService, IMailConfigMgrService {
	@Resource
	@Lazy
	private MailConfigRepository mailConfigRepository;
	/**
	 * Domain object that performs the writes, kept separate from the repository used for reads.
	 */
	@Resource
	@Lazy
	private MailConfig mailConfig;
	
	@ApiOperation(value = "保存外部邮件用户设置", notes = "保存外部邮件用户设置", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> save(@ApiParam(name = "mailConfigPo", value = "外部邮件用户设置对象", required = true) @RequestBody(required = true) MailConfigPo mailConfigPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				// The payload's toString is only built when debug logging is on, so its cost is
				// not paid otherwise.
				logger.debug("com.lc.ibps.common.provider.MailConfigProvider.save()--->mailConfigPo: {}", mailConfigPo.toString());
			}
			mailConfig.save(mailConfigPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.save"));
			// The id is read from the same object after save, so any id assigned to it during
			// saving is what the caller gets back.
			result.addVariable("id", mailConfigPo.getId());
		} catch (Exception e) {
			// If save throws, the success message at the line above it is never set and the result
			// instead carries the mail-config error code and text.
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "测试接收/发送 服务器连接", notes = "测试接收/发送 服务器连接")
	@Override
	public APIResult<Void> test(@ApiParam(name = "mailConfigPo", value = "外部邮件用户设置对象", required = true) @RequestBody(required = true) MailConfigPo mailConfigPo) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.MailConfigProvider.test()--->mailConfigPo: {}", mailConfigPo.toString());
			}

			// A failed connection surfaces as an exception that the catch below reports; on
			// success the only output is the message, since this result has no data.
			mailConfigRepository.testConnection(mailConfigPo);

			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.test"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
		}

		return result;
	}

	@ApiOperation(value = "查询外部邮件用户设置列表", notes = "查询外部邮件用户设置列表")
	@Override
	public APIResult<APIPageList<MailConfigPo>> query(@ApiParam(name = "request", value = "传入查询请求json字符串", required = true) @RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<MailConfigPo>> result = new APIResult<APIPageList<MailConfigPo>>();
		try {
			if (logger.isDebugEnabled())
				logger.debug("com.lc.ibps.common.provider.MailConfigProvider.query()--->params={}", BeanUtils.isNotEmpty(request.getParameters()) ? request.getParameters().toString() : "");

			QueryFilter queryFilter = getQueryFilter(request);
			// Restricts the caller's filter to rows whose user_id_ equals the current user,
			// passing the same id as both the value and the real value.
			queryFilter.addFilterWithRealValue("user_id_",ContextUtil.getCurrentUserId(), ContextUtil.getCurrentUserId(), QueryOP.EQUAL);
			List<MailConfigPo> mailConfigList = mailConfigRepository.query(queryFilter);
			// Wraps the repository list into the paged form the API returns.
			APIPageList<MailConfigPo> pageList = getAPIPageList(mailConfigList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.query"));
			result.setData(pageList);
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "查询外部邮件用户设置", notes = "查询外部邮件用户设置")
	@Override
	public APIResult<MailConfigPo> get(@ApiParam(name = "mailConfigId", value = "外部邮件用户设置id", required = true) @RequestParam(name = "mailConfigId", required = true) String mailConfigId) {
		APIResult<MailConfigPo> result = new APIResult<MailConfigPo>();
		try {
			if (logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.MailConfigProvider.get()--->mailConfigId={}", mailConfigId);
			}
			// The lookup uses the id together with the current user's id rather than the id alone.
			MailConfigPo mailConfigPo = mailConfigRepository.getByIdAndUserId(mailConfigId, ContextUtil.getCurrentUserId());

			// Whatever the repository returns is set as data directly, with no check for a missing
			// match.
			result.setData(mailConfigPo);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.get"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
		}
		return result;
	}

	@ApiOperation(value = "删除外部邮件用户设置", notes = "删除外部邮件用户设置", extensions = { @Extension(properties = { @ExtensionProperty(name = "submitCtrl", value = "Y") }) })
	@Signature
	@Override
	public APIResult<Void> remove(@ApiParam(name = "mailConfigIds", value = "外部邮件用户设置id数组", required = true) @RequestParam(name = "mailConfigIds", required = true) String[] mailConfigIds) {
		APIResult<Void> result = new APIResult<Void>();
		try {
			if (logger.isDebugEnabled()) {
				// ArrayUtil formats the whole id array for the log line.
				logger.debug("com.lc.ibps.common.provider.MailConfigProvider.remove()--->mailConfigId={}", ArrayUtil.toString(mailConfigIds));
			}
			// All ids are passed to the domain object in a single call. Any exception it raises is
			// reported by the catch below with the same mail-config error code.
			mailConfig.deleteByIds(mailConfigIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.MailConfigProvider.remove"));
		} catch (Exception e) {
			setExceptionResult(result, StateEnum.ERROR_MAIL_CONFIG.getCode(), StateEnum.ERROR_MAIL_CONFIG.getText(), e);
		}
		return result;
	}
}
