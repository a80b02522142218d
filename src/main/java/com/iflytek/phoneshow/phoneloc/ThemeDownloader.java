/*
 * Completes an installed theme by fetching the media files its theme.json still points to
 * remotely. start finds theme.json under the theme's directory and parses it into theme and
 * themeData. It then collects the files still to fetch into pendingUrls and either reports success
 * at once or calls downloadNext. Each fetched file is handled by ThemeFileDownloadCallback, which
 * reads and changes these package-visible fields, saves theme.json and calls downloadNext again
 * until pendingUrls is empty. cancel sets a flag that downloadNext checks, so no further file is
 * started.
 */
package com.iflytek.phoneshow.phoneloc;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONReader;
import com.iflytek.phoneshow.domain.Theme;
import com.iflytek.phoneshow.domain.ThemeDetailInfo;
import com.iflytek.phoneshow.app.stats.Md5Util;
import com.iflytek.phoneshow.utils.EmptyUtils;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.FilePaths;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 下载主题数据包
 *
 */
public final class ThemeDownloader {

    Theme theme;
    //theme.json的路径
    String jsonFilePath;
    /**
     * Holds one of the three info types, Boolean false for an unknown theme type, or null when no
     * usable theme.json was found.
     */
    Object themeData;
    private String themeDir;
    /**
     * The directory holding theme.json. Relative media paths and the raw/ temp files are resolved
     * against it.
     */
    private String themeRootDir;
    /**
     * A FIFO of URLs still to fetch. downloadNext takes them from the front.
     */
    List<String> pendingUrls = new ArrayList<>();
    private QueuedDownload downloadTask;
    private boolean cancelled = false;
    com.b.a.e.a.d<File> callback;

    public ThemeDownloader() {
    }

    /**
     * Overwrites theme.json with the current theme as UTF-8 JSON. Failures while writing are
     * caught and dropped, and only a failing close is printed.
     */
    void saveThemeJson() {
        OutputStream out = null;
        try {
            out = new FileOutputStream(jsonFilePath);
            String json = theme.toJSON().toString();
            out.write(json.getBytes("UTF-8"));
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void start(ThemeDetailInfo themeDetail, com.b.a.e.a.d<File> callback) {
        this.callback = callback;

        themeDir = FilePaths.findExistingFile(themeDetail.uuid);
        themeData = loadThemeData(themeDir);

        // This is null when no theme.json exists, it is not a file, or parsing threw.
        if (themeData == null) {
            callback.a(null, "json数据不存在！");
            return;
        }

        boolean readyToInstall = false;
        // For video and single-image themes, a file already present under themeRootDir counts as
        // installed. Otherwise the stored value is queued as a URL as-is.
        if (themeData instanceof Theme.ThemeVideoInfo) {
            if (new File(themeRootDir, ((Theme.ThemeVideoInfo) themeData).file).exists()) {
                readyToInstall = true;
            } else {
                pendingUrls.add(((Theme.ThemeVideoInfo) themeData).file);
            }
        } else if (themeData instanceof Theme.ThemeMultiImageInfo) {
            List<String> fileList = ((Theme.ThemeMultiImageInfo) themeData).fileList;
            // A null or empty image list needs nothing fetched. A non-empty list queues only its
            // network URLs, so local entries stay untouched.
            if (!EmptyUtils.isNotEmpty(fileList)) {
                readyToInstall = true;
            } else {
                for (String f : fileList) {
                    if (URLUtil.isNetworkUrl(f)) {
                        pendingUrls.add(f);
                    }
                }
            }
        } else if (themeData instanceof Theme.ThemeSingleImageInfo) {
            if (new File(themeRootDir, ((Theme.ThemeSingleImageInfo) themeData).file).exists()) {
                readyToInstall = true;
            } else {
                pendingUrls.add(((Theme.ThemeSingleImageInfo) themeData).file);
            }
        }

        // An unknown type (themeData is false) matches no branch above and lands here, so it also
        // reports success with a null response.
        if (readyToInstall || pendingUrls.size() == 0) {
            callback.a((com.b.a.e.h<File>) null);
        } else {
            downloadNext();
        }
    }

    /**
     * The caller must leave pendingUrls non-empty, because remove(0) throws on an empty list. Both
     * callers check the size first. The URL is both the queue key and the source, and the target
     * is raw/ plus the URL's MD5 hex plus ".temp".
     */
    synchronized void downloadNext() {
        if (cancelled) {
            return;
        }
        String url = pendingUrls.remove(0);

        downloadTask = ResourceDownloadQueue.getInstance().download(
                url,
                url,
                themeRootDir + "/raw/" + Md5Util.md5Hex(url) + ".temp",
                new ThemeFileDownloadCallback(this, url));
    }

    /**
     * The flag stops downloadNext from starting any further file after the current one; a file
     * still waiting in the queue is dropped from it.
     */
    public synchronized void cancel() {
        // This mirrors ThemeDownloadManager: a started task is stopped through its response, and a
        // queued one is removed by key.
        if (downloadTask != null && downloadTask.getResponse() != null) {
            downloadTask.getResponse().a();
        } else if (downloadTask != null) {
            ResourceDownloadQueue.getInstance().takeTask(downloadTask.getKey());
        }
        cancelled = true;
    }

    /**
     * Uses the first theme.json that FileUtils.listFiles returns under baseDir. jsonFilePath and
     * themeRootDir are set as a side effect before the checks below.
     */
    private Object loadThemeData(String baseDir) {

        File themeDir = new File(baseDir);
        File[] jsonFiles = FileUtils.listFiles(themeDir,
                true, true, "theme.json", true);

        if(EmptyUtils.isEmpty(jsonFiles)) {
            return null;
        }

        this.jsonFilePath = jsonFiles[0].getAbsolutePath();
        this.themeRootDir = new File(jsonFilePath).getParent();

        if (TextUtils.isEmpty(jsonFilePath)) {
            return null;
        }

        final File jsonFile = new File(jsonFilePath);
        if (!jsonFile.isFile()) {
            return null;
        }
        JSONReader json = null;
        try {
            json = new JSONReader(new FileReader(jsonFile));
            theme = JSON.parseObject(json.readString(), Theme.class);

            Object data = null;
            // Selects the info object that matches the declared type, and themeData holds that
            // object.
            switch (theme.getType()) {
                case VIDEO:
                    data = theme.getInfoVideo();
                    break;
                case MULTI_IMAGE:
                    data = theme.getInfoMultiImage();
                    break;
                case SIGNLE_IMAGE:
                    data = theme.getInfoSingleImage();
                    break;
                default:
                    // Boolean false marks an unknown type. start treats it as having nothing to
                    // fetch.
                    data = false;
                    break;
            }

            return data;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (json != null) {
                json.close();
            }
        }

        // This is reached only after an exception was printed, so start reports that the JSON is
        // missing.
        return null;
    }
}
