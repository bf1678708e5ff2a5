/*
 * Saves a caller-supplied bitmap into the device's public Pictures collection, with a different
 * path depending on platform version. On Android Q and later it inserts a pending MediaStore row,
 * streams the compressed image into it and then clears the pending flag. On older versions it
 * first asks for write-storage permission through AppPermissionRequestService, and writes a file
 * into the public Pictures directory only when every result is both agreed and granted. The bitmap
 * and format stay in fields between saveImage and the asynchronous permission callback. The
 * hosting activity passes its permission results in through onRequestPermissionsResult.
 */
package com.zenrilia.shufaapp.global;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.permissionRequest.AppPermissionPurpose;
import com.zenrilia.shufaapp.global.permissionRequest.AppPermissionRequestService;
import com.zenrilia.shufaapp.global.permissionRequest.AppPermissionResult;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class AppSaveImageToSystemGalleryService {
    private final Activity activity;

    /**
     * Null until the first pre-Q save creates a request; kept so onRequestPermissionsResult can
     * reach it.
     */
    private AppPermissionRequestService permissionRequest;

    /**
     * Held in fields because the pre-Q path saves later, from the permission callback; a new
     * saveImage call before that callback replaces them.
     */
    private Bitmap bitmap;
    private Bitmap.CompressFormat format;

    public AppSaveImageToSystemGalleryService(Activity activity) {
        this.activity = activity;
    }

    public void saveImage(Bitmap bitmap, Bitmap.CompressFormat format) {
        this.bitmap = bitmap;
        this.format = format;

        // From Q on, an app can add its own images to MediaStore without the storage permission,
        // so that path skips the request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            this.saveImageToGalleryQ();
        } else {
            this.startRequestPermission();
        }
    }

    private void startRequestPermission() {
        permissionRequest = new AppPermissionRequestService(activity);
        permissionRequest.addPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, AppPermissionPurpose.saveImageToAlbum
                , activity.getResources().getString(R.string.save_image_to_album_permission_desc))
                .setListener(new AppPermissionRequestService.Listener() {
                    @Override
                    public void finished(ArrayList<AppPermissionResult> results) {
                        requestPermissionFinished(results);
                    }
                }).start();
    }

    /**
     * One false flag in any result clears the matching overall flag; an empty list counts as fully
     * agreed and granted and goes straight to saving.
     */
    private void requestPermissionFinished(ArrayList<AppPermissionResult> results) {
        // Local copy used inside the click listener that opens the system settings page.
        Activity currentActivity = activity;
        boolean isAllAlertAgreed = true;
        boolean isAllPermissionGranted = true;

        for (AppPermissionResult result : results) {
            if (!result.alertAgreed) {
                isAllAlertAgreed = false;
            }
            if (!result.permissionGranted) {
                isAllPermissionGranted = false;
            }
        }
        // A declined in-app explanation is checked before the system grant, so the user sees only
        // the explanation message and the save is dropped.
        if (!isAllAlertAgreed) {
            AppAlertDialog dialog = new AppAlertDialog(activity, "亲爱的书友"
                    , activity.getResources().getString(R.string.save_image_to_album_disagree_alert_desc)
                    , new AppAlertDialog.ActionItem("好的", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {

                }
            }));
            dialog.setMessageGravity(Gravity.START);
            dialog.show();
            return;
        }
        // Permission denied by the system: offer a jump to the app's settings page; nothing is
        // saved either way.
        if (!isAllPermissionGranted) {
            AppAlertDialog dialog = new AppAlertDialog(activity, "亲爱的书友"
                    , activity.getResources().getString(R.string.save_image_to_album_disagree_permission_desc)
                    , new AppAlertDialog.ActionItem("去设置中开启", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {
                    AppPageManager.goToSystemAppSetting(currentActivity);
                }
            })
                    , new AppAlertDialog.ActionItem("我知道了", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                @Override
                public void onClick() {

                }
            }));
            dialog.setMessageGravity(Gravity.START);
            dialog.show();
            return;
        }
        saveImageToGallery();
    }

    /**
     * Name is the MD5 of the current time in milliseconds plus an extension, so two saves within
     * the same millisecond get the same name; a format other than the three listed gets no
     * extension.
     */
    private String oneImageFileName() {
        String hash = HashLib.md5(String.valueOf(System.currentTimeMillis()));
        switch (format) {
            case PNG:
                hash += ".png";
                break;
            case JPEG:
                hash += ".jpg";
                break;
            case WEBP:
                hash += ".webp";
                break;
        }
        return hash;
    }

    /**
     * PNG and WEBP map to their own types; every other format is reported as image/jpeg.
     */
    private String imageMimeType() {
        switch (format) {
            case PNG:
                return "image/png";
            case WEBP:
                return "image/webp";
        }
        return "image/jpeg";
    }

    //region 保存图片到相册
    private void saveImageToGallery() {
        // A null bitmap returns quietly, with no toast.
        if (bitmap == null) {
            return;
        }

        String hash = oneImageFileName();
        OutputStream fos = null;
        try {
            // A failed mkdirs is not checked; it surfaces as an IOException from FileOutputStream
            // below and shows the failure toast.
            File myDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            if (!myDir.exists()) {
                myDir.mkdirs();
            }
            File imageFile = new File(myDir, hash);
            fos = new FileOutputStream(imageFile);
            // Quality 100; compress's boolean result is not read, so the success toast follows
            // whenever no exception is thrown.
            bitmap.compress(format, 100, fos);
            // Scanning the new file registers it with the media store so gallery apps list it; the
            // completion callback does nothing.
            MediaScannerConnection.scanFile(activity, new String[] {imageFile.getAbsolutePath()}, null,
                    (path, uri) -> {});
            AppShare.shareInstance().showToast(activity, "保存相册成功");
        } catch (IOException e) {
            e.printStackTrace();
            AppShare.shareInstance().showToast(activity, "保存相册失败");
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void saveImageToGalleryQ() {
        String fileName = oneImageFileName();
        ContentResolver resolver = activity.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        values.put(MediaStore.Images.Media.MIME_TYPE, imageMimeType());
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        // Marked pending so other apps do not see the entry while its bytes are still being
        // written.
        values.put(MediaStore.Images.Media.IS_PENDING, 1);
        //插入图片信息
        Uri uri = resolver.insert(MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), values);
        // A null uri means the insert failed; nothing is written and no toast is shown.
        if (uri != null) {
            OutputStream fos = null;
            try {
                //保存图片
                fos = resolver.openOutputStream(uri);
                bitmap.compress(format, 100, fos);
                //更新信息
                values.put(MediaStore.Images.Media.IS_PENDING, 0);
                resolver.update(uri, values, null, null);
                AppShare.shareInstance().showToast(activity, "保存相册成功");
            } catch (IOException e) {
                e.printStackTrace();
                //保存失败删除之前的信息
                resolver.delete(uri, null, null);
                AppShare.shareInstance().showToast(activity, "保存相册失败");
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
    //endregion

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Null when no pre-Q request was ever started; results are ignored then.
        if (permissionRequest != null) {
            permissionRequest.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
