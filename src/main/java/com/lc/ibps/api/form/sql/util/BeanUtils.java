package com.lc.ibps.api.form.sql.util;

/**
 * 表单 SQL 用的对象判空，与 com.lc.ibps.base.core.util.BeanUtils 相同。
 */
public class BeanUtils extends com.lc.ibps.base.core.util.BeanUtils {

}
