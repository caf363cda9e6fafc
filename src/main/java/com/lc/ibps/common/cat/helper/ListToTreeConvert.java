package com.lc.ibps.common.cat.helper;

import java.util.Map;

/**
 * 列表转树时，把一个元素转为节点：节点带 id 与 parentId。
 */
public interface ListToTreeConvert<T> {

	Map<String, Object> convert(T obj);

}
