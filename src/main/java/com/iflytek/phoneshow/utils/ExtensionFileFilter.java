/*
 * File filter that keeps every directory so callers can recurse, and keeps a regular file only
 * when its name matches the keyword.
 */
package com.iflytek.phoneshow.utils;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileFilter;

/**
 * 文件过滤器类.
 */
final class ExtensionFileFilter implements FileFilter {
    final boolean exactMatch;
    final String keyword;

    /**
     * get a file name filter.
     * 
     * @param exactMatch
     *            是否精确匹配文件名（不区分大小写）.
     * @param keyword
     *            要匹配的名称关键字.
     */
    ExtensionFileFilter(boolean exactMatch, String keyword) {
        this.exactMatch = exactMatch;
        this.keyword = keyword;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public final boolean accept(File pathname) {
        if (pathname.isDirectory()) {
            return true;
        }

        // Paths that are neither file nor directory, such as ones that no longer exist, are
        // rejected.
        if (pathname.isFile()) {
            if (exactMatch) {
                return pathname.getName().equalsIgnoreCase(keyword);
            } else {
                // Case-insensitive substring match, so keyword "mp4" accepts "Clip.MP4.tmp"; a
                // null keyword throws here, while the exact branch just returns false.
                return pathname.getName().toLowerCase().contains(keyword.toLowerCase());
            }
        } else {
            return false;
        }
    }
}
