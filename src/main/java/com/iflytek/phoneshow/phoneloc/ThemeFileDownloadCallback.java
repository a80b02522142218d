/*
 * Handles the result of one file fetched for a ThemeDownloader. On success it points the matching
 * media entry of the owner's themeData at rawDir plus the fetched file's name and saves
 * theme.json. It then either starts the next pending URL or reports completion to the owner's
 * callback. A failure is passed to the owner's callback and the later URLs are not requested, and
 * progress reports are ignored.
 */
package com.iflytek.phoneshow.phoneloc;

import com.iflytek.phoneshow.domain.Theme;
import com.iflytek.phoneshow.resource.ResourceDirs;

import java.io.File;
import java.util.List;

/**
 * 文件下载回调
 */
final class ThemeFileDownloadCallback extends com.b.a.e.a.d<File> {

    final ThemeDownloader owner;
    final String url;

    ThemeFileDownloadCallback(ThemeDownloader owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void a(com.b.a.e.h<File> fileResponseInfo) {
        // The stored path is relative, built from rawDir and the name of the File in the response,
        // so theme.json keeps working if the theme directory moves.
        if (owner.themeData instanceof Theme.ThemeVideoInfo) {
            ((Theme.ThemeVideoInfo) owner.themeData).file = ResourceDirs.rawDir + "/" + fileResponseInfo.a.getName();
        } else if (owner.themeData instanceof Theme.ThemeMultiImageInfo) {
            List<String> fileList = ((Theme.ThemeMultiImageInfo) owner.themeData).fileList;
            for (int j = 0; j < fileList.size(); j++) {
                // Only the first entry equal to this URL is replaced. If the list holds the same
                // URL twice, start queues it twice and each success rewrites the next entry still
                // equal to it.
                if (url!=null && url.equals(fileList.get(j))) {
                    fileList.set(j, ResourceDirs.rawDir + "/" + fileResponseInfo.a.getName());
                    break;
                }
            }
        } else if (owner.themeData instanceof Theme.ThemeSingleImageInfo) {
            ((Theme.ThemeSingleImageInfo) owner.themeData).file = ResourceDirs.rawDir + "/" + fileResponseInfo.a.getName();
        }

        owner.saveThemeJson();
        // Files are chained one at a time: the next download starts only after this one is saved.
        if (owner.pendingUrls.size() != 0) {
            owner.downloadNext();
        } else {
            if (owner.callback != null) {
                owner.callback.a((com.b.a.e.h<File>) null);
            }
        }
    }

    @Override
    public void a(com.b.a.d.c error, String msg) {
        if (owner.callback != null) {
            owner.callback.a(error, msg);
        }
    }

    @Override
    public void a(long total, long current, boolean isUploading) {

    }
}
