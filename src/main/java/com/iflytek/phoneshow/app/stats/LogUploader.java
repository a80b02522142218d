/*
 * Queues each record as a LogUploadTask on a shared two-thread pool, so upload returns without
 * waiting for the work.
 */
package com.iflytek.phoneshow.app.stats;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** 
 * 数据上传管理器
 *
 */
public final class LogUploader {

    static ExecutorService executor = Executors.newFixedThreadPool(2);

    public static void upload(LogRecord record) {
        executor.execute(new LogUploadTask(record));
    }
}
