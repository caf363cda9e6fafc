/*
 * Wraps JavaMail for one account setting. Sending builds a UTF-8 HTML message and sends it over
 * authenticated SMTP; receiving walks the inbox through the configured store protocol and converts
 * messages into Mail objects; connect only proves that both logins work. Every operation builds
 * its own Session from the setting, connects and closes again, so no connection is held between
 * calls.
 */
package com.lc.ibps.components.mail;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import javax.mail.Address;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Multipart;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.UIDFolder;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.components.mail.api.AttacheHandler;
import com.lc.ibps.components.mail.model.Mail;
import com.lc.ibps.components.mail.model.MailSetting;
import com.sun.mail.pop3.POP3Folder;

/**
 * 收发邮件：SMTP 发送，按设置的协议（pop3 或 imap）接收收件箱。
 */
public class MailUtil {

	/**
	 * Connect and read timeout in milliseconds, applied to SMTP and to the receive protocol.
	 */
	private static final String TIMEOUT = "30000";

	private final MailSetting setting;

	public MailUtil(MailSetting setting) {
		this.setting = setting;
	}

	/**
	 * 登录接收和发送服务器再断开，失败时抛出异常。
	 */
	public void connect() throws MessagingException {
		// The receive login is tried first, so an SMTP failure only shows after the store has been
		// opened and closed.
		store().close();
		Transport transport = session().getTransport("smtp");
		transport.connect(setting.getAccount(), setting.getPassword());
		transport.close();
	}

	/**
	 * 以 HTML 正文发送。
	 */
	public void send(Mail mail) throws Exception {
		MimeMessage message = new MimeMessage(session());
		// The sender's display name is encoded as UTF-8.
		message.setFrom(new InternetAddress(mail.getSenderAddress(), mail.getSenderName(), "UTF-8"));
		// Recipient strings are comma lists parsed by JavaMail.
		message.setRecipients(Message.RecipientType.TO, mail.getReceiverAddresses());
		message.setRecipients(Message.RecipientType.CC, mail.getCcAddresses());
		message.setRecipients(Message.RecipientType.BCC, mail.getBccAddresses());
		message.setSubject(mail.getSubject(), "UTF-8");
		// Null content becomes an empty HTML body.
		message.setContent(StringUtil.defaultString(mail.getContent()), "text/html;charset=UTF-8");
		message.setSentDate(new Date());
		// Authenticates with the account and password passed here rather than through Session
		// properties.
		Transport.send(message, setting.getAccount(), setting.getPassword());
	}

	/**
	 * 接收收件箱中比 latestEmailId 新的邮件（为空时全部），从旧到新；跳过 handler 不下载的，附件交给 handler。
	 */
	public List<Mail> receive(AttacheHandler handler, String latestEmailId) throws Exception {
		Store store = store();
		Folder folder = store.getFolder("INBOX");
		try {
			folder.open(Folder.READ_ONLY);
			LinkedList<Mail> mails = new LinkedList<Mail>();
			Message[] messages = folder.getMessages();
			// Walks from newest to oldest and stops at latestEmailId, so mail already fetched is
			// not visited again; addFirst restores oldest-first order. For example, UIDs a,b,c,d
			// with latest b visit d and c, then stop and return c,d. A null or unknown id reads
			// the whole inbox.
			for (int i = messages.length - 1; i >= 0; i--) {
				// POP3 gives string UIDs; otherwise the folder's numeric UID is turned into text.
				String uid = folder instanceof POP3Folder ? ((POP3Folder) folder).getUID(messages[i])
						: String.valueOf(((UIDFolder) folder).getUID(messages[i]));
				if (uid.equals(latestEmailId)) {
					break;
				}
				// A message the handler skips is not converted, but the walk goes on.
				if (handler.isDownlad(uid)) {
					// 复制到内存，断开后附件仍可读取
					mails.addFirst(toMail(new MimeMessage((MimeMessage) messages[i]), uid, handler));
				}
			}
			return mails;
		} finally {
			// Closes without expunging, and the store is closed even when reading fails.
			if (folder.isOpen()) {
				folder.close(false);
			}
			store.close();
		}
	}

	private Session session() {
		Properties props = new Properties();
		props.put("mail.smtp.host", setting.getSmtpHost());
		props.put("mail.smtp.port", String.valueOf(setting.getSmtpPort()));
		props.put("mail.smtp.auth", "true");
		// Timeout keys are set for smtp and for the receive protocol, for example
		// mail.imap.timeout.
		for (String protocol : new String[] { "smtp", setting.getProtocol() }) {
			props.put("mail." + protocol + ".connectiontimeout", TIMEOUT);
			props.put("mail." + protocol + ".timeout", TIMEOUT);
		}
		// getInstance returns a new Session on each call, not the shared default one.
		return Session.getInstance(props);
	}

	private Store store() throws MessagingException {
		Store store = session().getStore(setting.getProtocol());
		store.connect(setting.getReceiveHost(), setting.getReceivePort(), setting.getAccount(), setting.getPassword());
		return store;
	}

	private static Mail toMail(MimeMessage message, String uid, AttacheHandler handler) throws Exception {
		Mail mail = new Mail();
		// messageId holds the folder UID, which is what receive compares against latestEmailId.
		mail.setMessageId(uid);
		mail.setSubject(message.getSubject());
		mail.setSendDate(message.getSentDate());
		mail.setSenderAddress(join(message.getFrom(), false));
		mail.setSenderName(join(message.getFrom(), true));
		mail.setReceiverAddresses(join(message.getRecipients(Message.RecipientType.TO), false));
		mail.setReceiverName(join(message.getRecipients(Message.RecipientType.TO), true));
		mail.setCcAddresses(join(message.getRecipients(Message.RecipientType.CC), false));
		mail.setCcName(join(message.getRecipients(Message.RecipientType.CC), true));
		mail.setBccAddresses(join(message.getRecipients(Message.RecipientType.BCC), false));
		mail.setBccName(join(message.getRecipients(Message.RecipientType.BCC), true));
		// A read receipt is flagged when the message asks for one through
		// Disposition-Notification-To.
		mail.setIsReceipt(message.getHeader("Disposition-Notification-To") != null);
		read(message, mail, handler);
		return mail;
	}

	/**
	 * 正文取 HTML，没有时取纯文本；带文件名的部分为附件。
	 */
	private static void read(Part part, Mail mail, AttacheHandler handler) throws Exception {
		// Nested multiparts are walked depth-first, in part order.
		if (part.isMimeType("multipart/*")) {
			Multipart multipart = (Multipart) part.getContent();
			for (int i = 0; i < multipart.getCount(); i++) {
				read(multipart.getBodyPart(i), mail, handler);
			}
		} else if (part.getFileName() != null) {
			handler.handle(part, mail);
		} else if (part.isMimeType("text/*") && (mail.getContent() == null || part.isMimeType("text/html"))) {
			mail.setContent(String.valueOf(part.getContent()));
		}
	}

	/**
	 * 地址或名称（没有名称时为地址）以逗号连接。
	 */
	private static String join(Address[] addresses, boolean name) {
		List<String> list = new ArrayList<String>();
		// A null array gives an empty string.
		for (int i = 0; addresses != null && i < addresses.length; i++) {
			InternetAddress address = (InternetAddress) addresses[i];
			// Name mode falls back to the address when no personal name is set, so one named and
			// one unnamed recipient give the name, a comma, then the bare address.
			list.add(name ? StringUtil.defaultIfEmpty(address.getPersonal(), address.getAddress()) : address.getAddress());
		}
		return String.join(",", list);
	}

}
