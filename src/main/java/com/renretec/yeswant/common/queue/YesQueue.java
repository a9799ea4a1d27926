package com.renretec.yeswant.common.queue;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;

/**
 * Lazily created singleton whose single worker thread runs queued tasks one at a time in priority
 * order.
 */
public class YesQueue {

	private static YesQueue instance;
	private BlockingQueue<YesTask> taskQueue;
	Thread workerThread;

	private YesQueue() {
	}

	public static YesQueue getInstance() {
		if (instance == null) {
			instance = new YesQueue();
		}
		return instance;
	}

	/**
	 * This must run before add, because the queue is created here and add would hit a null queue
	 * otherwise.
	 */
	public void start() {

		// 实例化队列
		taskQueue = new PriorityBlockingQueue<YesTask>();

		// 启动队列
		startWorkerThread();

	}

	public void add(YesTask task) {
		try {
			taskQueue.put(task);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	private void startWorkerThread() {
		workerThread = new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					// The loop ends only when the worker thread is interrupted; an exception
					// thrown by a task is logged and the next task runs.
					while(true) {
						YesTask task = taskQueue.take();
						try {
							task.execute();
						} catch (RuntimeException e) {
							e.printStackTrace();
						}
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		workerThread.start();
	}

}
