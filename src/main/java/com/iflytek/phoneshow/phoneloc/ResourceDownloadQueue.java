/*
 * Limits concurrent resource downloads to three. download starts a QueuedDownload right away when
 * fewer than three are active and parks it in waitingTasks otherwise. Each QueuedDownload calls
 * takeTask and startNextWaiting from its terminal callbacks to free its slot and promote a waiting
 * task. Both maps are keyed by the caller's key, so a second task with the same key replaces the
 * first entry.
 */
package com.iflytek.phoneshow.phoneloc;

import com.b.a.h_2;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

public class ResourceDownloadQueue {

	private static ResourceDownloadQueue instance;

	// 进行中的下载
	private final HashMap<String, QueuedDownload> activeTasks = new HashMap<String, QueuedDownload>();

	// 等待中的下载
	private final HashMap<String, QueuedDownload> waitingTasks = new HashMap<String, QueuedDownload>();

	// 最大下载任务数
	private static int maxConcurrent = 3;

	public static ResourceDownloadQueue getInstance() {
		if (instance == null) {
			synchronized (ResourceDownloadQueue.class) {
				if (instance == null) {
					instance = new ResourceDownloadQueue();
				}
			}
		}
		return instance;
	}

	public final synchronized QueuedDownload takeTask(String key) {
		QueuedDownload task = waitingTasks.remove(key);
		if (task == null) {
			task = activeTasks.remove(key);
		}
		return task;
	}

	public final QueuedDownload download(final String key, final String url,
			final String path, final com.b.a.e.a.d<File> callback) {
		// A null key or url returns null and queues nothing.
		if (key != null && url != null) {

			QueuedDownload task = new QueuedDownload(key, url, path, callback);

			synchronized (this) {
				if (activeTasks.size() >= maxConcurrent) {
					waitingTasks.put(key, task);
				} else {
					startDownload(task);
				}
			}
			return task;
		} else {
			return null;
		}
	}

	private void startDownload(QueuedDownload queued) {
		if (queued != null) {
			h_2 downloader = new h_2();
			queued.response = downloader.a(com.b.a.e.b.d.GET, queued.url,
					queued.filePath, true, true, queued);
			activeTasks.put(queued.key, queued);
		}
	}

	protected final synchronized void startNextWaiting() {
		if (waitingTasks.size() == 0) {
			return;
		}
		Iterator<String> iterator = waitingTasks.keySet().iterator(); // 遍历
		// HashMap keys have no insertion order, so the task started next is not necessarily the
		// one queued first.
		if (iterator.hasNext()) {
			String firstKey = iterator.next();
			startDownload(waitingTasks.remove(firstKey));
		}
	}
}
