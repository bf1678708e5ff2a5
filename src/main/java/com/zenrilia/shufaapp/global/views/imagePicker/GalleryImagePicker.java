/*
 * Lets the user choose up to maxCount images through the app's own picker screen and returns them
 * as file Uris, with an optional UCrop step when only one image may be picked. present stores the
 * activity and callback; on API 23 and later it first checks the storage permissions and, if any
 * are missing, explains why in a dialog before requesting them. The host must forward
 * onRequestPermissionsResult and onActivityResult. There, the picker's path list is turned into
 * Uris and either returned as is, or its first entry is cropped and the cropped file is returned
 * as a one-element list. Cancels, denials and crop failures end in cancelPickImage.
 */
package com.zenrilia.shufaapp.global.views.imagePicker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zenrilia.shufaapp.global.AppFileUtility;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.zenrilia.shufaapp.global.views.imagePicker.core.AppCoreImagePicker;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GalleryImagePicker {

    private Activity activity;

    private CallBack callBack;

    /**
     * Upper limit passed to the picker screen; any value above 1 means multi-select, and in that
     * case the crop settings are ignored.
     */
    private int maxCount = 9;

    /**
     * Crop options, used only when maxCount is 1: the crop has an aspectX:aspectY ratio and is no
     * larger than maxCropWidth by maxCropHeight, by default 1:1 and 200 by 200.
     */
    private Boolean crop = false;

    private int aspectX = 1;

    private int aspectY = 1;

    private int maxCropWidth = 200;

    private int maxCropHeight = 200;

    private static final int REQUEST_PERMISSION_CODE = 1000;

    private static final int START_GALLERY_IMAGE_PICKER_REQUEST_CODE = 2000;

    /**
     * cropImage starts UCrop without supplying a request code, so 69 has to equal the code UCrop
     * reports its result under.
     */
    private static final int START_CROP_PIC_REQUEST_CODE = 69;

    /**
     * 设置最大选取图片的数量
     */
    public GalleryImagePicker setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        // Zero or negative counts are raised to 1; for example setMaxCount(0) gives single
        // selection, which also enables cropping when crop is set.
        if (this.maxCount <= 0) {
            this.maxCount = 1;
        }
        return this;
    }

    /**
     * 是否需要剪裁图片，只有maxCount为1时才有效。默认false
     */
    public GalleryImagePicker setCrop(Boolean crop) {
        this.crop = crop;
        return this;
    }

    /**
     * 设置剪裁图片的宽高比
     */
    public GalleryImagePicker setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        return this;
    }

    /**
     * 设置剪裁图片的最大尺寸
     */
    public GalleryImagePicker setMaxCropSize(int maxCropWidth, int maxCropHeight) {
        this.maxCropWidth = maxCropWidth;
        this.maxCropHeight = maxCropHeight;
        return this;
    }

    public void present(final Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        // Below API 23 storage permissions come with the install, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // API 23之后获取相册图片需要申请读写权限
            checkPermission();
        } else {
            startImagePicker();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == START_GALLERY_IMAGE_PICKER_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                List<String> pathList = data.getStringArrayListExtra("selectItems");
                ArrayList<Uri> uriList = new ArrayList<>();
                for (String path : pathList) {
                    uriList.add(Uri.fromFile(new File(path)));
                }
                // 多选或者不需要从相册中剪裁图片的情况，回调uri的集合，若为单选且需要剪裁图片，则走剪裁图片逻辑后在回调uri的集合
                if (maxCount > 1) {
                    // 多选，直接回调数组
                    if (callBack != null) {
                        callBack.didFinishedPickImage(uriList);
                    }
                } else {
                    // 单选，需要时先剪裁
                    if (crop) {
                        // Only the first Uri is cropped; an empty list skips cropping.
                        if (!uriList.isEmpty()) {
                            cropImage(uriList.get(0));
                        }
                    } else {
                        if (callBack != null) {
                            callBack.didFinishedPickImage(uriList);
                        }
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                performCancelCallBack();
            }
        } else if (requestCode == START_CROP_PIC_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The single cropped Uri is wrapped in a list so that both paths share the same
                // callback signature.
                Uri resultUri = UCrop.getOutput(data);
                if (callBack != null) {
                    ArrayList<Uri> array = new ArrayList<>();
                    array.add(resultUri);
                    if (callBack != null) {
                        callBack.didFinishedPickImage(array);
                    }
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(data);
                performCancelCallBack();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                performCancelCallBack();
            }
        }
    }

    private void startImagePicker() {
        // The settings are applied to the object from getInstance on every launch, so a changed
        // maxCount takes effect the next time the picker opens.
        AppCoreImagePicker.getInstance()
                .setTitle("选取图片")
                .setMaxCount(maxCount)
                .setImageLoader(new GlideLoader())
                .start(activity, START_GALLERY_IMAGE_PICKER_REQUEST_CODE);
    }

    /**
     * originUri is passed to UCrop unchanged, because the picker's results were already built from
     * file paths.
     */
    private void cropImage(Uri originUri) {
        // 创建被剪裁后的图片文件
        File cropImageFile = null;
        try {
            cropImageFile = createCropImageFile();
        } catch (IOException e) {
        }
        // A failed file creation, swallowed above, leaves cropImageFile null and is reported by
        // the else branch below.
        if (cropImageFile != null) {
            Uri cropUri = Uri.fromFile(cropImageFile);
            UCrop.of(originUri, cropUri)
                    .withAspectRatio(aspectX, aspectY)
                    .withMaxResultSize(maxCropWidth, maxCropHeight)
                    .start(activity);
        } else {
            performCancelCallBack();
        }
    }

    /**
     * createTempFile inserts a generated number between prefix and suffix and creates the empty
     * file UCrop will write into, so crops started within the same second get distinct names.
     */
    private File createCropImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "CROP_JPEG_" + timeStamp + "_";
        File storageDir = AppFileUtility.imagePickerImageSaveDir(activity);

        File newFile = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return newFile;
    }

    /**
     * This runs after the explanation dialog has led to a system request. If every permission is
     * granted the picker opens; any denial shows a second dialog, where confirm opens this app's
     * settings page and both buttons report a cancel.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (hasAllPermissionsGranted(grantResults)) {
                startImagePicker();
            } else {
                new AppAlertDialog(activity,
                        "亲爱的书友",
                        "您没有授权“读写手机存储”的权限，所以无法选取图片，去设置中打开权限？",
                        new AppAlertDialog.ActionItem("确定", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + activity.getPackageName()));
                                activity.startActivity(intent);
                                performCancelCallBack();
                            }
                        }),
                        new AppAlertDialog.ActionItem("取消", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                            @Override
                            public void onClick() {
                                performCancelCallBack();
                            }
                        })
                ).show();
            }
        }
    }

    /**
     * Missing permissions are collected first, and the explanation dialog appears only when at
     * least one is missing; its confirm button requests just those permissions, which the
     * anonymous listener captures through the final list.
     */
    @TargetApi(23)
    private void checkPermission() {
        final List<String> allPermission = new ArrayList<>();
        if (this.activity.checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            allPermission.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        }
        if (this.activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            allPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (allPermission.size() == 0) {
            startImagePicker();
        } else {
            // 若此时已拥有读取外存的权限，直接启动选图界面，否则提示用户需要授权后再启动选图界面
            new AppAlertDialog(activity,
                    "亲爱的书友",
                    "书法碑帖大全需要您开启“存储权限”才能从相册中选取图片哦~",
                    new AppAlertDialog.ActionItem("确认开启", AppAlertDialog.ActionItemStyle.positive, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            requestAllPermissions(allPermission);
                        }
                    }),
                    new AppAlertDialog.ActionItem("取消", AppAlertDialog.ActionItemStyle.normal, new AppAlertDialog.ActionItemOnClickListener() {
                        @Override
                        public void onClick() {
                            performCancelCallBack();
                        }
                    })).show();
        }
    }

    /**
     * Converts the list into the array form that requestPermissions needs; the answer comes back
     * through onRequestPermissionsResult with REQUEST_PERMISSION_CODE.
     */
    @TargetApi(23)
    private void requestAllPermissions(List<String> allPermission) {
        String[] permissions = new String[allPermission.size()];
        allPermission.toArray(permissions);
        activity.requestPermissions(permissions, REQUEST_PERMISSION_CODE);
    }

    /**
     * didFinishedPickImage receives a list on both delivery paths, including a single picked image
     * or a cropped one.
     */
    public interface CallBack {
        void didFinishedPickImage(@NonNull ArrayList<Uri> imageUris);

        void cancelPickImage();
    }

    /**
     * Checks for null so that the picker works without a callback.
     */
    private void performCancelCallBack() {
        if (callBack != null) {
            callBack.cancelPickImage();
        }
    }

    /**
     * An empty grantResults array counts as granted, since only an explicit denial returns false.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }
}
