/*
 * Sends a form-encoded POST with Apache HttpClient and returns the response body as text. Each
 * call builds a new default client and closes it with the response, so calls share no connection
 * state.
 */
package com.lc.ibps.components.httpclient.http;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;

/**
 * 基于 httpclient 4.5 的 HTTP 调用。
 */
public class ApacheHttpClient {

	/**
	 * 以表单提交 POST 请求，返回响应内容；超时（毫秒）为 null 时用默认值，响应状态不是 2xx 时抛出带状态行的 IOException。
	 */
	public static String doPost(String url, List<NameValuePair> params, Integer connectTimeout, Integer socketTimeout, Header... headers) throws IOException {
		RequestConfig.Builder config = RequestConfig.custom();
		if (connectTimeout != null) {
			config.setConnectTimeout(connectTimeout);
		}
		if (socketTimeout != null) {
			config.setSocketTimeout(socketTimeout);
		}
		HttpPost post = new HttpPost(url);
		post.setConfig(config.build());
		post.setHeaders(headers);
		// Parameters are encoded as UTF-8 form data; the response body is decoded as UTF-8 as
		// well.
		post.setEntity(new UrlEncodedFormEntity(params, StandardCharsets.UTF_8));
		// try-with-resources closes the response, then the client, even when the status check
		// throws.
		try (CloseableHttpClient client = HttpClients.createDefault(); CloseableHttpResponse response = client.execute(post)) {
			// Integer division keeps the hundreds digit: 204 gives 2 and passes, 302 gives 3 and
			// throws.
			if (response.getStatusLine().getStatusCode() / 100 != 2) {
				throw new IOException(response.getStatusLine().toString());
			}
			// A response with no entity returns null rather than an empty string.
			return response.getEntity() == null ? null : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
		}
	}

}
