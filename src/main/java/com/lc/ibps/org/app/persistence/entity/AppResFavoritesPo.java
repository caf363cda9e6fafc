/*
 * Maps one IBPS_APP_RES_FAV row; AppResFavorites fills it when a resource is first saved as a
 * favourite.
 */
package com.lc.ibps.org.app.persistence.entity;

/**
 * 常用菜单，表 IBPS_APP_RES_FAV：用户（-1 为系统级）收藏的移动端资源及其顺序。
 */
public class AppResFavoritesPo {

	private String id;
	private String userId;
	private String resId;
	/**
	 * SN_ sets the order. AppResFavorites starts it at 1 and rewrites it as 1..n when sorting.
	 */
	private Integer sn;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getResId() {
		return resId;
	}

	public void setResId(String resId) {
		this.resId = resId;
	}

	public Integer getSn() {
		return sn;
	}

	public void setSn(Integer sn) {
		this.sn = sn;
	}

}
