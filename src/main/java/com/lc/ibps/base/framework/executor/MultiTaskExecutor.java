/*
 * Runs a batch of named tasks on a pool and gathers each task's returned Exception by id. Call
 * addTask for each task, then start to hand them to the pool, then waitForTasks, which runs on the
 * calling thread any task the pool has not begun and blocks on the rest. getResults then maps each
 * id to null or its exception.
 */
package com.lc.ibps.base.framework.executor;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.FutureTask;

/**
 * 多任务执行：任务提交到线程池，等待时调用线程也执行尚未开始的任务（嵌套使用同一线程池不会死锁）。
 * 每个任务返回的异常（null 为成功）按任务 id 收集。
 */
public class MultiTaskExecutor {

	private final String name;
	private final ExecutorService executorService;
	/**
	 * Insertion ordered; a repeated task id replaces the earlier task but keeps its position.
	 */
	private final Map<String, FutureTask<Exception>> tasks = new LinkedHashMap<String, FutureTask<Exception>>();
	private final Map<String, Exception> results = new LinkedHashMap<String, Exception>();

	public MultiTaskExecutor(String name, ExecutorService executorService) {
		this.name = name;
		this.executorService = executorService;
	}

	public void addTask(String taskId, Callable<Exception> task) {
		tasks.put(taskId, new FutureTask<Exception>(task));
	}

	public void start() {
		for (FutureTask<Exception> task : tasks.values()) {
			executorService.execute(task);
		}
	}

	public void waitForTasks() {
		for (Map.Entry<String, FutureTask<Exception>> entry : tasks.entrySet()) {
			FutureTask<Exception> task = entry.getValue();
			// FutureTask.run does nothing once the task has started or finished, so each task
			// executes once, on whichever thread gets it first.
			task.run();
			try {
				// get blocks until a pool thread finishes; an exception thrown by the task arrives
				// as ExecutionException and is stored as the result.
				results.put(entry.getKey(), task.get());
			} catch (InterruptedException e) {
				// Restores the interrupt flag that get cleared before recording the interruption.
				Thread.currentThread().interrupt();
				results.put(entry.getKey(), e);
			} catch (ExecutionException e) {
				results.put(entry.getKey(), e);
			}
		}
	}

	public Map<String, Exception> getResults() {
		return results;
	}

	@Override
	public String toString() {
		return name;
	}

}
