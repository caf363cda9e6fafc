/*
 * Static JSON conversion over one shared ObjectMapper; parse and write failures surface as
 * IllegalArgumentException, except in the two checks, which turn them into a boolean.
 */
package com.lc.ibps.base.core.util;

import java.util.List;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.lc.ibps.base.core.util.string.StringUtil;

/**
 * JSON 与对象互转。
 */
public class JacksonUtil {

	/**
	 * Configured once and afterwards only read, which ObjectMapper allows across threads; it
	 * registers the modules found on the classpath, ignores unknown properties and writes dates as
	 * text rather than numbers.
	 */
	private static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules()
			.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES)
			.disable(SerializationFeature.WRITE_DATES_AS_TIMESTAMPS);

	public static String toJsonString(Object o) {
		try {
			return MAPPER.writeValueAsString(o);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * 为空、空对象或空数组。
	 */
	public static boolean isEmpty(String json) {
		try {
			// Blank means null, empty or whitespace; "{}" and "[]" are empty, while invalid JSON
			// counts as not empty.
			return StringUtil.isBlank(json) || MAPPER.readTree(json).isEmpty();
		} catch (JsonProcessingException e) {
			return false;
		}
	}

	public static boolean isNotJsonArray(String json) {
		try {
			return StringUtil.isBlank(json) || !MAPPER.readTree(json).isArray();
		} catch (JsonProcessingException e) {
			// Blank or invalid input counts as not an array, and "[1]" gives false.
			return true;
		}
	}

	public static <T> List<T> getDTOList(String json, Class<T> cls) {
		try {
			return MAPPER.readValue(json, MAPPER.getTypeFactory().constructCollectionType(List.class, cls));
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

	/**
	 * JSON 为空时返回 null。
	 */
	public static <T> T getDTO(String json, Class<T> cls) {
		// Whitespace-only input also gives null.
		if (StringUtil.isBlank(json)) {
			return null;
		}
		try {
			return MAPPER.readValue(json, cls);
		} catch (JsonProcessingException e) {
			throw new IllegalArgumentException(e);
		}
	}

}
