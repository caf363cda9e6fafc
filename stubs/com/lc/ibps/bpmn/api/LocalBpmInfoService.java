/*
 * 替身：代替流程服务器（bpmn）的系统信息接口，返回 bpm-info.json（同目录，在类路径上）中的参数。
 */
package com.lc.ibps.bpmn.api;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import org.springframework.stereotype.Service;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.lc.ibps.cloud.entity.APIResult;

@Service
public class LocalBpmInfoService implements IBpmInfoService {

	@Override
	@SuppressWarnings("unchecked")
	public APIResult<Map<String, Object>> systemInfo() {
		APIResult<Map<String, Object>> result = new APIResult<Map<String, Object>>();
		try (InputStream in = getClass().getResourceAsStream("bpm-info.json")) {
			result.setData(new ObjectMapper().enable(JsonParser.Feature.ALLOW_COMMENTS).readValue(in, Map.class));
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return result;
	}

}
