/*
 * Tests mail accounts and mails against GreenMail servers for SMTP, POP3 and IMAP, each started on
 * a free local port. Accounts for alice are saved through the mail config endpoints and point at
 * those ports. Mails saved through outMail are sent to bob, and sync pulls alice's mailbox back
 * in. One test creates an employee and switches the inherited token to that account to check that
 * one user's accounts and contacts are hidden from another, then switches back to admin.
 */
package com.lc.ibps.common;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;
import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.util.AppUtil;

import jakarta.mail.internet.MimeMessage;

public class MailTest extends ApiTest {

	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(new ServerSetup[] { new ServerSetup(0, "127.0.0.1", "smtp"),
			new ServerSetup(0, "127.0.0.1", "pop3"), new ServerSetup(0, "127.0.0.1", "imap") });

	@BeforeEach
	public void users() {
		// Both users are set before each test, with the same password that account(protocol)
		// saves.
		greenMail.setUser("alice@localhost", "alice@localhost", "secret");
		greenMail.setUser("bob@localhost", "bob@localhost", "secret");
	}

	/** alice 在 GreenMail 上的账号 */
	private String account(String password, String protocol, int smtpPort) {
		// The receive port follows the protocol: the IMAP port for imap, and the POP3 port
		// otherwise.
		int port = "imap".equals(protocol) ? greenMail.getImap().getPort() : greenMail.getPop3().getPort();
		return "{\"mailAddress\":\"alice@localhost\",\"mailPass\":\"" + password + "\",\"mailType\":\"" + protocol + "\",\"receiveHost\":\"127.0.0.1\",\"receivePort\":"
				+ port + ",\"smtpHost\":\"127.0.0.1\",\"smtpPort\":" + smtpPort + ",\"isDefault\":\"Y\"}";
	}

	private String account(String protocol) throws Exception {
		// Saves an account with the correct password and GreenMail's SMTP port, and returns its
		// id.
		return save("/mail/mailConfig/save", account("secret", protocol, greenMail.getSmtp().getPort()));
	}

	private String mail(String set, String extra) throws Exception {
		post("/mail/outMail/save", "{\"setId\":\"" + set + "\",\"title\":\"你好\",\"content\":\"<p>正文</p>\",\"receiverAddresses\":\"bob@localhost\"" + extra + "}");
		// dataResult[-1] takes the last row of the query as the mail just saved.
		return post("/mail/outMail/query", req("Q^SET_ID_^S", set)).read("$.data.dataResult[-1].id");
	}

	@Test
	public void accountsAreTestedAndKeptPerUser() throws Exception {
		int smtp = greenMail.getSmtp().getPort();
		// test only tries the connection; a correct IMAP account answers with success.
		assertEquals(StateEnum.SUCCESS.getCode(), (int) post("/mail/mailConfig/test", account("secret", "imap", smtp)).read("$.state"));
		// Two failing cases, a wrong password and SMTP port 1 where nothing listens, must both
		// give the mail config error code and its text.
		for (String wrong : Arrays.asList(account("wrong", "pop3", smtp), account("secret", "pop3", 1))) {
			DocumentContext failed = post("/mail/mailConfig/test", wrong);
			assertEquals(StateEnum.ERROR_MAIL_CONFIG.getCode(), (int) failed.read("$.state"));
			assertEquals(StateEnum.ERROR_MAIL_CONFIG.getText(), failed.read("$.message"));
		}
		String mine = account("pop3");
		// A draft gives admin's account a mail of its own before the switch to another user.
		mail(mine, ",\"types\":\"drafts\"");
		String org = save("/party/org/save", "{\"name\":\"邮件部\",\"orgAlias\":\"m" + System.nanoTime() + "\"}");
		String user = "m" + System.nanoTime();
		post("/party/employee/create", "{\"partyEmployeePo\":{\"name\":\"员工\",\"groupID\":\"" + org + "\"},\"user\":{\"account\":\"" + user
				+ "\",\"password\":\"" + NewsTest.PASSWORD + "\"}}");
		// From here on, requests run as the new employee, whose account name serves as the token.
		token = user;
		String others = account("imap");
		assertEquals(Arrays.asList(others), values(post("/mail/mailConfig/query", req()), "$.data.dataResult[*].id"));
		// 别人的账号和最近联系人：读不到，改、删、同步不了
		assertNull(get("/mail/mailConfig/get", "mailConfigId", mine).read("$.data"));
		assertFalse(values(get("/mail/outMail/getLinkManTreeData", "userId", "1"), "$.data[*].setId").contains(mine));
		// The update and remove calls made as the employee are not checked here; admin's later
		// reads show the account still present with its port unchanged.
		post("/mail/mailConfig/save", "{\"id\":\"" + mine + "\",\"smtpPort\":1}");
		post("/mail/mailConfig/remove", null, "mailConfigIds", mine);
		// Syncing or sending with another user's account is refused with the out-mail error.
		assertEquals(StateEnum.ERROR_OUT_MAIL.getCode(), (int) post("/mail/outMail/sync", null, "setId", mine).read("$.state"));
		assertEquals(StateEnum.ERROR_OUT_MAIL.getCode(), (int) post("/mail/outMail/save", "{\"setId\":\"" + mine + "\",\"title\":\"你好\",\"content\":\"正文\",\"receiverAddresses\":\"bob@localhost\"}").read("$.state"));
		token = "admin";
		List<Object> ids = values(post("/mail/mailConfig/query", req()), "$.data.dataResult[*].id");
		assertFalse(ids.contains(others));
		assertTrue(ids.contains(mine));
		assertEquals("alice@localhost", get("/mail/mailConfig/get", "mailConfigId", mine).read("$.data.mailAddress"));
		// smtpPort is still GreenMail's, so the employee's update to port 1 was not applied.
		assertEquals(smtp, (int) get("/mail/mailConfig/get", "mailConfigId", mine).read("$.data.smtpPort"));
		post("/mail/mailConfig/remove", null, "mailConfigIds", mine);
		assertNull(get("/mail/mailConfig/get", "mailConfigId", mine).read("$.data"));
	}

	@Test
	public void sentMailsAreDeliveredAndDraftsAreKept() throws Exception {
		String set = account("pop3");
		String sent = mail(set, ",\"receiverNames\":\"Bob\",\"ccAddresses\":\"carol@localhost\"");
		MimeMessage[] received = greenMail.getReceivedMessagesForDomain("localhost");
		// Two messages arrive, one for bob and one for the cc address, both in the localhost
		// domain.
		assertEquals(2, received.length);
		assertEquals("你好", received[0].getSubject());
		String draft = mail(set, ",\"types\":\"drafts\"");
		// A mail saved as a draft is not sent, so the count stays at two.
		assertEquals(2, greenMail.getReceivedMessages().length);
		assertEquals(Arrays.asList("outbox", "drafts"), values(post("/mail/outMail/query", req("Q^SET_ID_^S", set)), "$.data.dataResult[*].types"));
		assertEquals("alice@localhost", get("/mail/outMail/get", "outMailId", sent).read("$.data.senderAddresses"));
		assertEquals(set, get("/mail/outMail/findOutMail").read("$.variables.defaultMail"));
		// The tree has the account as its root, followed by its four fixed folders.
		assertEquals(Arrays.asList(set, "inbox", "outbox", "drafts", "trash"), values(get("/mail/outMail/getTreeData", "setId", set), "$.data[*].id"));
		List<Object> bob = values(get("/mail/outMail/getLinkManTreeData", "userId", "1"), "$.data[?(@.setId=='" + set + "' && @.linkAddress=='bob@localhost')]");
		assertEquals(1, bob.size());
		assertEquals("Bob", ((java.util.Map<?, ?>) bob.get(0)).get("linkName"));
		// sendTimes is 2 because both saves so far were addressed to bob, the draft included.
		assertEquals(2, ((java.util.Map<?, ?>) bob.get(0)).get("sendTimes"));
		assertEquals("你好", get("/mail/outMail/get", "outMailId", draft).read("$.data.title"));
		// A mail with no content is still sent, which raises the count to three.
		post("/mail/outMail/save", "{\"setId\":\"" + set + "\",\"title\":\"无正文\",\"receiverAddresses\":\"bob@localhost\"}");
		assertEquals(3, greenMail.getReceivedMessages().length);
	}

	@Test
	public void aMailThatCannotBeSentIsNotSaved() throws Exception {
		// With a wrong password the send fails, and the mail row is not stored either.
		String set = save("/mail/mailConfig/save", account("wrong", "pop3", greenMail.getSmtp().getPort()));
		post("/mail/outMail/save", "{\"setId\":\"" + set + "\",\"title\":\"x\",\"receiverAddresses\":\"bob@localhost\"}");
		assertEquals(0, jdbc("SELECT COUNT(*) FROM IBPS_OUT_MAIL WHERE SET_ID_ = '" + set + "'"));
		assertEquals(0, greenMail.getReceivedMessages().length);
	}

	@ParameterizedTest
	@ValueSource(strings = { "pop3", "imap" })
	public void syncBringsNewMailsInOnceWithTheirAttachments(String protocol) throws Exception {
		String set = account(protocol);
		// The first argument is the recipient, so this mail with a text attachment lands in
		// alice's mailbox.
		GreenMailUtil.sendAttachmentEmail("alice@localhost", "bob@localhost", "报告", "请看附件", "季度报告".getBytes(StandardCharsets.UTF_8), "text/plain",
				"report.txt", "附件", greenMail.getSmtp().getServerSetup());
		post("/mail/outMail/sync", null, "setId", set);
		// Syncing twice must not bring the same mail in twice.
		post("/mail/outMail/sync", null, "setId", set);
		DocumentContext inbox = post("/mail/outMail/query", req("Q^SET_ID_^S", set));
		assertEquals(Arrays.asList("报告"), values(inbox, "$.data.dataResult[*].title"));
		assertEquals("请看附件", inbox.read("$.data.dataResult[0].content"));
		String file = inbox.read("$.data.dataResult[0].fileIds");
		// The attachment is stored under the upload path as mail/<fileIds>/report.txt.
		assertEquals("季度报告", new String(Files.readAllBytes(Paths.get(AppUtil.getProperty("ibps.upload.path"), "mail", file, "report.txt")), StandardCharsets.UTF_8));
		GreenMailUtil.sendTextEmail("alice@localhost", "bob@localhost", "第二封", "正文", greenMail.getSmtp().getServerSetup());
		post("/mail/outMail/sync", null, "setId", set);
		// A later sync adds only the new mail, after the one already there.
		assertEquals(Arrays.asList("报告", "第二封"), values(post("/mail/outMail/query", req("Q^SET_ID_^S", set)), "$.data.dataResult[*].title"));
		assertTrue(values(get("/mail/outMail/msgList"), "$.data.dataResult[*].setId").contains(set));
	}

	@Test
	public void trashedMailsComeBackToTheirFolder() throws Exception {
		String set = account("pop3");
		String draft = mail(set, ",\"types\":\"drafts\"");
		// deleted moves the mail to trash, and recover returns it to the folder it had before.
		post("/mail/outMail/deleted", null, "outMailIds", draft);
		assertEquals("trash", get("/mail/outMail/get", "outMailId", draft).read("$.data.types"));
		post("/mail/outMail/recover", null, "outMailId", draft);
		assertEquals("drafts", get("/mail/outMail/get", "outMailId", draft).read("$.data.types"));
		post("/mail/outMail/remove", null, "outMailIds", draft);
		assertNull(get("/mail/outMail/get", "outMailId", draft).read("$.data"));
		// A mail removed for good leaves no row in the delete history.
		assertFalse(jdbc("SELECT COUNT(*) FROM IBPS_MAIL_DEL_HIS WHERE ID_ = '" + draft + "'") > 0);
	}

}
