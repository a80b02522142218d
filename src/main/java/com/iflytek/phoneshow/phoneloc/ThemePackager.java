/*
 * Builds a theme zip from one local video or image. Each build makes a fresh working directory
 * under a random UUID and copies the source into its raw/ folder under a fixed name. It writes
 * theme.json describing the source, zips the directory to the storage root as uuid.zip, and
 * deletes the working directory. The zip path is returned, or null on any failure. The video and
 * image builders follow the same steps and differ in info type, default extension and how a
 * missing local file is reached.
 */
package com.iflytek.phoneshow.phoneloc;

import android.text.TextUtils;
import android.webkit.URLUtil;

import com.iflytek.phoneshow.domain.ParamsSingleImage;
import com.iflytek.phoneshow.domain.ParamsVideo;
import com.iflytek.phoneshow.domain.Theme;
import com.iflytek.phoneshow.resource.ResourceDirs;
import com.iflytek.phoneshow.resource.StoragePaths;
import com.iflytek.phoneshow.utils.FileUtils;
import com.iflytek.phoneshow.utils.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

/**
 * 构建主题包。
 *
 */
public final class ThemePackager {

    /**
     * Returns the zip path, or null if the directory cannot be made, the local source is missing,
     * the copy fails, or writing or zipping throws.
     */
    public static String buildVideoTheme(ParamsVideo paramsVideo) {
        String zipPath = null;
        String file = paramsVideo.getFile();

        String themeUuid = UUID.randomUUID().toString();

        File themeDir = createThemeDir(themeUuid);

        // Only a local file is copied into raw/. A network URL is written to theme.json unchanged
        // and is not fetched here. Without a theme directory nothing is copied, and null is
        // returned below.
        if (themeDir != null && !URLUtil.isNetworkUrl(file)) {
            // A missing local video returns null straight away.
            File srcFile = new File(file);
            if (!srcFile.exists() || !srcFile.isFile()) {
                return zipPath;
            }

            // A source named "clip" with no extension is stored as the videoDir name plus ".mp4".
            String fileExtension = FileUtils.getFileExtension(srcFile.getName());
            if (TextUtils.isEmpty(fileExtension)) {
                fileExtension = "mp4";
            }

            try {
                FileUtils.copyFile(
                        srcFile,
                        new File(themeDir.getAbsolutePath() + "/" + ResourceDirs.rawDir + "/"
                                + ResourceDirs.videoDir + "." + fileExtension));
            } catch (IOException e) {
                e.printStackTrace();
                return zipPath;
            }
            // theme.json gets this path relative to the theme directory, not the original absolute
            // source path.
            file = ResourceDirs.rawDir + "/" + ResourceDirs.videoDir + "." + fileExtension;
        }

        // Catches a failed createThemeDir, and also an empty file string, which neither copies nor
        // gets replaced.
        if (themeDir == null || TextUtils.isEmpty(file)) {
            return null;
        }

        Theme theme;
        FileOutputStream fo = null;

        try {
            theme = new Theme();
            theme.setIsLoop(paramsVideo.isLoop());
            // The type is stored as its enum ordinal, so reordering that enum changes how saved
            // themes are read.
            theme.setType(paramsVideo.getType().ordinal());
            Theme.ThemeVideoInfo videoInfo = new Theme.ThemeVideoInfo();
            videoInfo.file = file;
            videoInfo.isEnableAudio = paramsVideo.isEnableAudio();
            theme.setInfoVideo(videoInfo);
            theme.setAudioFile("");
            File themeJsonFile = new File(themeDir + "/theme.json");
            fo = new FileOutputStream(themeJsonFile);
            // Uses the platform default charset, while ThemeDownloader.saveThemeJson writes UTF-8.
            fo.write(theme.toJSON().toJSONString().getBytes());
            // The zip sits at the storage root, beside the uuid directory and outside it, so the
            // delete below leaves it in place.
            zipPath =  StoragePaths.getRootDir() + "/" + themeUuid + ".zip";
            ZipUtils.zip(themeDir.getAbsolutePath(), zipPath);
            // 清理失败时仍返回已生成的压缩包
            try {
                // themeDir is root/uuid/resDir, so its parent is the whole root/uuid working
                // directory.
                FileUtils.deleteFile(themeDir.getParent(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            zipPath = null;
        } catch (Exception e) {
            e.printStackTrace();
            zipPath = null;
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                }
            }
        }

        return zipPath;
    }

    /**
     * Takes the same steps as buildVideoTheme, with "jpg" as the default extension.
     */
    public static String buildImageTheme(ParamsSingleImage paramsSingleImage) {
        String zipPath = null;
        String file = paramsSingleImage.getFile();

        String themeUuid = UUID.randomUUID().toString();
        File themeDir = createThemeDir(themeUuid);
        if (themeDir != null && !URLUtil.isNetworkUrl(file)) {
            File srcFile = new File(paramsSingleImage.getFile());
            if (srcFile.exists() && srcFile.isFile()) {
                String fileExtension = FileUtils.getFileExtension(srcFile.getName());
                if (TextUtils.isEmpty(fileExtension)) {
                    fileExtension = "jpg";
                }

                try {
                    FileUtils.copyFile(srcFile,
                            new File(themeDir.getAbsolutePath() + "/" + ResourceDirs.rawDir + "/"
                                    + ResourceDirs.imgDir + "." + fileExtension));
                } catch (IOException e) {
                    e.printStackTrace();
                    return zipPath;
                }
                file = ResourceDirs.rawDir + "/" + ResourceDirs.imgDir + "." + fileExtension;
            } else {
                // A missing local image blanks the path, and the empty check below then returns
                // null.
                file = "";
            }
        }

        if (themeDir == null || TextUtils.isEmpty(file)) {
            return null;
        }


        Theme theme;
        FileOutputStream fo = null;

        try {
            theme = new Theme();
            theme.setIsLoop(paramsSingleImage.isLoop());
            theme.setType(paramsSingleImage.getType().ordinal());
            Theme.ThemeSingleImageInfo imageInfo = new Theme.ThemeSingleImageInfo();
            imageInfo.file = file;
            theme.setInfoSingleImage(imageInfo);
            theme.setAudioFile("");
            File themeJsonFile = new File(themeDir + "/theme.json");
            fo = new FileOutputStream(themeJsonFile);
            fo.write(theme.toJSON().toJSONString().getBytes());
            zipPath = StoragePaths.getRootDir() + "/" + themeUuid + ".zip";
            ZipUtils.zip(themeDir.getAbsolutePath(), zipPath);
            // 清理失败时仍返回已生成的压缩包
            try {
                FileUtils.deleteFile(themeDir.getParent(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
            zipPath = null;
        } catch (Exception e) {
            e.printStackTrace();
            zipPath = null;
        } finally {
            if (fo != null) {
                try {
                    fo.close();
                } catch (IOException e) {
                }
            }
        }

        return zipPath;
    }

    /**
     * Creates root/uuid/resDir with an empty raw/ subfolder, clearing any existing directory at
     * that path first. It returns null if any delete or create step reports failure.
     */
    private static File createThemeDir(String uuid) {
        File themeDir = new File(StoragePaths.getRootDir() + "/" + uuid + "/"
                + ResourceDirs.resDir);
        boolean b = true;
        if (themeDir.exists()) {
            b = FileUtils.deleteDir(themeDir.getAbsolutePath());

            if (b) {
                b = FileUtils.createDir(themeDir.getAbsolutePath());
            }
        } else {
            b = themeDir.mkdirs();
        }

        if (b) {
            b = FileUtils.createDir(themeDir.getAbsolutePath() + "/" + ResourceDirs.rawDir);
        }

        return b ? themeDir : null;
    }
}
