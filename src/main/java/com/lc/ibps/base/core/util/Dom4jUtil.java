/*
 * Reads an XML stream into a dom4j Document and throws DocumentException when the XML is
 * malformed.
 */
package com.lc.ibps.base.core.util;

import java.io.InputStream;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;

/**
 * XML 读取。
 */
public class Dom4jUtil {

	/**
	 * 解析 XML，不加载外部实体。
	 */
	public static Document loadXml(InputStream in) throws DocumentException {
		return SAXReader.createDefault().read(in);
	}

}
