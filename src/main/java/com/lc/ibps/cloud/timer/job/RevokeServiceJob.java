/*
 * Runs as a scheduled Quartz job that calls a configured service URL by HTTP POST, passing a
 * tenant access token and the names of the firing job. The URL and optional connect and socket
 * timeouts are read from the job data, and the URL is required. The response body is parsed as an
 * APIResult. An empty parse or any non-success state is thrown as an exception, so the run ends in
 * failure.
 */
package com.lc.ibps.cloud.timer.job;

import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.JacksonUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.saas.token.ITenantTokenService;
import com.lc.ibps.cloud.entity.APIResult;
import com.lc.ibps.components.httpclient.http.ApacheHttpClient;
import com.lc.ibps.components.quartz.BaseJob;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicNameValuePair;
import org.quartz.JobDataMap;
import org.quartz.JobExecutionContext;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 调用服务地址的定时任务。
 * 
 */
public class RevokeServiceJob extends BaseJob {
    private static final Logger logger = LoggerFactory.getLogger(RevokeServiceJob.class);
    /**
     * 任务调用的服务地址
     */
    public static final String SERVICE_URL = "service-url";
    /**
     * 连接超时时间
     */
    public static final String CONNECT_TIMEOUT = "connect-timeout";
    /**
     * 读取超时时间
     */
    public static final String SOCKET_TIMEOUT = "socket-timeout";

    /**
     * Looked up from the application context when the job instance is constructed, so the bean
     * must exist by the time Quartz creates the job.
     */
    private ITenantTokenService tenantTokenService = AppUtil.getBean(ITenantTokenService.class);

    public void executeJob(JobExecutionContext context) throws Exception {
        // The merged map combines the job detail's data with the trigger's, and trigger entries
        // override job entries with the same key, so a trigger can supply its own URL or timeouts.
        JobDataMap dataMap = context.getMergedJobDataMap();

        if (logger.isDebugEnabled()) {
            logger.debug("group={} job={} trigger={} is running.", context.getJobDetail().getKey().getGroup(), context.getJobDetail().getKey().getName(), context.getTrigger().getKey().getName());
            logger.debug("jobDataMap=is {}.", JacksonUtil.toJsonString(dataMap.getWrappedMap()));
        }

        //1、获取服务地址
        String url = dataMap.getString(SERVICE_URL);
        // A blank URL fails the run before a token is requested or any request is sent.
        if (StringUtil.isBlank(url)) {
            throw new BaseException(StateEnum.ERROR_SERVICE_URL_EMPTY.getCode(), StateEnum.ERROR_SERVICE_URL_EMPTY.getText());
        }

        //2.1、获取token
        String accessToken = tenantTokenService.getAccessToken();
        // The token is sent three ways: as the access_token form parameter and under two header
        // spellings.
        List<NameValuePair> nameValuePairs = new ArrayList<>();
        nameValuePairs.add(new BasicNameValuePair("access_token", accessToken));
        // 同时传递两种写法的token头
        Header TokenHeader = new BasicHeader("X-Authorization-access_token", accessToken);
        Header TokenHeaderNormal = new BasicHeader("X-Authorization-access-token", accessToken);
        // Group, job and trigger names let the called service tell which schedule made the
        // request.
        Header quartzGroup = new BasicHeader("quartz_group", context.getJobDetail().getKey().getGroup());
        Header quartzJob = new BasicHeader("quartz_job", context.getJobDetail().getKey().getName());
        Header quartzTrigger = new BasicHeader("quartz_trigger", context.getTrigger().getKey().getName());
        Header[] headers = new Header[]{TokenHeader, TokenHeaderNormal, quartzGroup, quartzJob, quartzTrigger};

        //2.2、超时时间
        Integer connectTimeout = null;
        Integer socketTimeout = null;
        // An absent key leaves the timeout null; a present value is stored as a string and parsed
        // into an Integer here.
        if (dataMap.containsKey(CONNECT_TIMEOUT)) {
            connectTimeout = dataMap.getIntegerFromString(CONNECT_TIMEOUT);
        }
        if (dataMap.containsKey(SOCKET_TIMEOUT)) {
            socketTimeout = dataMap.getIntegerFromString(SOCKET_TIMEOUT);
        }

        //2.3、调用服务
        String responseData = ApacheHttpClient.doPost(url, nameValuePairs, connectTimeout, socketTimeout, headers);

        @SuppressWarnings({"unchecked", "rawtypes"})
        APIResult<Object> result = JacksonUtil.getDTO(responseData, APIResult.class);
        // A null result, from an empty or unparseable response, is reported with the
        // empty-response state.
        if (null == result) {
            throw new BaseException(StateEnum.ILLEGAL_TOKEN_RESPONSE_EMPTY.getCode(), StateEnum.ILLEGAL_TOKEN_RESPONSE_EMPTY.getText());
        }
        // Any other state is rethrown with the remote state and cause, so the caller of executeJob
        // sees the run fail.
        if (StateEnum.SUCCESS.getCode() != result.getState()) {
            throw new NotRequiredI18nException(result.getState(), result.getCause());
        }
    }

}
