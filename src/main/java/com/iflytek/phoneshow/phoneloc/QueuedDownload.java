/*
 * Wraps a download callback for ResourceDownloadQueue. Each of the three overloads without
 * progress arguments takes the task out of the queue by key, calls ThemeDownloadManager.cancel
 * with that key, and starts the next waiting download before forwarding to the delegate. The
 * progress overload only forwards. The delegate may be null or replaced through setDelegate.
 */
package com.iflytek.phoneshow.phoneloc;

import java.io.File;

public final class QueuedDownload extends com.b.a.e.a.d<File> {
	private com.b.a.e.a.d<File> delegate;
	/**
	 * Set by ResourceDownloadQueue.startDownload to the value the downloader returns; null while
	 * the task waits.
	 */
	com.b.a.e.c<File> response;
	final String url;
	final String filePath;
	final String key;

	public QueuedDownload(String key, String url, String path,
			com.b.a.e.a.d<File> delegate) {
		this.key = key;
		this.delegate = delegate;
		this.url = url;
		this.filePath = path;
	}

	public com.b.a.e.a.d<File> getDelegate() {
		return delegate;
	}

	public void setDelegate(com.b.a.e.a.d<File> delegate) {
		this.delegate = delegate;
	}

	public com.b.a.e.c<File> getResponse() {
		return response;
	}

	public String getKey() {
		return key;
	}

	@Override
	public void a(com.b.a.e.h<File> responseInfo) {
		ResourceDownloadQueue.getInstance().takeTask(key);

		ThemeDownloadManager.getInstance().cancel(key);

		ResourceDownloadQueue.getInstance().startNextWaiting();
		if (delegate != null) {
			delegate.a(responseInfo);
		}
	}

	@Override
	public void a(com.b.a.d.c error, String msg) {
		ResourceDownloadQueue.getInstance().takeTask(key);

		ThemeDownloadManager.getInstance().cancel(key);

		ResourceDownloadQueue.getInstance().startNextWaiting();
		if (delegate != null) {
			delegate.a(error, msg);
		}
	}

	@Override
	public void a(long total, long current, boolean isUploading) {
		if (delegate != null) {
			delegate.a(total, current, isUploading);
		}
	}

	@Override
	public void a() {
		ResourceDownloadQueue.getInstance().takeTask(key);
		ThemeDownloadManager.getInstance().cancel(key);
		ResourceDownloadQueue.getInstance().startNextWaiting();
		if (delegate != null) {
			delegate.a();
		}
	}
}
