/*
 * Read-only view of a user: id, account, full name, mobile and super flag.
 */
package com.lc.ibps.api.base.model;

/**
 * 用户。
 */
public interface User {

	String getUserId();

	String getAccount();

	String getFullname();

	String getMobile();

	boolean isSuper();

}
