/*
 * Maps copybook ids to image folders and files on disk, and stores per-copybook reading positions
 * in UserDefault. Folder roots come from AppFileUtility, which picks external or internal app
 * storage. File names are HashLib.md5 of an image key or index, so the same inputs always map to
 * the same path. The class is a lazily created singleton reached through getInstance, and its
 * delete methods use MainApplication's context rather than one passed in.
 */
package com.zenrilia.shufaapp.global;

import android.content.Context;

import com.zenrilia.shufaapp.MainApplication;

import java.io.File;

// 根据id获取指定下目录及目录下的文件
public class AppCopybookImageManager {
    public static final AppCopybookImageManager getInstance() {
        return LazyHolder.INSTANCE;
    }

    private AppCopybookImageManager() { }

    /**
     * The holder class is loaded only on the first getInstance call, so the instance is created
     * lazily, and JVM class initialization creates it once without explicit locking.
     */
    private static class LazyHolder {
        private static final AppCopybookImageManager INSTANCE = new AppCopybookImageManager();
    }

    public File copybookImageDir(Context context, int copybookId)
    {
        return AppFileUtility.copybookImageSaveDir(context, copybookId);
    }

    public File copybookThumbImageDir(Context context, int copybookId)
    {
        return AppFileUtility.copybookThumbImageSaveDir(context, copybookId);
    }

    public File copybookImageFile(Context context, int copybookId, String imageOSSKey) {
        File copybookImageDir = copybookImageDir(context, copybookId);
        // A "/" is added before hashing, so key "a/b.jpg" is hashed as "/a/b.jpg". The thumbnail
        // method below builds the same name, so a full image and its thumbnail differ only by
        // folder.
        String imagePathMD5 = HashLib.md5("/" + imageOSSKey);
        return new File(copybookImageDir, imagePathMD5);
    }

    public File copybookThumbImageFile(Context context, int copybookId, String imageOSSKey) {
        File copybookImageDir = copybookThumbImageDir(context, copybookId);
        String imagePathMD5 = HashLib.md5("/" + imageOSSKey);
        return new File(copybookImageDir, imagePathMD5);
    }

    public File singleCopybookImageDir(Context context, int copybookId) {
        File dir = AppFileUtility.singleCopybookSaveDir(context);
        // The folder name is the hash of the id's decimal text, e.g. id 7 hashes "7". mkdir
        // creates one level only and relies on singleCopybookSaveDir having made the parent.
        String idMD5 = HashLib.md5(String.valueOf(copybookId));
        File dir1 = new File(dir, idMD5);
        if (!dir1.exists()) {
            dir1.mkdir();
        }
        return dir1;
    }

    public File singleCopybookImageFile(Context context, int copybookId, int fileIndex) {
        File dir = singleCopybookImageDir(context, copybookId);
        String indexMD5 = HashLib.md5(String.valueOf(fileIndex));
        return new File(dir, indexMD5);
    }

    public void saveCopybookReadHistory(int copybookId, int readIndex) {
        String saveKey = AppConst.CopybookReadHistoryKeyPre + copybookId;
        UserDefault.standard().setInt(readIndex, saveKey);
        UserDefault.standard().synchronize();
    }

    public int copybookLastReadIndex(int copybookId) {
        String saveKey = AppConst.CopybookReadHistoryKeyPre + copybookId;
        return UserDefault.standard().intValue(saveKey);
    }

    public void saveSingleCopybookLastReadImageId(int copybookId, int imageId) {
        String saveKey = AppConst.singleCopybookLastReadImageIdKeyPre + copybookId;
        UserDefault.standard().setInt(imageId, saveKey);
        UserDefault.standard().synchronize();
    }

    public int singleCopybookLastReadImageId(int copybookId) {
        String saveKey = AppConst.singleCopybookLastReadImageIdKeyPre + copybookId;
        int imageId = UserDefault.standard().intValue(saveKey);
        // Any stored value of zero or below becomes -1, so callers get a single marker for no
        // usable image id.
        if (imageId <= 0) {
            imageId = -1;
        }
        return imageId;
    }

    public void deleteCopybookImages(int copybookId) {
        File dir = copybookImageDir(MainApplication.getContext(), copybookId);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // Only direct children are deleted. The final dir.delete succeeds only once the folder
            // is empty, so a folder that still holds subfolders stays in place.
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        dir.delete();
    }

    public void deleteCopybookThumbImages(int copybookId) {
        File dir = copybookThumbImageDir(MainApplication.getContext(), copybookId);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        dir.delete();
    }

    public void deleteSingleCopybookImages(int copybookId) {
        File dir = singleCopybookImageDir(MainApplication.getContext(), copybookId);
        if (dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                new File(dir, children[i]).delete();
            }
        }
        dir.delete();
    }
}
