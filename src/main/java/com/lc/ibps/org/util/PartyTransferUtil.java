/*
 * Resolves workflow participant entries, each an id mapped to a party type, into the active
 * employees behind them, one result per task. transferForBpm reads party.entity.execute.type to
 * run the TransVo items one after another ("foreach") or as tasks on a pool ("executor").
 * transferInner reads that property again, plus party.entity.return.type, and sends each entry to
 * the object or array path. Both paths expand a manager relation, role, org, position, group or
 * single employee into employees through repositories fetched from AppUtil. Pool tasks share the
 * caller's ContextModelVo and the result objects, and their errors are joined into one
 * NotRequiredI18nException.
 */
package com.lc.ibps.org.util;

import com.github.benmanes.caffeine.cache.Cache;
import com.lc.ibps.api.base.constants.StateEnum;
import com.lc.ibps.api.org.constant.PartyRelType;
import com.lc.ibps.api.org.constant.PartyType;
import com.lc.ibps.api.org.constant.UserStatus;
import com.lc.ibps.base.core.cache.LocalCaffeineCache;
import com.lc.ibps.base.core.exception.BaseException;
import com.lc.ibps.base.core.exception.NotRequiredI18nException;
import com.lc.ibps.base.core.util.AppUtil;
import com.lc.ibps.base.core.util.BeanUtils;
import com.lc.ibps.base.core.util.ExceptionUtil;
import com.lc.ibps.base.core.util.string.StringUtil;
import com.lc.ibps.base.framework.executor.CalculateThreadSizeUtil;
import com.lc.ibps.base.framework.executor.ExecutorServiceFactory;
import com.lc.ibps.base.framework.executor.ICalculateThreadSize;
import com.lc.ibps.base.framework.executor.MultiTaskExecutor;
import com.lc.ibps.base.framework.persistence.entity.ContextModelVo;
import com.lc.ibps.base.saas.context.TenantContext;
import com.lc.ibps.base.web.context.ContextUtil;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyRolePo;
import com.lc.ibps.org.party.persistence.entity.DefaultPartyUserPo;
import com.lc.ibps.org.party.persistence.entity.PartyEmployeePo;
import com.lc.ibps.org.party.persistence.entity.PartyEntityPo;
import com.lc.ibps.org.party.persistence.entity.PartyGroupPo;
import com.lc.ibps.org.party.persistence.entity.PartyUserGroupPo;
import com.lc.ibps.org.party.repository.DefaultPartyRoleRepository;
import com.lc.ibps.org.party.repository.DefaultPartyUserRepository;
import com.lc.ibps.org.party.repository.PartyEmployeeRepository;
import com.lc.ibps.org.party.repository.PartyEntityRepository;
import com.lc.ibps.org.party.repository.PartyGroupRepository;
import com.lc.ibps.org.party.repository.PartyUserGroupRepository;
import com.lc.ibps.org.utils.PartyTransUtil;
import com.lc.ibps.org.vo.PartyEntityTransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo.TransExecuteObjectVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo.TransQueryObjectVo;
import com.lc.ibps.org.vo.PartyEntityTransResultVo.TransResultVo;
import com.lc.ibps.org.vo.PartyEntityTransVo;
import com.lc.ibps.org.vo.PartyEntityTransVo.TransVo;

import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.StringJoiner;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.util.Pair;

public class PartyTransferUtil {

	private static final Logger logger = LoggerFactory.getLogger(PartyTransferUtil.class);

	/**
	 * 获得线程池，线程数按任务数计算
	 *
	 * @param size 任务数
	 * @return 共享线程池
	 */
	public static ExecutorService getDefaultExcutorService(int size) {
		// The pool size is the ceiling of size over threadWorkCount(), raised to at least
		// maxThreadSize(); e.g. size 25 with a work count of 10 gives 2 full workers plus 1 for
		// the remainder of 5, so 3, and then Math.max(3, maxThreadSize()).
		ExecutorService executorService = ExecutorServiceFactory.createFixedExecutorService(new ICalculateThreadSize() {
			@Override
			public int calculate() {
				int maxWorkCount = size;
				int workers = maxWorkCount / CalculateThreadSizeUtil.threadWorkCount();
				int worker = maxWorkCount % CalculateThreadSizeUtil.threadWorkCount();
				int calculateWorkers = workers + (worker > 0 ? 1 : 0);
				return Math.max(calculateWorkers, CalculateThreadSizeUtil.maxThreadSize());
			}
		});

		// 使用共享线程池
		executorService = ExecutorServiceFactory.getSharedExecutorService(executorService);
		return executorService;
	}

	/**
	 * If the execute-type property is neither "foreach" nor "executor" (case ignored), nothing
	 * runs and an empty result comes back; in both modes the single resultVo is shared by every
	 * TransVo.
	 */
	public static PartyEntityTransResultVo transferForBpm(PartyEntityTransVo transVo) {
		PartyEntityTransResultVo resultVo = new PartyEntityTransResultVo();
		List<TransVo> trans = transVo.getTrans();

		String executeType = AppUtil.getProperty("party.entity.execute.type", "executor");
		if (logger.isDebugEnabled()) {
			logger.debug("== ExecuteType:{}, CurrentTenantId:{}.", executeType, TenantContext.getCurrentTenantId());
		}

		// 逐个处理主参与者
		if ("foreach".equalsIgnoreCase(executeType)) {
			foreachTransfer(resultVo, trans);
		}
		// 多线程并发处理主参与者
		else if ("executor".equalsIgnoreCase(executeType)) {
			executorTransfer(resultVo, trans);
		}
		return resultVo;
	}

	/**
	 * With a null or empty list it returns before any pool is made, and otherwise it adds one task
	 * per TransVo keyed by its taskId and blocks until all have finished.
	 */
	private static void executorTransfer(PartyEntityTransResultVo resultVo, List<TransVo> trans) {
		if (BeanUtils.isEmpty(trans)) {
			return;
		}

		StringJoiner errorJoiner = new StringJoiner(",");
		MultiTaskExecutor executor = null;
		ExecutorService executorService = null;
		try {
			executorService = PartyTransferUtil.getDefaultExcutorService(trans.size());
			String name = "Party.Entity.Transfer";
			executor = new MultiTaskExecutor(name, executorService);

			int index = 0;
			// The context is read once on the calling thread; each task installs it before working
			// and clears it and the tenant in finally, so a reused pool thread starts the next
			// task without them.
			ContextModelVo contextVo = ContextUtil.getContextVo();
			for (TransVo vo : trans) {
				// The task's position in the list is copied into a final local so each Callable
				// records its own index rather than the loop counter's last value.
				final int taskIndex = index;
				final Boolean attributeState = vo.getAttributeState();
				executor.addTask(vo.getTaskId(), new Callable<Exception>() {
					@Override
					public Exception call() throws Exception {
						try {
							ContextUtil.setContextVo(contextVo);
							transferInner(contextVo, taskIndex, resultVo, vo, attributeState);
							return null;
						} catch (NotRequiredI18nException ex) {
							return ex;
						} catch (Exception ex) {
							Pair<Integer, String> pair = ExceptionUtil.analysisCauseWithState(ex);
							return new BaseException(pair.getFirst(), pair.getSecond());
						} finally {
							ContextUtil.cleanAll();
							TenantContext.clear();
						}
					}
				});
				index++;
			}
			executor.start();
			executor.waitForTasks();

			// 错误信息处理 result.key is taskId
			Map<String, Exception> results = executor.getResults();
			if (logger.isDebugEnabled()) {
				logger.debug("{} : executor results => {}, result.key is taskId", name, results);
			}

			// A task that succeeded returns null, so only failed tasks are logged and contribute a
			// message; e.g. two failures give "msgA,msgB" in one exception.
			results.forEach((k, v) -> {
				if (null != v) {
					logger.error("{}", v.getMessage(), v);
					errorJoiner.add(v.getMessage());
				}
			});

			if (errorJoiner.length() > 0) {
				int state = StateEnum.ERROR_PARTY_TRANSFER_EXCEPTION.getCode();
				throw new NotRequiredI18nException(state, errorJoiner.toString());
			}

		} catch (Exception e) {
			// The exception is rethrown unchanged, including the joined error built just above.
			throw e; // 往上抛，其它模块可以捕获到
		} finally {
			executor = null;
			executorService = null;
		}
	}

	/**
	 * Runs on the calling thread with index 0 and a null context, so the first failing TransVo
	 * throws straight out and the remaining ones are not processed.
	 */
	private static void foreachTransfer(PartyEntityTransResultVo resultVo, List<TransVo> trans) {
		for (TransVo vo : trans) {
			transferInner(null, 0, resultVo, vo, vo.getAttributeState());
		}
	}

	/**
	 * The per-task result is added to the shared resultVo before it is filled, so it is present
	 * even if expansion throws part way. The array mode appends to the lists returned by these
	 * getters, and an unrecognized return type leaves the result empty.
	 */
	private static void transferInner(ContextModelVo contextVo, int index, PartyEntityTransResultVo resultVo, TransVo vo, Boolean attributeState) {
		PartyEntityTransResultVo.TransResultVo resulteVo = new PartyEntityTransResultVo.TransResultVo();
		resulteVo.setTaskId(vo.getTaskId());
		resulteVo.setIndex(index);

		resultVo.addTrans(resulteVo);
		Map<String, String> valueMap = vo.getTransMap();
		List<String> removeIds = vo.getRemoveIds();

		List<String> ids = resulteVo.getIds();
		List<String> names = resulteVo.getNames();
		List<String> partyTypeNames = resulteVo.getTypeNames();
		List<String> mobiles = resulteVo.getMobiles();
		List<String> emails = resulteVo.getEmails();
		List<String> wechats = resulteVo.getWechats();
		List<String> dingTalks = resulteVo.getDingTalks();

		// Read again here with the same default as in transferForBpm, so the inner mode matches
		// the outer one unless the property changes between the two reads.
		String executeType = AppUtil.getProperty("party.entity.execute.type", "executor");
		String returnType = AppUtil.getProperty("party.entity.return.type", "object");

		if ("foreach".equalsIgnoreCase(executeType)) {
			// 返回数组值添加到resulteVo各列表中
			if ("array".equalsIgnoreCase(returnType)) {
				foreachTransfer(ids, names, partyTypeNames, mobiles, emails, wechats, dingTalks, valueMap, removeIds, attributeState);
			}
			// 返回对象值添加到resulteVo结果中
			else if ("object".equalsIgnoreCase(returnType)) {
				foreachTransfer(resulteVo, valueMap, removeIds, attributeState);
			}
		}

		if ("executor".equalsIgnoreCase(executeType)) {
			// 返回数组值添加到resulteVo各列表中
			if ("array".equalsIgnoreCase(returnType)) {
				executorTransfer(contextVo, ids, names, partyTypeNames, mobiles, emails, wechats, dingTalks, valueMap, removeIds, attributeState);
			}
			// 返回对象值添加到resulteVo结果中
			else if ("object".equalsIgnoreCase(returnType)) {
				executorTransfer(contextVo, resulteVo, valueMap, removeIds, attributeState);
			}
		}
	}

	/**
	 * Object results, one entry at a time; every entry is given index 0.
	 */
	private static void foreachTransfer(PartyEntityTransResultVo.TransResultVo resulteVo, Map<String, String> valueMap, List<String> removeIds, Boolean attributeState) {

		Set<Entry<String, String>> entrySet = valueMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			transferInner(0, resulteVo, removeIds, entry, attributeState);
		}

	}

	/**
	 * Array results, one entry at a time; an exception from any entry stops the loop.
	 */
	private static void foreachTransfer(List<String> ids, List<String> names, List<String> partyTypeNames,
			List<String> mobiles, List<String> emails, List<String> wechats, List<String> dingTalks,
			Map<String, String> valueMap, List<String> removeIds, Boolean attributeState) {

		Set<Entry<String, String>> entrySet = valueMap.entrySet();
		for (Map.Entry<String, String> entry : entrySet) {
			transferInner(ids, names, partyTypeNames, mobiles, emails, wechats, dingTalks, removeIds, entry, attributeState);
		}
	}

	/**
	 * Returns early on a null or empty map; otherwise each map entry becomes one task that fills
	 * the shared resulteVo. Unlike the outer executor, a task returns its exception as is.
	 */
	private static void executorTransfer(ContextModelVo contextVo, TransResultVo resulteVo, Map<String, String> valueMap, List<String> removeIds, Boolean attributeState) {
		if (BeanUtils.isEmpty(valueMap)) {
			return;
		}

		ExecutorService executorService = null;
		MultiTaskExecutor executor = null;

		StringJoiner errorJoiner = new StringJoiner(",");
		try {
			executorService = PartyTransferUtil.getDefaultExcutorService(valueMap.size());
			String name = "Party.Entity.Transfer.inner";
			executor = new MultiTaskExecutor(name, executorService);
			int index = 0;

			for (Map.Entry<String, String> entry : valueMap.entrySet()) {
				final int taskIndex = index;
				// The key is the entry id built together with its position, which keeps task keys
				// distinct.
				executor.addTask(StringUtil.build(entry.getKey(), taskIndex), new Callable<Exception>() {
					@Override
					public Exception call() throws Exception {
						try {
							ContextUtil.setContextVo(contextVo);
							transferInner(taskIndex, resulteVo, removeIds, entry, attributeState);
							return null;
						} catch (Exception ex) {
							return ex;
						} finally {
							ContextUtil.cleanAll();
							TenantContext.clear();
						}
					}
				});
				index++;
			}
			executor.start();
			executor.waitForTasks();

			// 排序，多个同级别的执行，返回结果不一致了
			resulteVo.sortTransQueryObjectVos();
			resulteVo.sortTransExecuteObjectVos();
			// 去重
			resulteVo.removeDuplicateTransQueryObjectVos();
			resulteVo.removeDuplicateTransExecuteObjectVos();

			Map<String, Exception> results = executor.getResults();
			if (logger.isDebugEnabled()) {
				logger.debug("{} : executor results => {}, result.key is entityId + number", name, results);
			}

			results.forEach((k, v) -> {
				if (null != v) {
					logger.error("{}", v.getMessage(), v);
					errorJoiner.add(v.getMessage());
				}
			});

			if (errorJoiner.length() > 0) {
				throw new NotRequiredI18nException(StateEnum.ERROR_PARTY_TRANSFER_EXCEPTION.getCode(), errorJoiner.toString());
			}

		} catch (Exception e) {
			throw e; // 往上抛，其它模块可以捕获到
		} finally {
			executor = null;
			executorService = null;
		}
	}

	/**
	 * There is no empty check here: an empty map still builds a pool, sized at least
	 * maxThreadSize(), and runs no tasks. Employees land in the lists in task completion order,
	 * and task keys are the raw entry ids.
	 */
	private static void executorTransfer(ContextModelVo contextVo, List<String> ids, List<String> names, List<String> partyTypeNames,
			List<String> mobiles, List<String> emails, List<String> wechats, List<String> dingTalks,
			Map<String, String> valueMap, List<String> removeIds, Boolean attributeState) {
		MultiTaskExecutor executor = null;
		ExecutorService executorService = null;

		StringJoiner errorJoiner = new StringJoiner(",");
		try {
			executorService = PartyTransferUtil.getDefaultExcutorService(valueMap.size());
			String name = "Party.Entity.Transfer.inner";
			executor = new MultiTaskExecutor(name, executorService);

			for (Map.Entry<String, String> entry : valueMap.entrySet()) {
				executor.addTask(entry.getKey(), new Callable<Exception>() {
					@Override
					public Exception call() throws Exception {
						try {
							ContextUtil.setContextVo(contextVo);
							transferInner(ids, names, partyTypeNames, mobiles, emails, wechats, dingTalks, removeIds, entry, attributeState);
							return null;
						} catch (Exception ex) {
							return ex;
						} finally {
							ContextUtil.cleanAll();
							TenantContext.clear();
						}
					}
				});
			}
			executor.start();
			executor.waitForTasks();

			Map<String, Exception> results = executor.getResults();
			if (logger.isDebugEnabled()) {
				logger.debug("{} : executor results => {}, result.key is entityId", name, results);
			}

			results.forEach((k, v) -> {
				if (null != v) {
					logger.error("{}", v.getMessage(), v);
					errorJoiner.add(v.getMessage());
				}
			});

			if (errorJoiner.length() > 0) {
				throw new NotRequiredI18nException(StateEnum.ERROR_PARTY_TRANSFER_EXCEPTION.getCode(), errorJoiner.toString());
			}
		} catch (Exception e) {
			throw e; // 往上抛，其它模块可以捕获到
		} finally {
			executor = null;
			executorService = null;
		}
	}

	/**
	 * The entry key is the party id and the value its type string.
	 */
	private static void transferInner(int index, PartyEntityTransResultVo.TransResultVo resulteVo, List<String> removeIds, Entry<String, String> entry, Boolean attributeState) {
		String id = entry.getKey();
		String type = entry.getValue();

		transEmployee(index, resulteVo, removeIds, id, type, attributeState);
	}

	private static void transferInner(List<String> ids, List<String> names, List<String> partyTypeNames, List<String> mobiles,
			List<String> emails, List<String> wechats, List<String> dingTalks, List<String> removeIds,
			Entry<String, String> entry, Boolean attributeState) {
		String id = entry.getKey();
		String type = entry.getValue();

		transEmployee(ids, names, partyTypeNames, mobiles, emails, wechats, dingTalks, removeIds, id, type, attributeState);
	}

	// 参与者转换为对象结果
	private static void transEmployee(int index, PartyEntityTransResultVo.TransResultVo resulteVo, List<String> removeIds, String id, String type, Boolean attributeState) {
		// 排除参与方
		if (removeIds.contains(id)) {
			return;
		}

		// 读取本地缓存
		String tenantId = TenantContext.getCurrentTenantId();
		// The cache stays null when disabled; the write-back further down checks the same property
		// again before using it.
		Cache<String, Object> cache = null;
		if (LocalCaffeineCache.isLocalCacheEnabled("com.lc.context.party.enabled")) {
			cache = PartyTransUtil.getOrCreateCaffeineCache();
			TransExecuteObjectVo transExecuteObjectVo = (TransExecuteObjectVo) LocalCaffeineCache.get(cache, StringUtil.build(id, ".Execute.", tenantId));
			TransQueryObjectVo transQueryObjectVo = (TransQueryObjectVo) LocalCaffeineCache.get(cache, StringUtil.build(id, ".Query.", tenantId));
			if (BeanUtils.isNotEmpty(transExecuteObjectVo) && BeanUtils.isNotEmpty(transQueryObjectVo)) {
				// 加入结果
				resulteVo.addTransResultObject(transExecuteObjectVo);
				resulteVo.addTransQueryObject(transQueryObjectVo);

				return;
			}
		}

		// Computed even for branches that find no users; it labels every query object added under
		// this entity.
		String typeName = transEntity(removeIds, id, type);

		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		// The manager relation is checked through PartyRelType before the PartyType values, and it
		// resolves the employees linked to this id by that relation.
		if (PartyRelType.ORG_MANAGER.key().equals(type)) {
			List<DefaultPartyUserPo> users = defaultPartyUserRepository.findByCurrUserIdRelType(id, PartyType.EMPLOYEE.getValue(),
					PartyRelType.ORG_MANAGER.key());
			if (BeanUtils.isEmpty(users)) {
				return;
			}
			for (DefaultPartyUserPo user : users) {
				transEmployee(index, typeName, resulteVo, removeIds, user.getId(), attributeState);
			}
		} else if (PartyType.EMPLOYEE.getValue().equals(type)) {
			transEmployee(index, typeName, resulteVo, removeIds, id, attributeState);
		} else if (PartyType.ROLE.getValue().equals(type)) {
			DefaultPartyRoleRepository defaultPartyRoleRepository = AppUtil.getBean(DefaultPartyRoleRepository.class);
			DefaultPartyRolePo role = defaultPartyRoleRepository.get(id);
			if (BeanUtils.isEmpty(role)) {
				return;
			}
			// Member user ids come back as one comma-separated string; a blank string adds
			// nothing.
			String uids = defaultPartyUserRepository.findUserByRoleId(role.getId());
			if (StringUtil.isNotBlank(uids)) {
				String[] uidArray = uids.split(",");
				for (String uid : uidArray) {
					transEmployee(index, typeName, resulteVo, removeIds, uid, attributeState);
				}
			}
		} else if (PartyType.ORG.getValue().equals(type) || PartyType.POSITION.getValue().equals(type)) {
			List<DefaultPartyUserPo> users = defaultPartyUserRepository.findByParty(type, id);
			if (BeanUtils.isEmpty(users)) {
				return;
			}
			for (DefaultPartyUserPo user : users) {
				transEmployee(index, typeName, resulteVo, removeIds, user.getId(), attributeState);
			}
		} else if (PartyType.GROUP.getValue().equals(type)) {
			PartyUserGroupRepository partyUserGroupRepository = AppUtil.getBean(PartyUserGroupRepository.class);
			List<PartyUserGroupPo> partyUserGroupPos = partyUserGroupRepository.findUserIdsByGroupId(id);
			if (BeanUtils.isEmpty(partyUserGroupPos)) {
				return;
			}
			for (PartyUserGroupPo partyUserGroupPo : partyUserGroupPos) {
				transEmployee(index, typeName, resulteVo, removeIds, partyUserGroupPo.getUserId(), attributeState);
			}
		} else { // 未知
			resulteVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, "unknow", typeName));
			resulteVo.addTransResultObject(new PartyEntityTransResultVo.TransExecuteObjectVo(index, id, "unknow", "", "", ""));
		}

		// 写入本地缓存
		if (LocalCaffeineCache.isLocalCacheEnabled("com.lc.context.party.enabled")) {
			int resultIndex = resulteVo.getTransResultObjectIndex(id);
			if (-1 != resultIndex) {
				TransExecuteObjectVo transExecuteObjectVo = resulteVo.getTransResultObject(id);
				TransQueryObjectVo transQueryObjectVo = resulteVo.getTransQueryObjectVos().get(resultIndex);

				LocalCaffeineCache.put(cache, StringUtil.build(id, ".Execute.", tenantId), transExecuteObjectVo);
				LocalCaffeineCache.put(cache, StringUtil.build(id, ".Query.", tenantId), transQueryObjectVo);
				if (logger.isDebugEnabled()) {
					logger.debug("Put local<party> cache -> {}", StringUtil.build(id, ".Execute.", tenantId));
					logger.debug("Put local<party> cache -> {}", StringUtil.build(id, ".Query.", tenantId));
				}
			}
		}
	}

	// 转换器
	private static void transEmployee(List<String> ids, List<String> names, List<String> partyTypeNames, List<String> mobiles,
			List<String> emails, List<String> wechats, List<String> dingTalks, List<String> removeIds, String id,
			String type, Boolean attributeState) {

		String typeName = transEntity(removeIds, id, type);
		if (StringUtil.isNotBlank(typeName)) {
			partyTypeNames.add(typeName);
		}

		DefaultPartyUserRepository defaultPartyUserRepository = AppUtil.getBean(DefaultPartyUserRepository.class);
		if (PartyRelType.ORG_MANAGER.key().equals(type)) {
			List<DefaultPartyUserPo> users = defaultPartyUserRepository.findByCurrUserIdRelType4Cahe(id, PartyType.EMPLOYEE.getValue(),
					PartyRelType.ORG_MANAGER.key());
			if (BeanUtils.isEmpty(users)) {
				return;
			}
			for (DefaultPartyUserPo user : users) {
				transEmployee(ids, names, mobiles, emails, wechats, dingTalks, removeIds, user.getId(), attributeState);
			}
		} else if (PartyType.EMPLOYEE.getValue().equals(type)) {
			transEmployee(ids, names, mobiles, emails, wechats, dingTalks, removeIds, id, attributeState);
		} else if (PartyType.ROLE.getValue().equals(type)) {
			DefaultPartyRoleRepository defaultPartyRoleRepository = AppUtil.getBean(DefaultPartyRoleRepository.class);
			DefaultPartyRolePo role = defaultPartyRoleRepository.get(id);
			if (BeanUtils.isEmpty(role)) {
				return;
			}
			String uids = defaultPartyUserRepository.findUserByRoleId4Cache(role.getId());
			if (StringUtil.isNotBlank(uids)) {
				String[] uidArray = uids.split(",");
				for (String uid : uidArray) {
					transEmployee(ids, names, mobiles, emails, wechats, dingTalks, removeIds, uid, attributeState);
				}
			}
		} else if (PartyType.ORG.getValue().equals(type) || PartyType.POSITION.getValue().equals(type)) {
			List<DefaultPartyUserPo> users = defaultPartyUserRepository.findByParty4Cache(type, id);
			if (BeanUtils.isEmpty(users)) {
				return;
			}
			for (DefaultPartyUserPo user : users) {
				transEmployee(ids, names, mobiles, emails, wechats, dingTalks, removeIds, user.getId(), attributeState);
			}
		} else if (PartyType.GROUP.getValue().equals(type)) {
			PartyUserGroupRepository partyUserGroupRepository = AppUtil.getBean(PartyUserGroupRepository.class);
			List<PartyUserGroupPo> partyUserGroupPos = partyUserGroupRepository.findUserIdsByGroupId4Cache(id);
			if (BeanUtils.isEmpty(partyUserGroupPos)) {
				return;
			}
			for (PartyUserGroupPo partyUserGroupPo : partyUserGroupPos) {
				transEmployee(ids, names, mobiles, emails, wechats, dingTalks, removeIds, partyUserGroupPo.getUserId(), attributeState);
			}
		} else { // 未知
			// All six lists are appended together under the ids lock so that each position holds
			// the fields of one person.
			synchronized (ids) {
				ids.add(id);
				names.add("unknow");
				mobiles.add("");
				emails.add("");
				wechats.add("");
				dingTalks.add("");
			}
		}
	}

	/**
	 * attributeState must be non-null because it is unboxed to pick the attribute-loading lookup.
	 * A missing employee throws ILLEGAL_ACCOUNT_NO_EXISTED with the user id, while a blocked
	 * status is skipped without error. The two objects share one index, and duplicates are left to
	 * the caller, since only the executor object path dedupes afterwards.
	 */
	private static void transEmployee(int index, String typeName, PartyEntityTransResultVo.TransResultVo resulteVo, List<String> removeIds, String userId, Boolean attributeState) {
		if (!removeIds.contains(userId)) {
			PartyEmployeePo employeePo = null;
			PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
			if (attributeState) {
				employeePo = partyEmployeeRepository.findEmployeesWithAttrById(userId);
			} else {
				employeePo = partyEmployeeRepository.get(userId);
			}

			if (BeanUtils.isEmpty(employeePo)) {
				throw new BaseException(StateEnum.ILLEGAL_ACCOUNT_NO_EXISTED.getCode(), String.format(StateEnum.ILLEGAL_ACCOUNT_NO_EXISTED.getText(), userId), userId);
			}

			if (isIllegalEmployee(employeePo)) {
				return;
			}

			resulteVo.addTransQueryObject(new PartyEntityTransResultVo.TransQueryObjectVo(index, employeePo.getName(), typeName));

			resulteVo.addTransResultObject(new PartyEntityTransResultVo.TransExecuteObjectVo(index, employeePo.getId(),
							employeePo.getName(), employeePo.getMobile(), employeePo.getEmail(), employeePo.getWcAccount(), employeePo.getDdAccount(),
							employeePo.getStatus()));
		}
	}

	private static void transEmployee(List<String> ids, List<String> names, List<String> mobiles, List<String> emails,
			List<String> wechats, List<String> dingTalks, List<String> removeIds, String userId, Boolean attributeState) {
		// This unlocked contains check only avoids a lookup for users already listed; it is
		// repeated under the lock below.
		if (!ids.contains(userId) && !removeIds.contains(userId)) {

			PartyEmployeePo employeePo = null;
			PartyEmployeeRepository partyEmployeeRepository = AppUtil.getBean(PartyEmployeeRepository.class);
			if (attributeState) {
				employeePo = partyEmployeeRepository.findEmployeesWithAttrById(userId);
			} else {
				employeePo = partyEmployeeRepository.get(userId);
			}

			if (BeanUtils.isEmpty(employeePo)) {
				throw new BaseException(StateEnum.ILLEGAL_ACCOUNT_NO_EXISTED.getCode(), String.format(StateEnum.ILLEGAL_ACCOUNT_NO_EXISTED.getText(), userId), userId);
			}

			if (isIllegalEmployee(employeePo)) {
				return;
			}

			// 查重和各列表的追加同在 ids 锁内，并行时不重复、不错位
			synchronized (ids) {
				if (ids.contains(employeePo.getId())) {
					return;
				}
				ids.add(employeePo.getId());
				names.add(employeePo.getName());
				mobiles.add(employeePo.getMobile());
				emails.add(employeePo.getEmail());
				wechats.add(employeePo.getWcAccount());
				dingTalks.add(employeePo.getDdAccount());
			}
		}
	}

	/**
	 * Returns "" for a removed id or an id that is not found. Groups are read from the group
	 * repository and every other type from the entity repository. A name found for a type other
	 * than the literal "employee" gets a bracketed alias, e.g. "Finance" as a role becomes
	 * "Finance(" + role label + ")".
	 */
	private static String transEntity(List<String> removeIds, String id, String type) {
		String name = "";
		if (removeIds.contains(id)) {
			return name;
		}

		if (PartyType.GROUP.getValue().equals(type)) {
			PartyGroupRepository partyGroupRepository = AppUtil.getBean(PartyGroupRepository.class);
			PartyGroupPo po = partyGroupRepository.get(id);
			if (BeanUtils.isNotEmpty(po)) {
				name = po.getName();
			}
		} else {
			PartyEntityRepository partyEntityRepository = AppUtil.getBean(PartyEntityRepository.class);
			PartyEntityPo po = partyEntityRepository.get(id);
			if (BeanUtils.isNotEmpty(po)) {
				name = po.getName();
			}
		}

		// name(角色), name(管理者)
		if (StringUtil.isNotBlank(name) && !"employee".equals(type)) {
			// If PartyRelType.getLabel returns the type string itself, the PartyType label is used
			// instead; otherwise the relation label is used.
			String alias = type.equals(PartyRelType.getLabel(type)) ? PartyType.getLabel(type) : PartyRelType.getLabel(type);
			name = StringUtil.build(name, "(", alias, ")");
		}
		return name;
	}

	/**
	 * True only for the four listed statuses; any other status, null included, counts as usable
	 * because the comparisons are made on the constants.
	 */
	private static boolean isIllegalEmployee(PartyEmployeePo employeePo) {
		if (UserStatus.INACTIVE.getValue().equals(employeePo.getStatus()) || UserStatus.DISABLED.getValue().equals(employeePo.getStatus())
				|| UserStatus.EXPIRED.getValue().equals(employeePo.getStatus()) || UserStatus.DELETED.getValue().equals(employeePo.getStatus())) {
			return true;
		}

		return false;
	}
}
