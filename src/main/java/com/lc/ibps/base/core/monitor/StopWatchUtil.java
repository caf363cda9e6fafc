package com.lc.ibps.base.core.monitor;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.slf4j.event.Level;
import org.springframework.data.util.Pair;
import org.springframework.util.StopWatch;

/**
 * 本线程的计时：按 id 开始，停止时按开始时的日志级别输出用时。
 */
public class StopWatchUtil {

	private static final Logger LOGGER = LoggerFactory.getLogger(StopWatchUtil.class);
	private static final ThreadLocal<Map<String, Pair<StopWatch, Level>>> WATCHES = ThreadLocal.withInitial(HashMap::new);

	public static void initAndStartLocal(String id, Level level, String step, String taskName) {
		StopWatch watch = new StopWatch(step);
		watch.start(taskName);
		WATCHES.get().put(id, Pair.of(watch, level));
	}

	public static void stopAndPrintLocal(String id, String step) {
		Pair<StopWatch, Level> entry = WATCHES.get().remove(id);
		if (entry == null) {
			return;
		}
		StopWatch watch = entry.getFirst();
		watch.stop();
		String text = watch.prettyPrint();
		switch (entry.getSecond()) {
		case ERROR:
			LOGGER.error(text);
			break;
		case WARN:
			LOGGER.warn(text);
			break;
		case INFO:
			LOGGER.info(text);
			break;
		case DEBUG:
			LOGGER.debug(text);
			break;
		default:
			LOGGER.trace(text);
		}
	}

}
