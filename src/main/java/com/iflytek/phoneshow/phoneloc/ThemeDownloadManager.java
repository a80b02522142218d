/*
 * Keeps a single theme-package download on the shared ResourceDownloadQueue, held by a lazily
 * created instance. Each download call first stops the task it holds: a started one is stopped
 * through its response, and a queued one is taken out of the queue. It then queues a new task
 * keyed by the theme uuid.
 */
package com.iflytek.phoneshow.phoneloc;

import android.webkit.URLUtil;

import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.utils.FilePaths;

import java.io.File;

/**
 * 主题下载
 *
 */
public final class ThemeDownloadManager {

    private static ThemeDownloadManager instance;

    /**
     * The one tracked task, keyed by theme uuid. It is replaced on every download call and dropped
     * by cancel only when the uuid matches.
     */
    private QueuedDownload task;

    public static ThemeDownloadManager getInstance() {
        if (instance == null) {
            instance = new ThemeDownloadManager();
        }
        return instance;
    }

    /**
     * 下载主题包
     */
    public synchronized void download(final ThemeDetailInfo themeDetail, final com.b.a.e.a.d<File> callback) {
        // A task with a response has already started, so it is stopped through that response. A
        // task without one is still queued and is removed by its key.
        if(task != null && task.getResponse() != null) {
            //如果正在下载，则先取消
            task.setDelegate(null);
            task.getResponse().a();
        } else if (task != null) {
            // Still waiting in the queue: dropped from it before it starts.
            task.setDelegate(null);
            ResourceDownloadQueue.getInstance().takeTask(task.getKey());
        }

        String urlPrifix = "http://callshow.example/CallShowApi";

        // A zipUrl that is not a network URL is taken as a path on the service: "/t/1.zip" becomes
        // the prefix followed by "/t/1.zip". The zip is saved to the uuid's zip path.
        task = ResourceDownloadQueue.getInstance().download(
                    themeDetail.uuid,
                    URLUtil.isNetworkUrl(themeDetail.zipUrl) ? themeDetail.zipUrl : urlPrifix + themeDetail.zipUrl,
                    FilePaths.getZipPath(themeDetail.uuid),
                    callback);
    }

    /**
     * This only forgets the task. The queue and any running transfer are left untouched.
     */
    public synchronized void cancel(String themeUuid) {
        if(task != null && task.getKey() != null && task.getKey().equals(themeUuid)) {
            task = null;
        }
    }

    public synchronized QueuedDownload getTask() {
        return task;
    }
}
