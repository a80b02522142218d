/*
 * Wraps one LogRecord in a fresh LogRequest and POSTs the request's compressed payload to the url
 * the request builds. It runs on whatever thread or executor is given the Runnable.
 */
package com.iflytek.phoneshow.app.stats;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads one record: the request's gzip payload POSTed to its signed url.
 */
final class LogUploadTask implements Runnable {

    private final LogRecord record;

    LogUploadTask(LogRecord record) {
        this.record = record;
    }

    @Override
    public void run() {
        LogRequest request = new LogRequest();
        request.logs.add(record);
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.buildUrl()).openConnection();
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            OutputStream out = connection.getOutputStream();
            out.write(request.buildCompressedPayload());
            out.close();
            // getResponseCode makes the connection send the request and wait for the reply; the
            // code it returns is not used.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // A failed upload is only printed, and the record is dropped with it.
            e.printStackTrace();
        }
    }
}
