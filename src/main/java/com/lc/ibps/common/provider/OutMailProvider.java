/*
 * Handles a user's outside mail accounts: saving outgoing mail and drafts along with the contacts
 * they name, listing and fetching stored mail, hard and soft deletion with restore, folder trees,
 * and pulling new messages from a mail server into the inbox. Each public operation builds an
 * APIResult and runs its work inside a try block. On any exception, setExceptionResult switches
 * the result to the ERROR_OUT_MAIL state, so callers learn of failures from the result and not
 * from a thrown exception. Syncing runs sync, then syncMail, which calls MailUtil.receive with a
 * callback that gathers attachments. Each received message then goes through getOutMail and
 * saveFiles before a row is created. The injected outMail, mailLink and mailDelHis domain beans
 * are shared by every call on this provider.
 */
package com.lc.ibps.common.provider;

import cn.hutool.core.util.ArrayUtil;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.base.file.FileInfo;
import com.lc.ibps.api.base.query.QueryFilter;
import com.lc.ibps.base.core.constants.Bool;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.I18nUtil;
import com.lc.ibps.base.core.util.string.StringCollections;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.core.util.time.DateUtil;
import com.lc.ibps.base.db.mybatis.domain.DefaultPage;
import com.lc.ibps.base.framework.id.UniqueIdUtil;
import com.lc.ibps.base.framework.request.signature.annotation.Signature;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.cloud.entity.APIPageList;
import com.lc.ibps.cloud.entity.APIRequest;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.cloud.provider.GenericProvider;
import com.lc.ibps.common.api.IOutMailMgrService;
import com.lc.ibps.common.api.IOutMailService;
import com.lc.ibps.common.mail.constants.MailFolder;
import com.lc.ibps.common.mail.domain.MailDelHis;
import com.lc.ibps.common.mail.domain.MailLinkman;
import com.lc.ibps.common.mail.domain.OutMail;
import com.lc.ibps.common.mail.entity.OutMailTree;
import com.lc.ibps.common.mail.persistence.dao.OutMailDao;
import com.lc.ibps.common.mail.persistence.dao.OutMailQueryDao;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.common.mail.persistence.entity.MailLinkmanPo;
import com.lc.ibps.common.mail.persistence.entity.OutMailPo;
import com.lc.ibps.common.mail.repository.MailConfigRepository;
import com.lc.ibps.common.mail.repository.MailDelHisRepository;
import com.lc.ibps.common.mail.repository.MailLinkmanRepository;
import com.lc.ibps.common.mail.repository.OutMailRepository;
import com.lc.ibps.components.mail.MailUtil;
import com.lc.ibps.components.mail.api.AttacheHandler;
import com.lc.ibps.components.mail.model.Mail;
import com.lc.ibps.components.mail.model.MailAttachment;
import com.lc.ibps.components.mail.model.MailSetting;
import com.lc.ibps.components.upload.UploadStrategySelector;
import com.lc.ibps.components.upload.service.IUploadService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;
import io.swagger.annotations.Extension;
import io.swagger.annotations.ExtensionProperty;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.mail.Part;
import javax.mail.internet.MimeUtility;

import org.springframework.context.annotation.Lazy;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 提供外部邮件管理接口
 */
@Api(tags = "外部邮件管理",value="外部邮件管理")
@Service
public class OutMailProvider extends GenericProvider implements IOutMailService,IOutMailMgrService {
	
	@Resource@Lazy
	private OutMailDao outMailDao;
	@Resource@Lazy
	private OutMailQueryDao outMailQueryDao;
	@Resource@Lazy
	private OutMailRepository outMailRepository;
	@Resource@Lazy
	private MailConfigRepository mailConfigRepository;
	@Resource@Lazy	
	private MailLinkmanRepository mailLinkmanRepository;
	@Resource@Lazy
	private MailDelHisRepository mailDelHisRepository;
	@Resource@Lazy
	private MailDelHis mailDelHis;
	@Resource@Lazy
	private MailLinkman mailLink;
	@Resource@Lazy
	private OutMail outMail;
	
    /**
     * 保存外部邮件信息
     * @param outMailPo
     * @return
     */
	@ApiOperation(value="保存外部邮件信息", notes="保存外部邮件信息", 
	extensions={@Extension(properties={
			@ExtensionProperty(name="submitCtrl", value="Y")
			})})
	@Signature
	@SuppressWarnings("rawtypes")
	public APIResult<Void> save(@ApiParam(name="outMailPo",value="外部邮件",required = true)
								@RequestBody(required = true)OutMailPo outMailPo) {
		APIResult<Void> result = new APIResult<Void>();
		
		try {

			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.OutMailProvider.save()--->outMailPo: {}", outMailPo.toString());
			}
			// The current user comes from the request context, not from the posted body, so the
			// mail is stored under whoever makes the call.
			String userId=ContextUtil.getCurrentUserId();
			
			//保存或是更新外部邮件信息
			outMail.saveOutmail(userId, outMailPo);
			
			//保存或是更新联系人信息
			mailLink.addOrUpdateMailLinkman(outMailPo.getSetId(), outMailPo.getReceiverNames(), outMailPo.getReceiverAddresses());
			// Contacts are updated for each of the three recipient groups, each as a list of names
			// paired with a list of addresses. This runs only after saveOutmail succeeds, because
			// an exception there jumps straight to the catch block.
			mailLink.addOrUpdateMailLinkman(outMailPo.getSetId(), outMailPo.getCcNames(), outMailPo.getCcAddresses());
			mailLink.addOrUpdateMailLinkman(outMailPo.getSetId(), outMailPo.getBccNames(), outMailPo.getBccAddresses());
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.save.message"));
			// Drafts get their own message key. Any other types value, null included, keeps the
			// generic save message set just above.
			if("drafts".equals(outMailPo.getTypes())){
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.save"));
			}
		}catch (Exception e) {
			// This is the error pattern shared by every operation here: the exception is folded
			// into the result as ERROR_OUT_MAIL and the method still returns normally.
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 默认查询外部邮件
     * @return
     */
	@ApiOperation(value="查询默认外部邮件", notes="查询默认外部邮件")
	@SuppressWarnings("rawtypes")
	public APIResult<List<MailConfigPo>> findOutMail() {
		APIResult<List<MailConfigPo>> result = new APIResult<List<MailConfigPo>>();
		
		try {

			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.OutMailProvider.findOutMail()--->");
			}
			//获取当前用户id
			String userId=ContextUtil.getCurrentUserId();
			MailConfigPo po = mailConfigRepository.getDefault(userId);
			// defaultMail stays an empty string when the user has no default configuration, so the
			// defaultMail variable is always present in the result.
			String defaultMail="";
			if(BeanUtils.isNotEmpty(po)){
				defaultMail=po.getId();
			}
			// This returns all of the user's configurations. The client can pick out the default
			// one by matching the defaultMail id against this list.
			List<MailConfigPo> list=mailConfigRepository.getByUserId(userId);
			result.setData(list);
			result.addVariable("defaultMail", defaultMail);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.findOutMail"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}

    /**
     * 查询外部邮件列表
     * @param request
     * @return
     */
	@ApiOperation(value="查询外部邮件列表", notes="查询外部邮件列表")
	@SuppressWarnings("rawtypes")
	public APIResult<APIPageList<OutMailPo>> query(@ApiParam(name="request",value="传入查询请求json字符串",required = true)
													@RequestBody(required = true) APIRequest request) {
		APIResult<APIPageList<OutMailPo>> result = new APIResult<APIPageList<OutMailPo>>();
		
		try {

			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.OutMailProvider.query()--->params={}",BeanUtils.isNotEmpty(request.getParameters())?request.getParameters().toString():"");
			}
			// The query filter is built from the request's parameters. The matching rows are then
			// wrapped as a page list for the response.
			QueryFilter queryFilter = this.getQueryFilter(request);
			List<OutMailPo> outMailList=outMailRepository.query(queryFilter);
			APIPageList<OutMailPo> pageList =getAPIPageList(outMailList);
            result.setData(pageList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.query"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 查询外部邮件
     * @param outMailId
     * @return
     */
	@ApiOperation(value="查询外部邮件", notes="查询外部邮件")
	@SuppressWarnings("rawtypes")
	public APIResult<OutMailPo> get(@ApiParam(name="outMailId",value="外部邮件id",required = true)
									@RequestParam(name="outMailId",required = true)
									String outMailId) {
		APIResult<OutMailPo> result = new APIResult<OutMailPo>();
		
		try {

			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.OutMailProvider.get()--->outMailId={}",outMailId);
			}
			OutMailPo outMail=null;
			// An empty id skips the lookup. The result then carries null data, but still gets the
			// success message.
			if(StringUtil.isNotEmpty(outMailId)){
				outMail = outMailRepository.get(outMailId);
			}
			result.setData(outMail);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.get"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 删除外部邮件
     * @param outMailIds
     * @return
     */
	@ApiOperation(value="删除外部邮件", notes="删除外部邮件", 
	extensions={@Extension(properties={
			@ExtensionProperty(name="submitCtrl", value="Y")
			})})
	@Signature
	@SuppressWarnings("rawtypes")
	public APIResult<Void> remove(@ApiParam(name="outMailIds",value="外部邮件id",required = true)
										@RequestParam(name="outMailIds",required = true)
										String[] outMailIds) {
		APIResult<Void> result = new APIResult<Void>();
		
		try {

			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.OutMailProvider.remove()--->outMailIds={}",ArrayUtil.toString(outMailIds));
			}
			// Unlike deleted, this writes no deletion history for the ids before handing them to
			// deleteByIds.
			outMail.deleteByIds(outMailIds);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.remove"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 获得邮箱树形列表
     * @param setId
     * @return
     */
	@ApiOperation(value="获得邮箱树形列表", notes="获得邮箱树形列表")
	@SuppressWarnings("rawtypes")
	public APIResult<List<OutMailTree>> getTreeData(@ApiParam(name="setId",value="外部邮件用户设置id",required = true)
														@RequestParam(name="setId",required = true)
														String setId) {
		APIResult<List<OutMailTree>> result = new APIResult<List<OutMailTree>>();
		
		try {

			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.OutMailProvider.getTreeData()--->setId={}",setId);
			}
			// The tree is built by the configuration repository from the given setId alone.
			List<OutMailTree> list=mailConfigRepository.getTreeData(setId);
			result.setData(list);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.getTreeData"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 同步外部邮件
     * @param setId
     * @return
     */
	@ApiOperation(value="同步外部邮件", notes="同步外部邮件", 
	extensions={@Extension(properties={
			@ExtensionProperty(name="submitCtrl", value="Y")
			})})
	@Signature
	@SuppressWarnings("rawtypes")
	public APIResult<Void> sync(@ApiParam(name="setId",value="外部邮件用户设置id",required = true)
											@RequestParam(name="setId",required = true)
											String setId) {
		APIResult<Void> result = new APIResult<Void>();
		
		try {

			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.OutMailProvider.sync()--->setId={}",setId);
			}
			// The configuration is looked up by both its id and the current user. A setId that
			// belongs to someone else returns nothing and leads to the error state below, without
			// an exception being thrown.
			MailConfigPo mailConfig=mailConfigRepository.getByIdAndUserId(setId, ContextUtil.getCurrentUserId());
			if(BeanUtils.isEmpty(mailConfig)){
				result.setState(StateEnum.ERROR_OUT_MAIL.getCode());
				result.setMessage(StateEnum.ERROR_OUT_MAIL.getText());
			}else{
				// syncMail may throw. That exception is caught below and turns the result into the
				// error state, even though the mail had already been received.
				syncMail(mailConfig);
				result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.sync"));
			}
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 查询外部邮件列表
     * @return
     */
	@ApiOperation(value="查询外部邮件列表", notes="查询外部邮件列表")
	@SuppressWarnings("rawtypes")
	public APIResult<APIPageList<OutMailPo>> msgList() {
		APIResult<APIPageList<OutMailPo>> result = new APIResult<APIPageList<OutMailPo>>();
		
		try {

			if(logger.isDebugEnabled()) {
				logger.debug("com.lc.ibps.common.provider.OutMailProvider.msgList()--->");
			}
			
			// This is a fixed first page of 10 rows, used for a short notice list.
			DefaultPage page=new DefaultPage(1, 10);
			Map<String,Object> params=new HashMap<String,Object>();
			params.put("userId", ContextUtil.getCurrentUserId());
			params.put("isRead", Bool.FALSE.value());
			// Only unread mail in the current user's inbox folder is selected.
			params.put("types", MailFolder.INBOX.key());
			List<OutMailPo> outMailList=outMailRepository.queryByUserId(params, page);
			if(BeanUtils.isNotEmpty(outMailList)){
				for(OutMailPo po:outMailList){
					// durationTime is set to DateUtil.timeAgo's relative text for the mail's date,
					// for display alongside the mail.
					po.setDurationTime(DateUtil.timeAgo(po.getMailDate()));
				}
			}
			APIPageList<OutMailPo> pageList = getAPIPageList(outMailList);

			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.msgList"));
			result.setData(pageList);
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 逻辑删除外部邮件
     * @param outMailIds
     * @return
     */
	@ApiOperation(value="逻辑删除外部邮件", notes="逻辑删除外部邮件", 
	extensions={@Extension(properties={
			@ExtensionProperty(name="submitCtrl", value="Y")
			})})
	@Signature
	@SuppressWarnings("rawtypes")
	public APIResult<Void> deleted(@ApiParam(name="outMailIds",value="外部邮件id",required = true)
											@RequestParam(name="outMailIds",required = true)
											String[] outMailIds) {
		APIResult<Void> result = new APIResult<Void>();

		if(logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.deleted()--->outMailIds={}",ArrayUtil.toString(outMailIds));
		}

		try {
			// Each mail's current folder (types) is recorded in the deletion history before
			// updateByIds runs, so recover can read that folder back later. If an id has no row,
			// po is null and this throws; the loop stops there and updateByIds is never reached.
			for (String id : outMailIds) {
				OutMailPo po=outMailQueryDao.get(id);
				String types=po.getTypes();
				mailDelHis.saveMailDel(id, types);
			}
			outMail.updateByIds(outMailIds);
			
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.deleted"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 将逻辑删除的邮件恢复
     * @param outMailId
     * @return
     */
	@ApiOperation(value="将逻辑删除的邮件恢复", notes="将逻辑删除的邮件恢复", 
	extensions={@Extension(properties={
			@ExtensionProperty(name="submitCtrl", value="Y")
			})})
	@Signature
	@SuppressWarnings("rawtypes")
	public APIResult<Void> recover(@ApiParam(name="outMailId",value="外部邮件id",required = true)
										@RequestParam(name="outMailId",required = true)
										String outMailId) {
		APIResult<Void> result = new APIResult<Void>();

		if(logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.recover()--->outMailId={}",outMailId);
		}

		try {
			// The folder saved by deleted is read back from the deletion history and passed to
			// updateByTypes, which puts the mail back in that folder.
			String types=mailDelHisRepository.getTypesByMailId(outMailId);
			outMail.updateByTypes(outMailId, types);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.recover"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 最近联系左树信息列表
     * @param userId
     * @return
     */
	@ApiOperation(value="最近联系左树信息列表", notes="最近联系左树信息列表")
	@SuppressWarnings("rawtypes")
	public APIResult<List<MailLinkmanPo>> getLinkManTreeData(@ApiParam(name="userId",value="用户id",required = true)
																		@RequestParam(name="userId",required = true)
																		String userId) {
		APIResult<List<MailLinkmanPo>> result = new APIResult<List<MailLinkmanPo>>();

		if(logger.isDebugEnabled()) {
			logger.debug("com.lc.ibps.common.provider.OutMailProvider.getLinkManTreeData()--->userId={}",userId);
		}

		try {
			// The userId parameter only appears in the debug log. The query itself uses the
			// current user taken from the context.
			List<MailLinkmanPo> linkManList=mailLinkmanRepository.queryByUserId(ContextUtil.getCurrentUserId());
			result.setData(linkManList);
			result.setMessage(I18nUtil.getMessage("com.lc.ibps.common.provider.OutMailProvider.getLinkManTreeData"));
		}catch (Exception e) {
			setExceptionResult(result,StateEnum.ERROR_OUT_MAIL.getCode(), StateEnum.ERROR_OUT_MAIL.getText(), e);
		}

		return result;
	}
	
    /**
     * 获取邮件
     * @param mc
     * @throws Exception
     */
	private void syncMail(MailConfigPo mc) throws Exception {
		// The address is captured here for the attachment callback, which runs while receive is
		// still in progress.
		String mailAddress = mc.getMailAddress();
		MailSetting setting = mailConfigRepository.convertMailSetting(mc);

		MailUtil mailUtil = new MailUtil(setting);

		// 获取最新邮件ID用于同步邮件
		String setId=mc.getId();
		String latestEmailId = "";
		// 根据setId获取已保存的邮件ID
		List<String> uidList = outMailQueryDao.getEmailIDBySetId(setId,MailFolder.INBOX.key());
			
		// If the list is empty, or its first entry is empty, latestEmailId stays "" and the list
		// is replaced by an empty one. For example, the stored ids ["", "a1"] become an empty
		// list, so "a1" is no longer recognized as already stored.
		if (BeanUtils.isNotEmpty(uidList)&&StringUtil.isNotEmpty(uidList.get(0))) {
			latestEmailId = uidList.get(0);
		} else {
			uidList = new ArrayList<String>();
		}

		// The anonymous callback can only capture effectively final locals, and uidList is
		// reassigned above, so it is copied into a final variable here.
		final List<String> finalList = uidList;

		List<Mail> list = mailUtil.receive(new AttacheHandler() {

			@Override
			public Boolean isDownlad(String UID) {
				// This answers false for UIDs already stored for this configuration and true for
				// any other UID.
				return finalList.contains(UID) ? false : true;
			}

			@Override
			public void handle(Part part, Mail mail) {
				// An exception from one attachment is printed and swallowed, so receiving carries
				// on with the rest of the message and the other messages.
				try {
					saveAttach(part, mail, mailAddress);
				} catch (Exception e) {

					e.printStackTrace();
				}
			}
		}, latestEmailId);

		IUploadService<?> uploadService = getUploadService();
		// Each received mail gets a fresh unique id. Its emailId is set from the mail's message
		// id.
		for (Mail mail : list) {
			OutMailPo bean = getOutMail(mail, mc.getUserId(), setId);
			String mailId = UniqueIdUtil.getId();
			bean.setId(mailId);
			bean.setEmailId(mail.getMessageId());
			if (logger.isDebugEnabled()) {
				logger.debug("已下载邮件{}", bean.getTitle());
			}
			
			// Attachments are uploaded before the row is created so their ids can be stored with
			// it. fileIds is null when the mail has no attachments.
			String fileIds = saveFiles(uploadService, mail);
			bean.setFileIds(fileIds);
			outMailDao.create(bean);
		}
	}
	
    /**
     * 保存邮件关联的文件
     * @param uploadService
     * @param mail
     * @return
     * @throws Exception
     */
	private String saveFiles(IUploadService<?> uploadService, Mail mail) throws Exception {
		List<MailAttachment> attachments = mail.getMailAttachments();
		
		// A mail with no attachments returns null, which leaves the mail's fileIds unset.
		if (BeanUtils.isEmpty(attachments)) {
			return null;
		}
		
		List<String> fileIds = new ArrayList<String>();
		for(MailAttachment mailAttachment : attachments) {
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("originalFilename", mailAttachment.getFileName());
			params.put("uploadType", "mail");
			
			// A failed upload is logged and skipped, so the joined result holds only the ids of
			// successful uploads. For example, three attachments where the second fails produce
			// two ids.
			try {
				FileInfo fileInfo = uploadService.uploadFile(mailAttachment.getInputStream(), params);
				fileIds.add(fileInfo.getId());
			} catch (Exception e) {
				logger.error(e.getMessage(), e);
			}
			
		}
		
		
		// StringCollections.toString joins the collected ids into a single string.
		return StringCollections.toString(fileIds);
	}
	
	/**
	 * The upload strategy selector is fetched from the application context each time a sync runs.
	 */
	private IUploadService<?> getUploadService() {
		UploadStrategySelector<?> uploadStrategySelector=AppUtil.getBean(UploadStrategySelector.class);
		return uploadStrategySelector.getIUploadService(true);
	}

	

	private void saveAttach(Part message, Mail mail, String userAccount)
			throws Exception {
		// MimeUtility.decodeText turns a MIME encoded-word file name into readable text. Names
		// without encoding pass through unchanged.
		String fileName = MimeUtility.decodeText(message.getFileName());		
		
		MailAttachment mailAttachment = new MailAttachment();
		mailAttachment.setFileName(fileName);
		// The part's stream is stored here without being read. It is consumed later, when
		// saveFiles uploads it, and mail.getMailAttachments() must already be a non-null list.
		mailAttachment.setInputStream(message.getInputStream());
		mail.getMailAttachments().add(mailAttachment);
	}

	private OutMailPo getOutMail(Mail mail, String userId, String setId) {
		OutMailPo bean = new OutMailPo();
		// A message with no send date falls back to the current time, so mailDate is always set.
		Date sentDate = null;
		if(mail.getSendDate()!=null) {
			sentDate=mail.getSendDate();
		}else {
			sentDate=new Date();
		}
		bean.setMailDate(sentDate);
		bean.setSetId(setId);
		bean.setTitle(mail.getSubject());
		bean.setContent(mail.getContent());
		bean.setSenderAddresses(mail.getSenderAddress());
		bean.setSenderName(mail.getSenderName());
		bean.setReceiverAddresses(mail.getReceiverAddresses());
		bean.setReceiverNames(mail.getReceiverName());
		bean.setBccAddresses(mail.getBccAddresses());
		bean.setBccNames(mail.getBccName());
		bean.setCcAddresses(mail.getCcAddresses());
		bean.setCcNames(mail.getCcName());
		// Every synced mail is filed in the inbox and marked unread, and isReply is copied from
		// the mail's isReceipt flag.
		bean.setTypes(MailFolder.INBOX.key());
		bean.setIsReply(mail.getIsReceipt());
		bean.setIsRead(false);
		bean.setUserId(userId);
		return bean;
	}
}
