/*
 * Repository for external mail accounts in IBPS_MAIL_CONFIG. Besides lookups filtered by owner, it
 * builds the folder tree shown for an account and turns an account row into the MailSetting that
 * MailUtil uses to send, receive or test a login.
 */
package com.lc.ibps.common.mail.repository;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Repository;

import com.lc.ibps.base.framework.repository.AbstractRepository;
import com.lc.ibps.common.mail.constants.MailFolder;
import com.lc.ibps.common.mail.entity.OutMailTree;
import com.lc.ibps.common.mail.persistence.entity.MailConfigPo;
import com.lc.ibps.components.mail.MailUtil;
import com.lc.ibps.components.mail.model.MailSetting;

/**
 * 外部邮箱账号仓库。
 */
@Repository
public class MailConfigRepository extends AbstractRepository<MailConfigPo> {

	public MailConfigRepository() {
		super(MailConfigPo.class, "IBPS_MAIL_CONFIG");
	}

	/**
	 * 用户的默认账号，没有时为 null。
	 */
	public MailConfigPo getDefault(String userId) {
		// The default is looked up per user; MailConfig.save clears the user's other defaults
		// before it saves a new one.
		return getOne(where("USER_ID_ = :userId AND IS_DEFAULT_ = 'Y'"), "userId", userId);
	}

	/**
	 * 用户自己的账号，不存在或属于别人时为 null。
	 */
	public MailConfigPo getByIdAndUserId(String id, String userId) {
		// Pairs the id with the owner, so another user's account reads as null.
		return getOne(where("ID_ = :id AND USER_ID_ = :userId"), "id", id, "userId", userId);
	}

	public List<MailConfigPo> getByUserId(String userId) {
		return find(where("USER_ID_ = :userId"), "userId", userId);
	}

	/**
	 * 账号及其下的各文件夹。
	 */
	public List<OutMailTree> getTreeData(String setId) {
		List<OutMailTree> list = new ArrayList<OutMailTree>();
		// The root node has the account id, parent 0 and the address as its name, and each folder
		// hangs under it with its key as id; for example, account s1 gives s1 under 0, then every
		// folder key under s1.
		list.add(node(setId, "0", get(setId).getMailAddress()));
		for (MailFolder folder : MailFolder.values()) {
			list.add(node(folder.key(), setId, folder.label()));
		}
		return list;
	}

	private static OutMailTree node(String id, String parentId, String name) {
		OutMailTree node = new OutMailTree();
		node.setId(id);
		node.setParentId(parentId);
		node.setName(name);
		return node;
	}

	/**
	 * Maps the account columns onto the fields MailUtil reads.
	 */
	public MailSetting convertMailSetting(MailConfigPo po) {
		MailSetting setting = new MailSetting();
		// mailType becomes the receive protocol, such as pop3 or imap, which is used both to open
		// the store and in the timeout property names.
		setting.setProtocol(po.getMailType());
		setting.setReceiveHost(po.getReceiveHost());
		setting.setReceivePort(po.getReceivePort());
		setting.setSmtpHost(po.getSmtpHost());
		setting.setSmtpPort(po.getSmtpPort());
		setting.setAccount(po.getMailAddress());
		setting.setPassword(po.getMailPass());
		return setting;
	}

	/**
	 * 登录账号的接收和发送服务器，失败时抛出异常。
	 */
	public void testConnection(MailConfigPo po) throws Exception {
		// Only connects and disconnects; nothing is read or sent.
		new MailUtil(convertMailSetting(po)).connect();
	}

}
