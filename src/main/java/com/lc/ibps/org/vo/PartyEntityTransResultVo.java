/*
 * Collects the results of converting parties into assignees, with one TransResultVo per task.
 * Workers append results and objects concurrently, and each object carries the index of the party
 * it came from. Afterwards the sort methods restore request order and the dedupe methods drop
 * repeats. Query objects pair a display name with its source type name, while execute objects
 * carry the id and contact fields used to reach the assignee.
 */
package com.lc.ibps.org.vo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 参与者转换为执行人的结果，每个任务一项；任务可并发加入。
 */
public class PartyEntityTransResultVo {

	/**
	 * The synchronized wrapper makes single add calls thread-safe. Iterating the list returned by
	 * getTrans still requires holding its lock, as Collections.synchronizedList specifies.
	 */
	private final List<TransResultVo> trans = Collections.synchronizedList(new ArrayList<TransResultVo>());

	public List<TransResultVo> getTrans() {
		return trans;
	}

	public void addTrans(TransResultVo transResultVo) {
		trans.add(transResultVo);
	}

	/**
	 * 一个任务的执行人：按数组（ids、names…）或按对象（查询对象和执行对象，下标一一对应）返回。
	 */
	public static class TransResultVo {

		private String taskId;
		private int index;
		private final List<String> ids = new ArrayList<String>();
		private final List<String> names = new ArrayList<String>();
		/**
		 * Unlike its sibling lists, typeNames is wrapped with Collections.synchronizedList, so
		 * single adds made through its getter take a lock.
		 */
		private final List<String> typeNames = Collections.synchronizedList(new ArrayList<String>());
		private final List<String> mobiles = new ArrayList<String>();
		private final List<String> emails = new ArrayList<String>();
		private final List<String> wechats = new ArrayList<String>();
		private final List<String> dingTalks = new ArrayList<String>();
		/**
		 * This field is not final because the dedupe methods replace the list. A list fetched
		 * earlier through the getter keeps the old contents.
		 */
		private List<TransQueryObjectVo> transQueryObjectVos = new ArrayList<TransQueryObjectVo>();
		private List<TransExecuteObjectVo> transExecuteObjectVos = new ArrayList<TransExecuteObjectVo>();

		public String getTaskId() {
			return taskId;
		}

		public void setTaskId(String taskId) {
			this.taskId = taskId;
		}

		public int getIndex() {
			return index;
		}

		public void setIndex(int index) {
			this.index = index;
		}

		public List<String> getIds() {
			return ids;
		}

		public List<String> getNames() {
			return names;
		}

		public List<String> getTypeNames() {
			return typeNames;
		}

		public List<String> getMobiles() {
			return mobiles;
		}

		public List<String> getEmails() {
			return emails;
		}

		public List<String> getWechats() {
			return wechats;
		}

		public List<String> getDingTalks() {
			return dingTalks;
		}

		/**
		 * synchronized covers only fetching the reference. Code that then iterates the list must
		 * lock this object itself to exclude the add, sort and dedupe methods.
		 */
		public synchronized List<TransQueryObjectVo> getTransQueryObjectVos() {
			return transQueryObjectVos;
		}

		public synchronized List<TransExecuteObjectVo> getTransExecuteObjectVos() {
			return transExecuteObjectVos;
		}

		public synchronized void addTransQueryObject(TransQueryObjectVo vo) {
			transQueryObjectVos.add(vo);
		}

		public synchronized void addTransResultObject(TransExecuteObjectVo vo) {
			transExecuteObjectVos.add(vo);
		}

		/**
		 * 执行对象中 id 的下标，没有时为 -1。
		 */
		public synchronized int getTransResultObjectIndex(String id) {
			// Linear scan where the first match wins. A null id throws NullPointerException from
			// equals, while a null stored id simply does not match.
			for (int i = 0; i < transExecuteObjectVos.size(); i++) {
				if (id.equals(transExecuteObjectVos.get(i).getId())) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * The lock held here is reentrant, so getTransResultObjectIndex acquires it again without
		 * blocking.
		 */
		public synchronized TransExecuteObjectVo getTransResultObject(String id) {
			int i = getTransResultObjectIndex(id);
			return i == -1 ? null : transExecuteObjectVos.get(i);
		}

		/**
		 * 按参与者的下标排序，恢复并发执行前的顺序。
		 */
		public synchronized void sortTransQueryObjectVos() {
			// List.sort is stable, so objects with equal indexes keep their insertion order. For
			// example, a(2), b(0), c(2) becomes b, a, c.
			transQueryObjectVos.sort(Comparator.comparingInt(TransQueryObjectVo::getIndex));
		}

		public synchronized void sortTransExecuteObjectVos() {
			transExecuteObjectVos.sort(Comparator.comparingInt(TransExecuteObjectVo::getIndex));
		}

		/**
		 * 去掉名称和类型名都相同的查询对象。
		 */
		public synchronized void removeDuplicateTransQueryObjectVos() {
			// The key joins the name and the type name with |, and the first occurrence keeps its
			// position. A null part becomes the text null, so two null names still match.
			Map<String, TransQueryObjectVo> map = new LinkedHashMap<String, TransQueryObjectVo>();
			for (TransQueryObjectVo vo : transQueryObjectVos) {
				map.putIfAbsent(vo.getName() + "|" + vo.getTypeName(), vo);
			}
			// The field is replaced rather than cleared, so lists fetched earlier are left as they
			// were.
			transQueryObjectVos = new ArrayList<TransQueryObjectVo>(map.values());
		}

		/**
		 * 去掉 id 相同的执行对象。
		 */
		public synchronized void removeDuplicateTransExecuteObjectVos() {
			Map<String, TransExecuteObjectVo> map = new LinkedHashMap<String, TransExecuteObjectVo>();
			for (TransExecuteObjectVo vo : transExecuteObjectVos) {
				// Keeps the first execute object for each id. Because LinkedHashMap preserves
				// first-seen order, sorting before deduplicating keeps the lowest index for each
				// id.
				map.putIfAbsent(vo.getId(), vo);
			}
			transExecuteObjectVos = new ArrayList<TransExecuteObjectVo>(map.values());
		}

	}

	/**
	 * 展示用：执行人名称和来源参与者的名称。
	 */
	public static class TransQueryObjectVo {

		/**
		 * Position of the source party in the request, used by sortTransQueryObjectVos.
		 */
		private final int index;
		private final String name;
		private final String typeName;

		public TransQueryObjectVo(int index, String name, String typeName) {
			this.index = index;
			this.name = name;
			this.typeName = typeName;
		}

		public int getIndex() {
			return index;
		}

		public String getName() {
			return name;
		}

		public String getTypeName() {
			return typeName;
		}

	}

	/**
	 * 执行用：执行人的 id、名称和联系方式。
	 */
	public static class TransExecuteObjectVo {

		/**
		 * Instances are immutable: all fields are final and set once in a constructor.
		 */
		private final int index;
		private final String id;
		private final String name;
		private final String mobile;
		private final String email;
		private final String wcAccount;
		private final String ddAccount;
		private final String status;

		public TransExecuteObjectVo(int index, String id, String name, String mobile, String email, String wcAccount) {
			// The short form fills ddAccount and status with empty strings rather than null.
			this(index, id, name, mobile, email, wcAccount, "", "");
		}

		public TransExecuteObjectVo(int index, String id, String name, String mobile, String email, String wcAccount, String ddAccount, String status) {
			this.index = index;
			this.id = id;
			this.name = name;
			this.mobile = mobile;
			this.email = email;
			this.wcAccount = wcAccount;
			this.ddAccount = ddAccount;
			this.status = status;
		}

		public int getIndex() {
			return index;
		}

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getMobile() {
			return mobile;
		}

		public String getEmail() {
			return email;
		}

		public String getWcAccount() {
			return wcAccount;
		}

		public String getDdAccount() {
			return ddAccount;
		}

		public String getStatus() {
			return status;
		}

	}

}
