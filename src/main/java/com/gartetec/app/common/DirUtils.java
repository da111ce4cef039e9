/*
 * Builds paths for the app's folder on external storage and its camera, upload and update
 * subfolders, and deletes files from them. All deletion goes through removeContentFromDir. It
 * walks a folder to a depth of 15 and deletes files older than a cutoff, or every file when the
 * cutoff is -1. It also tries to remove each subfolder after emptying it. cleanOldSdStorageRootDir
 * removes the whole folder named by OLD_DATA_DIR_ROOT_IN_SD_STORAGE, and cleanOldCacheData prunes
 * files older than 15 days. SplashActivity runs the second only when the first returns false, and
 * both do nothing unless external storage is mounted.
 */
package com.gartetec.app.common;

import android.os.Environment;

import java.io.File;

/**
 * 文件路径
 */
public class DirUtils {

    /**
     * 遍历目录设置的最大递归深度
     */
    private static final int MAX_RECURSIVE_DEPTH = 15;

    /**
     * 应用数据根目录
     */
    public static final String DATA_DIR_ROOT_IN_SD_STORAGE = "newsapp";

    /**
     * 应用旧版本数据根目录
     */
    public static final String OLD_DATA_DIR_ROOT_IN_SD_STORAGE = "XYEDT";

    /**
     * 照相相关的数据存放目录
     */
    public static final String CAMERA_DATA_DIR_NAME = "camera";

    /**
     * 上传相关的数据
     */
    public static final String UPLOAD_DATA_DIR_NAME = "upload";

    /**
     * 系统更新的数据
     */
    public static final String UPDATE_DATA_DIR_NAME = "updata";

    /**
     * 表示忽略过期时间、全部删除的时间线
     */
    private static final long DELETE_ALL_TIME_LINE = -1l;

    /**
     * 缓存数据过期时长（15天）
     */
    public static final long CACHE_DATA_EXPIRED_TIME_MSEC = 1000l * 60 * 60 * 24 * 15;

    /**
     * 获取应用数据在SD卡上的存储根目录
     */
    public static String getSdStorageDataRootDir(final File externalStorageRoot) {
        // Ends with a slash; a root of /sdcard gives /sdcard/newsapp/.
        return externalStorageRoot.getAbsolutePath() + "/" + DATA_DIR_ROOT_IN_SD_STORAGE + "/";
    }

    /**
     * 获取照相数据目录
     */
    public static String getCameraDirPath(final File externalStorageRoot) {
        return externalStorageRoot.getAbsolutePath() + "/" + DATA_DIR_ROOT_IN_SD_STORAGE + "/" + CAMERA_DATA_DIR_NAME + "/";
    }

    /**
     * 获取上传数据目录
     */
    public static String getUploadDirPath(final File externalStorageRoot) {
        return externalStorageRoot.getAbsolutePath() + "/" + DATA_DIR_ROOT_IN_SD_STORAGE + "/" + UPLOAD_DATA_DIR_NAME + "/";
    }

    /**
     * 获取安装包更新时的数据目录
     */
    public static String getUpdateDirPath(final File externalStorageRoot) {
        return externalStorageRoot.getAbsolutePath() + "/" + DATA_DIR_ROOT_IN_SD_STORAGE + "/" + UPDATE_DATA_DIR_NAME + "/";
    }

    /**
     * 获取安装包更新时的数据目录（在SD卡根目录的相对路径）
     */
    public static String getUpdateDirPath() {
        // Relative to the storage root, with no leading or trailing slash: "newsapp/updata".
        return DATA_DIR_ROOT_IN_SD_STORAGE + "/" + UPDATE_DATA_DIR_NAME;
    }

    /**
     * 删除目录下的文件，可按过期时间过滤，并可递归删除子目录
     *
     * @param d 目录
     * @param deleteTimeLine 过期时间点，如果为 DELETE_ALL_TIME_LINE 则忽略过期时间全部删除
     * @param isRecursive 是否递归检查子目录
     * @param depth 递归深度(从1开始)
     */
    private static void removeContentFromDir(final File d, final long deleteTimeLine, final boolean isRecursive, int depth) {
        // Depth starts at 1, so 15 nested levels are processed. Deeper contents stay, and their
        // parent folders then remain too, since File.delete fails on a non-empty folder.
        if (depth > MAX_RECURSIVE_DEPTH) {
            return;
        }
        if (d != null && d.isDirectory()) {
            // listFiles gives null on an I/O error or for an unreadable folder, which the check
            // below skips.
            File[] fs = d.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    // Folders whose names start with "." are not entered, and they fail isFile
                    // below, so they are left untouched. With isRecursive false, every subfolder
                    // is skipped this way.
                    if (isRecursive && f.isDirectory() && !f.getName().startsWith(".")) {
                        removeContentFromDir(f, deleteTimeLine, isRecursive, depth + 1);
                        // Attempted regardless of the cutoff, but it only succeeds when the
                        // recursion left the folder empty, so a folder still holding recent files
                        // survives.
                        f.delete();
                    } else {
                        if ((f.isFile())) {
                            // -1 is tested explicitly, because comparing timestamps against -1
                            // would keep every file. With a cutoff of now minus 15 days, a file
                            // modified 20 days ago is deleted and one from 10 days ago is kept.
                            if (DELETE_ALL_TIME_LINE == deleteTimeLine || (f.lastModified() < deleteTimeLine)) {
                                f.delete();
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 删除目录下所有内容
     */
    public static void removeAllContentFromDir(File d) {
        removeContentFromDir(d, DELETE_ALL_TIME_LINE, true, 1);
    }

    /**
     * <pre>
     *     清理旧版本的数据根目录
     * </pre>
     */
    public static boolean cleanOldSdStorageRootDir() {
        // True only when a folder with exactly that name (case-sensitive) sits directly under the
        // storage root and its removal was attempted; false when storage is not mounted or the
        // folder is absent.
        boolean result = false;
        File externalStorageRoot = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            externalStorageRoot = Environment.getExternalStorageDirectory();
        }
        if (externalStorageRoot != null && externalStorageRoot.exists()) {
            File[] fs = externalStorageRoot.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    if (f.isDirectory() && OLD_DATA_DIR_ROOT_IN_SD_STORAGE.contentEquals(f.getName())) {
                        removeAllContentFromDir(f);
                        f.delete();
                        result = true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * <pre>
     *     清理目录中过期的数据
     * </pre>
     */
    private static void cleanOldDataFromDir(File d, final long deleteTimeLine) {
        if (d != null && d.exists()) {
            removeContentFromDir(d, deleteTimeLine, true, 1);
        }
    }

    /**
     * <pre>
     *     清理过期的缓存数据
     * </pre>
     */
    public static void cleanOldCacheData() {
        File externalStorageRoot = null;
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            externalStorageRoot = Environment.getExternalStorageDirectory();
        }
        if (externalStorageRoot != null && externalStorageRoot.exists()) {
            // 15 days is 1,296,000,000 ms; files whose lastModified is older than this cutoff are
            // deleted.
            long deleteTimeLine = System.currentTimeMillis() - CACHE_DATA_EXPIRED_TIME_MSEC;
            cleanOldDataFromDir(new File(getCameraDirPath(externalStorageRoot)), deleteTimeLine);
            cleanOldDataFromDir(new File(getUploadDirPath(externalStorageRoot)), deleteTimeLine);
            cleanOldDataFromDir(new File(getUpdateDirPath(externalStorageRoot)), deleteTimeLine);
            cleanOldDataFromDir(new File(getUpdateDirPath(externalStorageRoot)), deleteTimeLine);
            // Only direct children of the data root are handled from here; the subfolders above
            // were already pruned by the cutoff.
            File rootDataDir = new File(getSdStorageDataRootDir(externalStorageRoot));
            File[] fs = rootDataDir.listFiles();
            if (fs != null) {
                for (File f : fs) {
                    if (f.isDirectory()) {
                        String dn = f.getName();
                        // A name that changes when lowercased, such as "Temp", marks a temporary
                        // folder, which is removed with all its contents regardless of age;
                        // "camera" equals its lowercase form and is kept.
                        if (!dn.contentEquals(dn.toLowerCase())) {// 不是小写的
                            // 临时数据目录直接删除
                            removeAllContentFromDir(f);
                            f.delete();
                        }
                    } else if (f.isFile()) {
                        // Loose files at the root level follow the same 15-day cutoff.
                        if (f.lastModified() < deleteTimeLine) {
                            f.delete();
                        }
                    }
                }
            }
        }
    }
}
