/*
 * Static file and stream helpers: byte copies between files or streams, recursive deletion that
 * can spare listed paths, name-filtered listing, extension checks and JPEG saving of bitmaps.
 * copyFile sizes its buffer through RandomUtils.clampBufferSize, createDir consults SDCardManager
 * before touching the path, and listFiles relies on ExtensionFileFilter passing every directory.
 * deleteDirExcept and deleteFile call each other to walk a tree. copyFileAndDelete, deleteFile and
 * saveBitmap print errors instead of throwing, while copyFile and copyStream let IOException reach
 * the caller.
 */
package com.iflytek.phoneshow.utils;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 文件操作类.
 * 
 * 
 */
@SuppressLint("DefaultLocale")
public final class FileUtils {

    /**
     * 拷贝文件.
     * 
     * @param source
     *            源文件.
     * @param target
     *            拷贝目标文件.
     * @throws IOException
     *             IO异常.
     */
    public static void copyFile(File source, File target) throws IOException {
        // A missing source returns without error and leaves the target untouched.
        if (source.exists()) {
            // The buffer follows the file size within 1 KB to 512 KB: a 300-byte file gets 1024
            // bytes, a 10 MB file 524288; a length over Integer.MAX_VALUE wraps when cast to int
            // and, if that gives a negative number, clamps to 1024.
            byte[] buffer = new byte[RandomUtils.clampBufferSize((int) source.length())];
            int len = 0;
            InputStream is = null;
            OutputStream os = null;
            try {
                is = new FileInputStream(source);
                os = new FileOutputStream(target);
                // Reads continue until read returns -1 at end of stream.
                for (len = is.read(buffer); len >= 0; len = is.read(buffer)) {
                    os.write(buffer, 0, len);
                }
            } finally {
                // Both streams are closed even after a failed copy; close errors are ignored so
                // they cannot replace the exception from the copy.
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

    /**
     * 拷贝流.
     * 
     * @param is
     *            输入流.
     * @param os
     *            输出流.
     * @throws IOException
     *             IO异常.
     */
    public static void copyStream(InputStream is, OutputStream os) throws IOException {
        ReadableByteChannel src = null;
        WritableByteChannel dest = null;
        try {
            // Closing these channels in the finally block also closes the caller's streams, so
            // neither stream is usable after this returns.
            src = Channels.newChannel(is);
            dest = Channels.newChannel(os);
            ByteBuffer bb = ByteBuffer.allocateDirect(512 * 1024); // 缓冲区大小无需精准测量，保证效率即可。
            // The copy ends at the first read that returns 0 or -1 bytes.
            while (src.read(bb) > 0) {
                bb.flip();
                dest.write(bb);
                bb.flip();
            }
        } finally {
            if (dest != null) {
                try {
                    dest.close();
                } catch (IOException e) {
                }
            }
            if (src != null) {
                try {
                    src.close();
                } catch (IOException e) {
                }
            }
        }
    }

    public static void copyFileAndDelete(File srcFile, File destFile, Boolean overwrite,
            Boolean deleteOldFile) {

        // Nothing happens unless the source is a readable regular file; the method returns
        // nothing, so callers must check the destination themselves.
        if (srcFile.exists() && srcFile.isFile() && srcFile.canRead()) {
            // Missing parent directories are created first so the output stream can open the
            // destination.
            if (!destFile.getParentFile().exists()) {
                destFile.getParentFile().mkdirs();
            }
            if (destFile.exists() && overwrite) {
                destFile.delete();
            }

            try (FileInputStream fis = new FileInputStream(srcFile);
                    FileOutputStream fos = new FileOutputStream(destFile)) {
                byte[] buff = new byte[8192];
                int len;
                while ((len = fis.read(buff)) > 0) {
                    fos.write(buff, 0, len);
                }
                fis.close();
                fos.close();

                // The source is removed only after the copy loop and both closes complete; any
                // exception skips this and leaves the source in place.
                if (deleteOldFile) {
                    srcFile.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 创建文件夹
     * 
     * @param dirName
     *            文件夹名字
     * @return bool true:为已存在或已尝试创建; false:名称为空或存储卡不可用
     */
    public static boolean createDir(String dirName) {
        boolean result = false;
        if (!EmptyUtils.isEmpty(dirName)) {
            File file = new File(dirName);
            if (SDCardManager.isExternalStorageMounted()) {
                if (file.isDirectory()) {
                    result = true;
                } else {
                    // The result of mkdirs is not checked, so a failed creation still returns
                    // true, and a path that exists as a plain file also returns true.
                    file.mkdirs();
                    result = true;
                }
            }
        }
        return result;
    }

    /**
     * 删除文件夹或文件
     * 
     * @param dir
     *            文件路径
     */
    public static void deleteFile(String dir, List<String> expect) {
        try {
            // Exclusion here compares the raw argument, while deleteDirExcept compares absolute
            // paths, so a relative path must match in both forms to be spared at every level.
            if (expect != null && expect.contains(dir)) {
                return;
            }

            // Contents go first because File.delete cannot remove a non-empty directory; if
            // anything inside was spared, the directory itself stays.
            deleteDirExcept(dir, expect);
            File temp = new File(dir);
            temp.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除文件夹
     * 
     * @param dir
     *            文件路径
     */
    public static boolean deleteDir(String dir) {
        // The boolean comes from deleteDirExcept and says nothing about whether the directory
        // itself was removed.
        boolean result = deleteDirExcept(dir, null);
        // The emptied directory itself is removed too.
        new File(dir).delete();
        return result;
    }

    /**
     * Deletes everything under dir except entries whose absolute path is in expect, recursing
     * through deleteFile for subdirectories; dir itself is kept. It returns true at once if dir is
     * listed in expect, true when dir was already empty or at least one subdirectory was
     * processed, and false when dir is missing, not a directory, or held only files, even after
     * those files were deleted.
     */
    public static boolean deleteDirExcept(String dir, List<String> expect) {
        boolean result = true;

        File file = new File(dir);
        if (expect != null && expect.contains(file.getAbsolutePath())) {
            return true;
        }
        if (file.exists() && file.isDirectory()) {
            String[] fileNames = file.list();
            if (fileNames == null || fileNames.length == 0) {
                result = true;
            } else {
                result = false;
            }

            for (int i = 0; fileNames != null && i < fileNames.length; i++) {

                File temp;
                // Avoids a doubled separator when dir already ends with one, so "/a/" plus "b"
                // gives "/a/b".
                if (dir.endsWith(File.separator)) {
                    temp = new File(dir + fileNames[i]);
                } else {
                    temp = new File(dir + File.separator + fileNames[i]);
                }

                // Spared entries are skipped untouched, and a spared directory keeps all its
                // contents.
                if (expect != null && expect.contains(temp.getAbsolutePath())) {
                    continue;
                }

                if (temp.isFile()) {
                    temp.delete();
                }

                if (temp.isDirectory()) {
                    // The child is emptied, then deleteFile empties it again and removes it; both
                    // calls join the child path with "/".
                    deleteDirExcept(dir + "/" + fileNames[i], expect);
                    deleteFile(dir + "/" + fileNames[i], expect);
                    result = true;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    /**
     * 获取后缀名
     * 
     * @param filePathName
     * @return
     */
    public static String getFileExtension(String filePathName) {
        String fileSuffix = "";
        if (!TextUtils.isEmpty(filePathName)) {
            // Uses the last dot anywhere in the string: "a.tar.gz" gives "gz", "name." gives "", a
            // name without a dot gives "", and "dir.v2/file" gives "v2/file" because directory
            // parts are not excluded.
            int index = filePathName.lastIndexOf(".");
            if (index >= 0) {
                fileSuffix = filePathName.substring(index + 1, filePathName.length());
            }
        }
        return fileSuffix;
    }

    /**
     * 获取给定目录下名称匹配的文件列表
     * 
     * @param dir
     *            目录
     * @param recursion
     *            是否递归
     * @param asFile
     *            是否只查找文件
     * @param extension
     *            要匹配的名称关键字
     * @param ignoreCase
     *            是否精确匹配文件名（不区分大小写）
     * @return 文件列表
     */
    public static File[] listFiles(File dir, boolean recursion, boolean asFile, String extension,
            boolean ignoreCase) {

        // Subdirectories are entered only when recursion is true, so without it only direct files
        // come back. The ignoreCase flag is passed as the filter's exactMatch: true wants whole
        // names equal ignoring case, false wants a case-insensitive substring. A dir that cannot
        // be listed yields an empty array, never null.
        File[] result = null;

        // The filter passes every directory, so subdirectories are descended into here and, with
        // asFile false, checked by name below.
        File[] filterResult = dir.listFiles(new ExtensionFileFilter(ignoreCase, extension));

        List<File> list = new ArrayList<File>();

        // 文件直接加入集合，文件夹按需递归查找
        if (filterResult != null) {
            for (int i = 0; i < filterResult.length; i++) {
                if (filterResult[i].isFile()) {
                    list.add(filterResult[i]);
                } else if (recursion) {
                    File[] tempResult = listFiles(filterResult[i], recursion, asFile, extension,
                            ignoreCase);
                    // With asFile true only files from the subtree are kept; directories returned
                    // by the deeper call are dropped.
                    if (asFile) {
                        for (int j = 0; j < tempResult.length; j++) {
                            if (tempResult[j].isFile()) {
                                list.add(tempResult[j]);
                            }
                        }
                    } else {
                        // This directory is checked by name along with what lies under it.
                        tempResult = Arrays.copyOf(tempResult, tempResult.length + 1);
                        tempResult[tempResult.length - 1] = filterResult[i];
                        // Example with keyword "mp4" and substring matching: for a/b/c.mp4 where b
                        // is named "mp4s", the call on a gets [c.mp4] from b, appends b, and keeps
                        // both; a directory whose name lacks the keyword is dropped but its
                        // matching files stay.
                        for (int j = 0; j < tempResult.length; j++) {
                            if (tempResult[j].isFile()) {
                                list.add(tempResult[j]);
                            } else if (tempResult[j].isDirectory()) {
                                if (ignoreCase) {
                                    if (tempResult[j].getName().equalsIgnoreCase(extension)) {
                                        list.add(tempResult[j]);
                                    }
                                } else {
                                    if (tempResult[j].getName().toLowerCase()
                                            .contains(extension.toLowerCase())) {
                                        list.add(tempResult[j]);
                                    }
                                }
                            }
                        }

                    }
                }
            }
        }
        result = new File[list.size()];
        list.toArray(result);
        return result;
    }

    /**
     * 将Bitmap保存为本地文件
     * 
     * @param bitmap
     *            bitmap
     */
    public static boolean saveBitmap(Bitmap bitmap, File file) {

        // A null bitmap returns false without creating the file.
        if (bitmap == null) {
            return false;
        }

        FileOutputStream output = null;
        try {
            output = new FileOutputStream(file);
            // Always JPEG at quality 100 whatever the file's extension; a false compress result
            // returns false after the finally block closes the stream, with the file already
            // created or truncated.
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)) {
                return false;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } finally {
            // Close errors are only printed, so the method can still return true.
            try {
                if (output != null) {
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return true;
    }

    public static boolean isMp4(String path) {
        if (!TextUtils.isEmpty(path)) {
            // Case-insensitive suffix check with no dot required: "A.MP4" and "xmp4" both pass,
            // "a.mp4.tmp" does not; null or empty gives false.
            if (path.toLowerCase().endsWith("mp4")) {
                return true;
            }
        }
        return false;
    }
}
