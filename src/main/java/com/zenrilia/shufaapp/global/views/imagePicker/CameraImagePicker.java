/*
 * Takes a photo with the system camera for a host Activity and hands back one image Uri,
 * optionally after cropping it with UCrop. present records the activity and callback, then either
 * starts the camera at once or, on API 23 and later, first checks the camera and storage
 * permissions. The host must forward its onRequestPermissionsResult and onActivityResult calls
 * here, because every request is started on that activity. startCamera creates an empty temp JPEG
 * in the picker save directory and asks the camera to write into it through a FileProvider Uri,
 * which is kept for the result step. Results arrive under two request codes: the camera code leads
 * either to the callback or to a crop, and the crop code delivers the cropped file.
 */
package com.zenrilia.shufaapp.global.views.imagePicker;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.zenrilia.shufaapp.global.AppFileUtility;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.views.AppAlertDialog;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraImagePicker {

    /**
     * Host activity and callback are set by present; the permission, camera and crop steps all use
     * them, so present has to run before any result is forwarded.
     */
    private Activity activity;

    private CallBack callBack;

    /**
     * FileProvider content Uri of the file the camera was told to write into; only its last path
     * segment is reused, when the camera result carries no Uri.
     */
    private Uri mCurrentPhotoUri;

    /**
     * Crop options: when crop is true the photo goes through UCrop with an aspectX:aspectY ratio
     * and a result no larger than maxCropWidth by maxCropHeight, by default 1:1 and 200 by 200.
     */
    private Boolean crop = false;

    private int aspectX = 1;

    private int aspectY = 1;

    private int maxCropWidth = 200;

    private int maxCropHeight = 200;

    private static final int REQUEST_CAMERA_PERMISSION_CODE = 1000;

    private static final int START_CAMERA_REQUEST_CODE = 1001;

    /**
     * cropImage starts UCrop without passing a request code, so this value has to equal the code
     * UCrop reports its result under, or the crop result is never recognised.
     */
    private static final int START_CROP_PIC_REQUEST_CODE = 69;

    public CameraImagePicker setCrop(Boolean crop) {
        this.crop = crop;
        return this;
    }

    public CameraImagePicker setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        return this;
    }

    public CameraImagePicker setMaxCropSize(int maxCropWidth, int maxCropHeight) {
        this.maxCropWidth = maxCropWidth;
        this.maxCropHeight = maxCropHeight;
        return this;
    }

    /**
     * Below API 23 permissions are granted at install time, so the camera starts without a runtime
     * check.
     */
    public void present(Activity activity, CallBack callBack) {
        this.activity = activity;
        this.callBack = callBack;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkCameraPermission();
        } else {
            startCamera();
        }
    }

    /**
     * Codes other than the camera and crop codes are ignored, so the host can forward every result
     * it receives.
     */
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        if (requestCode == START_CAMERA_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri imageUri = null;
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                }
                // 有些机型是没有返回imageUri的，此时使用mCurrentPhotoUri和文件名再拼接一个imageUri
                if (imageUri == null && mCurrentPhotoUri != null) {
                    String fileName = mCurrentPhotoUri.getLastPathSegment();
                    String photoPath = AppFileUtility.imagePickerImageSaveDir(activity).getAbsolutePath() + File.separator + fileName;
                    File imageFile = new File(photoPath);
                    imageUri = Uri.fromFile(imageFile);
                }
                // 是否需要剪裁
                if (crop) {
                    cropImage(imageUri);
                } else {
                    if (callBack != null) {
                        callBack.didFinishedPickImage(imageUri);
                    }
                }
            } else if (resultCode == Activity.RESULT_CANCELED) {
                performCancelCallBack();
            }
        } else if (requestCode == START_CROP_PIC_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // getOutput reads the destination back from the result intent, which is the
                // cropUri chosen in cropImage.
                Uri resultUri = UCrop.getOutput(data);
                if (callBack != null) {
                    callBack.didFinishedPickImage(resultUri);
                }
            } else if (resultCode == UCrop.RESULT_ERROR) {
                Throwable cropError = UCrop.getError(data);
                performCancelCallBack();
            }
        }
    }

    /**
     * If any requested permission is denied, a dialog offers to open this app's system settings
     * page; both of its buttons report a cancel, so the caller is not left waiting.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION_CODE) {
            if (hasAllPermissionsGranted(grantResults)) {
                startCamera();
            } else {
                new AppAlertDialog(activity,
                        "亲爱的书友",
                        "请在“权限管理”菜单打开“相机”和“读写手机存储”的权限才可以使用相机拍照哦，去打开？",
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
     * Only the permissions not yet granted are requested; when both are already held the camera
     * starts without a prompt.
     */
    @TargetApi(23)
    private void checkCameraPermission() {
        List<String> deniedPermissions = new ArrayList<>();
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.CAMERA);
        }
        if (activity.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            deniedPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (deniedPermissions.size() == 0) {
            startCamera();
        } else {
            String[] permissions = new String[deniedPermissions.size()];
            deniedPermissions.toArray(permissions);
            activity.requestPermissions(permissions, REQUEST_CAMERA_PERMISSION_CODE);
        }
    }

    /**
     * An empty grantResults array passes this loop and counts as granted, since only an explicit
     * denial returns false.
     */
    private boolean hasAllPermissionsGranted(@NonNull int[] grantResults) {
        for (int grantResult : grantResults) {
            if (grantResult == PackageManager.PERMISSION_DENIED) {
                return false;
            }
        }
        return true;
    }

    private void startCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no camera app resolves the intent, nothing starts and no callback fires.
        if (takePictureIntent.resolveActivity(activity.getPackageManager()) != null) {
            File photoFile = null;
            // If creating the file throws, the cancel callback fires and photoFile stays null, so
            // the camera is not started.
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File
                performCancelCallBack();
            }
            if (photoFile != null) {
                // The authority must match a FileProvider declared for this package, otherwise
                // getUriForFile throws instead of returning a Uri.
                String authority = AppUtility.getPackageName() + ".fileprovider";
                mCurrentPhotoUri = FileProvider.getUriForFile(activity, authority, photoFile);
                // EXTRA_OUTPUT makes the camera write the picture into photoFile rather than
                // returning it in the result intent.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentPhotoUri);
                activity.startActivityForResult(takePictureIntent, START_CAMERA_REQUEST_CODE);
            }
        }
    }

    private void cropImage(@NonNull Uri originUri) {
        String fileName = originUri.getLastPathSegment();
        String photoPath = AppFileUtility.imagePickerImageSaveDir(activity).getAbsolutePath() + File.separator + fileName;
        File imageFile = new File(photoPath);
        Uri imageUri = Uri.fromFile(imageFile);

        // 创建被剪裁后的图片文件
        File cropImageFile = null;
        try {
            cropImageFile = createCropImageFile();
        } catch (IOException e) {
            // On failure the cancel callback fires and cropImageFile stays null, so UCrop is not
            // started.
            performCancelCallBack();
        }
        if (cropImageFile != null) {
            Uri cropUri = Uri.fromFile(cropImageFile);
            UCrop.of(imageUri, cropUri)
                    .withAspectRatio(aspectX, aspectY)
                    .withMaxResultSize(maxCropWidth, maxCropHeight)
                    .start(activity);
        }
    }

    /**
     * createTempFile inserts a generated number between prefix and suffix and creates the empty
     * file, so two photos taken within the same second still get distinct names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = AppFileUtility.imagePickerImageSaveDir(activity);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        return image;
    }

    /**
     * Same naming scheme as createImageFile but with a CROP_ prefix; UCrop writes the cropped
     * result into this file.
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
     * didFinishedPickImage receives the photo or the cropped file; cancelPickImage covers a
     * cancelled camera, a denied permission, a file-creation failure or a crop error.
     */
    public interface CallBack {
        void didFinishedPickImage(@NonNull Uri imageUri);

        void cancelPickImage();
    }

    /**
     * Checks for null so that a picker presented without a callback still runs.
     */
    private void performCancelCallBack() {
        if (callBack != null) {
            callBack.cancelPickImage();
        }
    }
}
