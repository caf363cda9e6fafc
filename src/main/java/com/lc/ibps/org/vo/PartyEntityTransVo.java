/*
 * Request body for converting parties into assignees, made of per-task entries keyed by task id.
 * In each entry, transMap maps a party id to its type or relation type, removeIds lists ids to
 * leave out, and attributeState asks for extended attributes.
 */
package com.lc.ibps.org.vo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 参与者转换为执行人的请求，每项对应一个任务。
 */
public class PartyEntityTransVo {

	private List<TransVo> trans = new ArrayList<TransVo>();

	public List<TransVo> getTrans() {
		return trans;
	}

	public void setTrans(List<TransVo> trans) {
		this.trans = trans;
	}

	/**
	 * 一个任务的参与者：参与者 id 到类型（或关系类型）的映射，以及要排除的 id。
	 */
	public static class TransVo {

		private String taskId;
		/**
		 * Defaults to false, but the setter accepts null, so readers of this Boolean must handle
		 * null.
		 */
		private Boolean attributeState = false;
		private Map<String, String> transMap;
		/**
		 * Starts empty so that callers can add to it without a null check, unless a setter later
		 * replaces it with null.
		 */
		private List<String> removeIds = new ArrayList<String>();

		public String getTaskId() {
			return taskId;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		/**
		 * 是否带出员工的扩展属性
		 */
		public Boolean getAttributeState() {
			return attributeState;
		}

		public void setAttributeState(Boolean attributeState) {
			this.attributeState = attributeState;
		}

		public Map<String, String> getTransMap() {
			return transMap;
		}

		public void setTransMap(Map<String, String> transMap) {
			this.transMap = transMap;
		}

		public List<String> getRemoveIds() {
			return removeIds;
		}

		public void setRemoveIds(List<String> removeIds) {
			this.removeIds = removeIds;
		}

	}

}
