/*
 * Drives the Quartz REST endpoints end to end: scheduler stop and start, job-class validation, job
 * create, update, query and removal, execution logs, and trigger pause and resume. Jobs use
 * RevokeServiceJob with a service-url entry; pointing it at this server's own status endpoint
 * through the real port is expected to log success, while an empty or unknown URL is expected to
 * log fail. Logs appear after a run, so results are read through lastLog.
 */
package com.lc.ibps.cloud.timer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.jayway.jsonpath.DocumentContext;
import com.lc.ibps.ApiTest;
import com.lc.ibps.api.base.constants.StateEnum;

public class TimerTest extends ApiTest {

	private static final String JOB_CLASS = "com.lc.ibps.cloud.timer.job.RevokeServiceJob";

	private String job(String name, String url) {
		// Values are joined without escaping; the quoted description "d" occurs once, which lets
		// the update test swap it by string replacement.
		return "{\"jobName\":\"" + name + "\",\"group\":\"test\",\"jobClass\":\"" + JOB_CLASS
				+ "\",\"description\":\"d\",\"jobDataMap\":{\"service-url\":\"" + url + "\"}}";
	}

	/** 等任务运行完，返回它最新的一条日志。 */
	private DocumentContext lastLog(String jobName) throws Exception {
		// Polls up to 50 times 100 ms apart, about 5 seconds, and returns the first non-empty
		// page; START_TIME_ descending puts the newest log at index 0.
		for (int i = 0; i < 50; i++) {
			DocumentContext logs = post("/quartz/jobLog/query", "{\"parameters\":[{\"key\":\"Q^JOB_NAME_^S\",\"value\":\"" + jobName + "\"}],"
					+ "\"sorts\":[{\"field\":\"START_TIME_\",\"order\":\"DESC\"}]}");
			if (logs.<List<?>>read("$.data.dataResult").size() > 0) {
				return logs;
			}
			Thread.sleep(100);
		}
		throw new AssertionError("no log for " + jobName);
	}

	@Test
	public void schedulerStopsAndStarts() throws Exception {
		get("/quartz/scheduler/stop");
		// The scheduler is started again at the end because later tests in the shared context
		// create and run jobs on it.
		assertEquals(true, get("/quartz/scheduler/status").read("$.variables.isShutdown"));
		get("/quartz/scheduler/start");
		DocumentContext status = get("/quartz/scheduler/status");
		assertEquals(true, status.read("$.variables.isStarted"));
		assertEquals(false, status.read("$.variables.isShutdown"));
	}

	@Test
	public void validClassAcceptsOnlyBaseJobs() throws Exception {
		assertTrue(get("/quartz/job/validClass", "jobClass", JOB_CLASS).<String>read("$.message").startsWith("验证通过"));
		DocumentContext missing = get("/quartz/job/validClass", "jobClass", "com.lc.ibps.Missing");
		// An unknown class still returns state SUCCESS; the outcome is only in the message prefix.
		assertEquals(StateEnum.SUCCESS.getCode(), (int) missing.read("$.state"));
		assertTrue(missing.<String>read("$.message").startsWith("验证失败"));
		// A loadable class that is not a job is rejected too.
		assertTrue(get("/quartz/job/validClass", "jobClass", "java.lang.String").<String>read("$.message").startsWith("验证失败"));
	}

	@Test
	public void jobIsCreatedOnceUpdatedListedAndRemoved() throws Exception {
		String url = "http://localhost:" + port + "/quartz/scheduler/status";
		assertEquals(StateEnum.SUCCESS.getCode(), (int) post("/quartz/job/create", job("crud", url)).read("$.state"));
		// Creating the same name and group again is refused with ERROR_TIMER_EXIST_UPDATE instead
		// of overwriting.
		assertEquals(StateEnum.ERROR_TIMER_EXIST_UPDATE.getCode(), (int) post("/quartz/job/create", job("crud", url)).read("$.state"));
		post("/quartz/job/update", job("crud", url).replace("\"d\"", "\"changed\""));
		assertEquals("changed", get("/quartz/job/get", "jobName", "crud", "group", "test").read("$.data.description"));
		// The filter jobName cru matches crud, so the query is a partial match and the count is 1.
		assertEquals(1, (int) post("/quartz/job/query", "{\"pageNo\":1,\"limit\":5}", "jobName", "cru", "group", "test").read("$.data.pageResult.totalCount"));
		assertTrue(get("/quartz/job/groups").<List<String>>read("$.data").contains("test"));
		// Updating a job that was never created reports ERROR_TIMER_NOT_EXIST rather than creating
		// it.
		assertEquals(StateEnum.ERROR_TIMER_NOT_EXIST.getCode(), (int) post("/quartz/job/update", job("none", url)).read("$.state"));
		post("/quartz/job/remove", null, "jobNames", "crud", "groups", "test");
		assertNull(get("/quartz/job/get", "jobName", "crud", "group", "test").read("$.data"));
	}

	@Test
	public void executedJobsAreLogged() throws Exception {
		post("/quartz/job/create", job("ok", "http://localhost:" + port + "/quartz/scheduler/status"));
		post("/quartz/job/execute", null, "jobName", "ok", "group", "test");
		DocumentContext ok = lastLog("ok");
		// The status endpoint answers, so the run logs success; its log id is reused below for get
		// and remove.
		assertEquals("success", ok.read("$.data.dataResult[0].state"));
		String id = ok.read("$.data.dataResult[0].id");
		assertEquals("ok", get("/quartz/jobLog/get", "id", id).read("$.data.jobName"));

		post("/quartz/job/create", job("empty", ""));
		post("/quartz/job/execute", null, "jobName", "empty", "group", "test");
		DocumentContext failed = lastLog("empty");
		assertEquals("fail", failed.read("$.data.dataResult[0].state"));
		// An empty service-url fails and the log content is exactly the ERROR_SERVICE_URL_EMPTY
		// text.
		assertEquals(StateEnum.ERROR_SERVICE_URL_EMPTY.getText(), failed.read("$.data.dataResult[0].content"));

		post("/quartz/job/create", job("missing", "http://localhost:" + port + "/quartz/none"));
		post("/quartz/job/execute", null, "jobName", "missing", "group", "test");
		assertEquals("fail", lastLog("missing").read("$.data.dataResult[0].state"));

		post("/quartz/jobLog/remove", null, "ids", id);
		assertNull(get("/quartz/jobLog/get", "id", id).read("$.data"));
	}

	@Test
	public void triggerIsScheduledPausedResumedAndRemoved() throws Exception {
		post("/quartz/job/create", job("timed", "http://localhost:" + port + "/quartz/scheduler/status"));
		// Fires daily at 03:00, so the trigger does not run during the test and its state changes
		// only through pause and resume.
		String cron = "{\"cron\":\"0 0 3 * * ?\"}";
		assertEquals(StateEnum.SUCCESS.getCode(), (int) post("/quartz/trigger/save", cron, "jobName", "timed", "group", "test", "triggerName", "t1").read("$.state"));
		assertEquals(StateEnum.ERROR_TIMER_EXIST.getCode(), (int) post("/quartz/trigger/save", cron, "jobName", "timed", "group", "test", "triggerName", "t1").read("$.state"));
		post("/quartz/trigger/stop", null, "triggerName", "t1", "group", "test");
		assertEquals("PAUSED", post("/quartz/trigger/query", "{}", "jobName", "timed", "group", "test").read("$.data.dataResult[0].state"));
		post("/quartz/trigger/start", null, "triggerName", "t1", "group", "test");
		assertEquals("NORMAL", post("/quartz/trigger/query", "{}", "jobName", "timed", "group", "test").read("$.data.dataResult[0].state"));
		post("/quartz/trigger/remove", null, "triggerNames", "t1", "groups", "test");
		// This query leaves out group and still finds no trigger for the job.
		assertEquals(0, post("/quartz/trigger/query", "{}", "jobName", "timed").<List<?>>read("$.data.dataResult").size());
	}

}
