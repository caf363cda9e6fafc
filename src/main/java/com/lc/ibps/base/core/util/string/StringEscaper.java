package com.lc.ibps.base.core.util.string;

import java.io.UnsupportedEncodingException;

/**
 * 字符串转码。
 */
public class StringEscaper {

	/**
	 * 按 fromCharset 取字节，再按 toCharset 解为字符串（如下载文件名 GBK 转 ISO-8859-1）。
	 */
	public static String changeEncode(String s, String fromCharset, String toCharset) throws UnsupportedEncodingException {
		return new String(s.getBytes(fromCharset), toCharset);
	}

}
