/*
 * Spring Converter that binds a request string to a column. It tries the value as an id first and
 * as an alias only when that finds nothing.
 */
package com.lc.ibps.common.desktop.util;

import javax.annotation.Resource;

import org.springframework.core.convert.converter.Converter;
import org.springframework.stereotype.Component;

import com.lc.ibps.common.desktop.persistence.entity.DesktopColumnPo;
import com.lc.ibps.common.desktop.repository.DesktopColumnRepository;

/**
 * 请求参数中的栏目（如 columnList=别名1,别名2）：按 id 或别名取栏目，不存在时为参数错误。
 */
@Component
public class DesktopColumnConverter implements Converter<String, DesktopColumnPo> {

	@Resource
	private DesktopColumnRepository desktopColumnRepository;

	@Override
	public DesktopColumnPo convert(String source) {
		DesktopColumnPo column = desktopColumnRepository.get(source);
		column = column == null ? desktopColumnRepository.getByAlias(source) : column;
		if (column == null) {
			// The exception carries the value that matched neither an id nor an alias.
			throw new IllegalArgumentException("栏目【" + source + "】不存在");
		}
		return column;
	}

}
