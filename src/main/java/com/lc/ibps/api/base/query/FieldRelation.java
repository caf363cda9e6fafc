/*
 * The two ways, AND or OR, of joining query conditions.
 */
package com.lc.ibps.api.base.query;

/**
 * 条件之间的关系。
 */
public enum FieldRelation {

	AND, OR

}
