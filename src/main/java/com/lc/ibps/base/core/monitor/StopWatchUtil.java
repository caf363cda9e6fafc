/*
 * Per-thread stopwatches keyed by id: each is started with a log level, moved on task by task,
 * then removed and logged.
 */
package com.lc.ibps.base.core.monitor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.springframework.util.StopWatch;

/**
 * 按 id 计时的分步秒表，结束时按给定的日志级别输出各步用时。
 */
public class StopWatchUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(StopWatchUtil.class);
	private static final ThreadLocal<Map<String, StopWatch>> WATCHES = ThreadLocal.withInitial(HashMap::new);
	private static final ThreadLocal<Map<String, Level>> LEVELS = ThreadLocal.withInitial(HashMap::new);

	public static void initAndStartLocal(String id, Level level, String step, String task) {
		// Reusing an id replaces the earlier watch without printing it.
		StopWatch watch = new StopWatch(step);
		WATCHES.get().put(id, watch);
		LEVELS.get().put(id, level);
		watch.start(task);
	}

	public static void stopAndStartNewLocal(String id, String step, String task) {
		StopWatch watch = WATCHES.get().get(id);
		if (watch != null) {
			// StopWatch.start throws while a task is running, so the current task is stopped
			// first; an unknown id is ignored.
			if (watch.isRunning()) {
				watch.stop();
			}
			watch.start(task);
		}
	}

	public static void stopAndPrintLocal(String id, String step) {
		// Both entries are removed first, so the thread's maps do not keep finished watches.
		StopWatch watch = WATCHES.get().remove(id);
		Level level = LEVELS.get().remove(id);
		if (watch == null) {
			return;
		}
		if (watch.isRunning()) {
			watch.stop();
		}
		// Only DEBUG logs at debug level; any other level, including a missing one, logs at info.
		if (level == Level.DEBUG) {
			LOGGER.debug(watch.prettyPrint());
		} else {
			LOGGER.info(watch.prettyPrint());
		}
	}

}
