/*
 * Provides static helpers for storage state, recursive deletion, app storage folders and zip
 * extraction. Each folder method uses external app storage when isExternalStorageWritable reports
 * it mounted, and otherwise a folder with the same name under internal files storage. It creates
 * the folder if it is missing, then returns it. Other classes, such as AppCopybookImageManager,
 * build their file paths on these folders, so renaming a folder here changes where everything is
 * read and written.
 */
package com.zenrilia.shufaapp.global;

import android.content.Context;
import android.os.Environment;

import java.io.File;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.exception.ZipException;

public class AppFileUtility {
    // 外部存储状态判断
    public static boolean isExternalStorageWritable() {
        String state = Environment.getExternalStorageState();
        // Only MEDIA_MOUNTED counts as writable, so on a read-only mount the folder methods below
        // fall to the internal-storage branch.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    public static boolean isExternalStorageReadable() {
        String state = Environment.getExternalStorageState();
        // Read-only mounts also count as readable.
        if (Environment.MEDIA_MOUNTED.equals(state) ||
                Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * 删除文件或目录
     * @param   filePath    被删除文件或目录的路径
     * @return 删除成功返回true，否则返回false
     */
    public static boolean deleteFileOrDir(String filePath) {
        File f = new File(filePath);
        // A missing path returns false instead of throwing, so callers cannot tell it apart from a
        // failed delete.
        if (!f.exists()) {
            return false;
        }

        if (f.isFile()) {
            return deleteFile(filePath);
        } else {
            return deleteDirectory(filePath);
        }
    }

    /**
     * 删除单个文件
     * @param   filePath    被删除文件的文件名
     * @return 文件删除成功返回true，否则返回false
     */
    public static boolean deleteFile(String filePath) {
        File file = new File(filePath);
        if (file.exists() && file.isFile()) {
            if (file.delete()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除目录（文件夹）以及目录下的文件
     * @param   dirPath 被删除目录的文件路径
     * @return  目录删除成功返回true，否则返回false
     */
    public static boolean deleteDirectory(String dirPath) {
        //如果dir不以文件分隔符结尾，自动添加文件分隔符
        if (!dirPath.endsWith(File.separator)) {
            // Adding the separator leaves the resulting File path unchanged, because File drops a
            // trailing separator.
            dirPath = dirPath + File.separator;
        }
        File dirFile = new File(dirPath);
        //如果dir对应的文件不存在，或者不是一个目录，则退出
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        //删除文件夹下的所有文件(包括子目录)
        File[] files = dirFile.listFiles();
        // Files are deleted through deleteFile and subfolders by recursion, so a tree a/b/c.txt is
        // cleared from the bottom up.
        for (int i = 0; i < files.length; i++) {
            //删除子文件
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                // The first failure stops the loop and returns false. Entries already deleted stay
                // gone, and the rest, including the folder itself, stay in place.
                if (!flag)
                    break;
            } //删除子目录
            else if (files[i].isDirectory()) {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag) break;
            }
        }
        if (!flag) return false;
        //删除当前目录
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    public static File imagePickerImageSaveDir(Context context) {
        File dir;
        if (isExternalStorageWritable()) {
            // The external case uses the standard Pictures folder in the app's external storage,
            // and the internal case uses a folder named PICTURES.
            dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        } else {
            dir = new File(context.getFilesDir(), "PICTURES");
        }
        if (!dir.exists()) {
            // mkdir makes one level, which is enough here because the parent is the app's own
            // files folder.
            dir.mkdir();
        }
        return dir;
    }

    public static File copybookImageSaveDir(Context context, int copybookId) {
        File dir;
        if (isExternalStorageWritable()) {
            // The id becomes a subfolder, e.g. id 12 gives copybook_imgs/12. mkdirs also creates
            // copybook_imgs when it does not exist yet.
            dir = new File(context.getExternalFilesDir(null), "copybook_imgs/" + copybookId);
        } else {
            dir = new File(context.getFilesDir(), "copybook_imgs/" + copybookId);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File copybookThumbImageSaveRootDir(Context context) {
        File dir;
        if (isExternalStorageWritable()) {
            dir = new File(context.getExternalFilesDir(null), "copybook_thumb_imgs");
        } else {
            dir = new File(context.getFilesDir(), "copybook_thumb_imgs");
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * mkdirs also creates copybook_thumb_imgs when it does not exist yet.
     */
    public static File copybookThumbImageSaveDir(Context context, int copybookId) {
        File dir;
        if (isExternalStorageWritable()) {
            dir = new File(context.getExternalFilesDir(null), "copybook_thumb_imgs/" + copybookId);
        } else {
            dir = new File(context.getFilesDir(), "copybook_thumb_imgs/" + copybookId);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File callDictImageSaveDir(Context context) {
        File dir;
        if (isExternalStorageWritable()) {
            dir = new File(context.getExternalFilesDir(null), "call_dict_images");
        } else {
            dir = new File(context.getFilesDir(), "call_dict_images");
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static File singleCopybookSaveDir(Context context) {
        File dir;
        if (isExternalStorageWritable()) {
            dir = new File(context.getExternalFilesDir(null), "single_copybook");
        } else {
            dir = new File(context.getFilesDir(), "single_copybook");
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    public static File singleCopybookZipSaveDir(Context context) {
        File dir;
        if (isExternalStorageWritable()) {
            dir = new File(context.getExternalFilesDir(null), "single_copybook_zips");
        } else {
            dir = new File(context.getFilesDir(), "single_copybook_zips");
        }
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    /**
     * zip解压
     * @param sourceZipFile 源zip文件
     * @param destDirFile 为解压的目录 存在则使用 不存在则创建
     * @param password 解压密码
     * @throws net.lingala.zip4j.exception.ZipException
     */
    public static void unzip(File sourceZipFile, File destDirFile,
                             String password) throws ZipException {

        ZipFile zipFile = new ZipFile(sourceZipFile);
        // An archive that fails zip4j's validity check raises ZipException before the destination
        // is touched.
        if (!zipFile.isValidZipFile()) {
            throw new ZipException("zip file invalid");
        }
        if (!destDirFile.exists()) {
            // mkdir creates only the last level of destDirFile.
            destDirFile.mkdir();
        }
        if (zipFile.isEncrypted()) {
            // The password is applied only to encrypted archives and must then be non-null,
            // because toCharArray is called on it. For plain archives it is ignored.
            zipFile.setPassword(password.toCharArray());
        }
        // extractAll writes every entry under destDirFile and keeps the archive's inner paths.
        zipFile.extractAll(destDirFile.getPath());
    }
}
