/*
 * Builds a forum post from a section, a title, a body and up to nine images, then uploads it. The
 * images live in two parallel lists, one of URIs and one of views, and each view's tag is its
 * index into both lists. refreshViewFrames places every view by absolute margins in a three-column
 * grid, with the add button in the next free cell. A picker field is set while the camera or
 * gallery is open, so activity and permission results can be routed to it. Publishing checks the
 * inputs, compresses the images on an IO thread with RxJava, and then sends the request on the
 * main thread, where the loading indicator is stopped on each outcome.
 */
package com.zenrilia.shufaapp.modules.bbs.modules.publish;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.gson.JsonSyntaxException;
import com.zenrilia.shufaapp.BaseActivity;
import com.zenrilia.shufaapp.MainApplication;
import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.AppShare;
import com.zenrilia.shufaapp.global.AppTheme;
import com.zenrilia.shufaapp.global.AppUtility;
import com.zenrilia.shufaapp.global.models.bbs.BBSSectionItemModel;
import com.zenrilia.shufaapp.global.requests.base.AESDecodedHttpResponseHandler;
import com.zenrilia.shufaapp.global.requests.base.HttpResponse;
import com.zenrilia.shufaapp.global.requests.bbs.BBSPublishRequest;
import com.zenrilia.shufaapp.global.views.AppActionSheet;
import com.zenrilia.shufaapp.global.views.NavigationBar;
import com.zenrilia.shufaapp.global.views.TouchableOpacity;
import com.zenrilia.shufaapp.global.views.imagePicker.CameraImagePicker;
import com.zenrilia.shufaapp.global.views.imagePicker.GalleryImagePicker;
import com.zenrilia.shufaapp.modules.bbs.modules.publishSelectSection.BBSPublishSelectSectionActivity;
import com.zenrilia.shufaapp.modules.bbs.views.BBSDeletableImageView;

import cz.msebera.android.httpclient.Header;

import id.zelory.compressor.Compressor;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BBSPublishActivity extends BaseActivity {

    /**
     * Intent extra key for a BBSSectionItemModel that preselects the section when the page opens.
     */
    public static final String SECTION_KEY = "section_key";

    /**
     * Upper limit on the number of images. appendImages enforces it, and it also decides whether
     * the add button is shown and how tall the container is.
     */
    private static final int maxImageCount = 9;

    /**
     * Stays null until a section arrives, either through the intent or from the section picker;
     * publishButtonClick won't proceed while it is null.
     */
    private BBSSectionItemModel sectionItemModel;

    private NavigationBar navigationBar;

    private TouchableOpacity selectSectionButton;

    private TextView sectionTitleTextView;

    private EditText titleEditText;
    private EditText contentEditText;

    private FrameLayout imagesContainer;

    private TouchableOpacity addImageButton;

    /**
     * Parallel to imageViews: index i in both lists refers to the same image, so every add or
     * remove must touch both lists.
     */
    private ArrayList<Uri> imageUris;

    private ArrayList<BBSDeletableImageView> imageViews;

    /**
     * Non-null only while a picker session is open, and cleared when it finishes or is cancelled.
     */
    private CameraImagePicker cameraImagePicker;
    private GalleryImagePicker galleryImagePicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.bbs_publish_activity);

        this.sectionItemModel = (BBSSectionItemModel)getIntent().getSerializableExtra(SECTION_KEY);
        this.imageUris = new ArrayList<>();
        this.imageViews = new ArrayList<>();

        this.navigationBar = this.findViewById(R.id.navigation_bar);
        this.navigationBar.setListener(new NavigationBar.OnClickListener() {
            @Override
            public void onBackButtonClick(NavigationBar navigationBar) {
                goBack();
            }

            @Override
            public void onLeftButtonClick(NavigationBar navigationBar) {

            }

            @Override
            public void onRightButtonClick(NavigationBar navigationBar) {
                publishButtonClick();
            }
        });

        this.selectSectionButton = this.findViewById(R.id.select_section_button);
        this.selectSectionButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                selectSectionButtonClick();
            }
        });
        this.sectionTitleTextView = this.findViewById(R.id.section_title_text_view);
        if (this.sectionItemModel != null) { // 如果通过intent传过来了section
            this.sectionTitleTextView.setText(this.sectionItemModel.getName());
        }

        this.titleEditText = this.findViewById(R.id.title_edit_text);
        this.contentEditText = this.findViewById(R.id.content_edit_text);

        this.imagesContainer = this.findViewById(R.id.images_container);
        // Lets child views draw outside the container's bounds.
        this.imagesContainer.setClipChildren(false);

        this.addImageButton = this.findViewById(R.id.add_image_button);
        this.addImageButton.setOnClickListener(new TouchableOpacity.OnClickListener() {
            @Override
            public void onClick(TouchableOpacity touchableOpacity) {
                addImageButtonClick();
            }
        });

        // Runs even with no images, so the add button sits in the first cell and the container
        // height is set at once.
        this.refreshViewFrames();
    }

    /**
     * New tags continue from the current count. The loop stops at the limit and drops the extra
     * URIs: with 7 images already shown, passing 4 adds 2 and drops 2.
     */
    public void appendImages(ArrayList<Uri> imageUris) {
        int index = this.imageViews.size();
        for (Uri uri : imageUris) {
            if (this.imageUris.size() >= maxImageCount) {
                break;
            }

            this.imageUris.add(uri);

            BBSDeletableImageView imageView = new BBSDeletableImageView(this);
            imageView.setImageURI(uri);
            // addView gives the view default FrameLayout.LayoutParams, which refreshViewFrames
            // casts and then edits.
            this.imagesContainer.addView(imageView);
            imageView.setViewTag(index);
            imageView.setListener(new BBSDeletableImageView.Listener() {
                @Override
                public void onClickClose(int position) {
                    // The position received here is used directly as the list index in
                    // deleteImage.
                    deleteImage(position);
                }
            });

            this.imageViews.add(imageView);

            index += 1;
        }

        this.refreshViewFrames();
    }

    /**
     * Removes the same index from the container and from both lists, then renumbers the tags.
     * Deleting index 1 of three images turns the old index 2 into 1. Without the renumbering, a
     * later close click would remove the wrong image or go out of range.
     */
    private void deleteImage(int position) {
        BBSDeletableImageView imageView = this.imageViews.get(position);
        this.imagesContainer.removeView(imageView);

        this.imageViews.remove(position);
        this.imageUris.remove(position);

        int index = 0;
        for (BBSDeletableImageView imageView2 : this.imageViews) {
            imageView2.setViewTag(index);

            index += 1;
        }

        this.refreshViewFrames();
    }

    /**
     * Each cell is (screen width − 2·bigSpace − gaps) / 3, capped at 200dp. At 1080px wide and
     * density 3: (1080 − 72) / 3 = 336px, which is under the 600px cap. Image i then sits at left
     * = 36 + (i%3)·336 and top = 30 + (i/3)·336.
     */
    private void refreshViewFrames() {
        float smallSpace = 10f * AppTheme.screenDensity();
        float bigSpace = 12f * AppTheme.screenDensity();
        // Zero, so the cells touch; the term stays in every formula, so a gap set here flows
        // through.
        float innerSpace = 0 * AppTheme.screenDensity();

        // 每个图片的宽度
        int columnsCount = 3;
        float imageViewWidth = (AppUtility.screenWidth(this) - 2f * bigSpace - (columnsCount  - 1) * innerSpace) / columnsCount;
        final float maxImageViewWidth = 200 * AppTheme.screenDensity();
        if (imageViewWidth > maxImageViewWidth) {
            imageViewWidth = maxImageViewWidth;
        }

        // top and left always point at the next free cell, so after the loop they give the add
        // button's position.
        float top = smallSpace, left = bigSpace;
        for (int index = 0; index < this.imageViews.size(); index++) {
            BBSDeletableImageView imageView = this.imageViews.get(index);

            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)imageView.getLayoutParams();
            params.topMargin = (int)top;
            params.leftMargin = (int)left;
            params.width = params.height = (int)imageViewWidth;
            imageView.setLayoutParams(params);

            // After the third column, the next cell starts a new row at the left edge.
            if (index % columnsCount == columnsCount - 1) { // 当前图片是本行最后一个图片
                top += imageViewWidth + innerSpace;
                left = bigSpace;
            } else {
                left += imageViewWidth + innerSpace;
            }
        }

        // 添加按钮：如果当前图片总数量小于9就要显示添加按钮，但顺序是最后一个
        this.addImageButton.setVisibility((this.imageViews.size() < maxImageCount) ? View.VISIBLE : View.INVISIBLE);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams)this.addImageButton.getLayoutParams();
        params.topMargin = (int)top;
        params.leftMargin = (int)left;
        params.width = params.height = (int)imageViewWidth;
        this.addImageButton.setLayoutParams(params);

        // 改变imagesContainer的高度
        float imagesContainerHeight = 0;
        // Below the limit, the height includes the add button's row. With 4 images of 336px: top =
        // 366, so 366 + 336 + 30 = 732. With 9 images, top has already passed the third row: 30 +
        // 3·336 = 1038, so the height is 1038 + 30 = 1068.
        if (this.imageViews.size() < maxImageCount) {
            imagesContainerHeight = top + (imageViewWidth + smallSpace);
        } else {
            imagesContainerHeight = top - innerSpace + smallSpace;
        }
        // The cast requires the container's parent to be a LinearLayout.
        LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams)this.imagesContainer.getLayoutParams();
        params2.height = (int)imagesContainerHeight;
        this.imagesContainer.setLayoutParams(params2);
    }

    private void selectSectionButtonClick() {
        Intent intent = new Intent(this, BBSPublishSelectSectionActivity.class);
        // Request code 100 is the one onActivityResult checks for the returned section.
        startActivityForResult(intent, 100);
    }

    private void addImageButtonClick() {
        AppActionSheet actionSheet = new AppActionSheet();
        actionSheet.setTitle("选取图片");

        AppActionSheet.ActionItem cameraItem = new AppActionSheet.ActionItem("拍照", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                startCameraImagePicker();
            }
        });

        AppActionSheet.ActionItem galleryItem = new AppActionSheet.ActionItem("从相册选择", new AppActionSheet.ActionItemOnClickListener() {
            @Override
            public void onClick() {
                startGalleryImagePicker();
            }
        });

        actionSheet.addActionItem(cameraItem).addActionItem(galleryItem);
        actionSheet.show(this.getSupportFragmentManager(), "ADD_IMAGE_ACTION_SHEET");
    }

    private void startCameraImagePicker() {
        // Kept in a field so the camera's activity and permission results can be routed to it.
        this.cameraImagePicker = new CameraImagePicker();
        this.cameraImagePicker.present(this, new CameraImagePicker.CallBack() {
            @Override
            public void didFinishedPickImage(Uri imageUri) {
                cameraPickImageDidFinished(imageUri);
            }

            @Override
            public void cancelPickImage() {
                cameraPickImageDidCanceled();
            }
        });
    }

    private void cameraPickImageDidFinished(Uri imageUri) {
        ArrayList<Uri> imageUris = new ArrayList<>();
        imageUris.add(imageUri);

        this.appendImages(imageUris);

        this.cameraImagePicker = null;
    }

    private void cameraPickImageDidCanceled() {
        this.cameraImagePicker = null;
    }

    private void startGalleryImagePicker() {
        // Limits the gallery to the slots still free. The literal 9 matches maxImageCount, and
        // appendImages caps the count again anyway.
        this.galleryImagePicker = new GalleryImagePicker().setMaxCount(9 - this.imageUris.size());
        this.galleryImagePicker.present(this, new GalleryImagePicker.CallBack() {
            @Override
            public void didFinishedPickImage(ArrayList<Uri> imageUris) {
                galleryImagePickerDidFinished(imageUris);
            }

            @Override
            public void cancelPickImage() {
                galleryImagePickerDidCanceled();
            }
        });
    }

    private void galleryImagePickerDidFinished(ArrayList<Uri> imageUris) {
        // A null or empty pick adds nothing, but the picker field is still cleared.
        if (imageUris != null && imageUris.size() > 0) {
            this.appendImages(imageUris);
        }

        this.galleryImagePicker = null;
    }

    private void galleryImagePickerDidCanceled() {
        this.galleryImagePicker = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The section result is checked first. Any other result goes to each picker that is
        // non-null.
        if (requestCode == 100 && resultCode == RESULT_OK) { // 选择板块之后返回的数据
            BBSSectionItemModel sectionItemModel = (BBSSectionItemModel)(data.getSerializableExtra("section"));
            this.sectionItemModel = sectionItemModel;
            this.sectionTitleTextView.setText(sectionItemModel.getName());
        } else {
            if (this.cameraImagePicker != null) {
                this.cameraImagePicker.onActivityResult(requestCode, resultCode, data);
            }

            if (this.galleryImagePicker != null) {
                this.galleryImagePicker.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (this.cameraImagePicker != null) {
            this.cameraImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

        if (this.galleryImagePicker != null) {
            this.galleryImagePicker.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // 点击发布按钮
    private void publishButtonClick() {
        // Checks run in order: section, then title, then content. The first failure shows a toast
        // and returns, and a missing title or content also opens the keyboard on that field.
        if (this.sectionItemModel == null) {
            AppShare.shareInstance().showToast(this, "请先选择发表到哪个圈子~");
            return;
        }

        // Trimmed, so text made only of whitespace counts as empty.
        final String title = this.titleEditText.getText().toString().trim();
        final String content = this.contentEditText.getText().toString().trim();

        if (title.length() <= 0) {
            AppShare.shareInstance().showToast(this, "请填写标题");

            AppUtility.showSoftInputFromWindow(this, this.titleEditText);
            return;
        }

        if (content.length() <= 0) {
            AppShare.shareInstance().showToast(this, "请填写主题内容");

            AppUtility.showSoftInputFromWindow(this, this.contentEditText);
            return;
        }

        AppUtility.hideSoftInputFromWindow(this, this.titleEditText);
        AppUtility.hideSoftInputFromWindow(this, this.contentEditText);
        AppShare.shareInstance().startLoading(this, "发表中...");

        // 压缩图片
        final BBSPublishActivity activity = this;
        // The same list object as the field, read later on the IO thread.
        final ArrayList<Uri> finalSelectedImageUrls = this.imageUris;
        // Compression runs on Schedulers.io() and the result is delivered on the main thread, so
        // sendPublishRequest and the toasts run on the UI thread. With no images, an empty list is
        // emitted and the post is sent without images.
        Observable.create(new ObservableOnSubscribe<List<File>>() {
            @Override
            public void subscribe(ObservableEmitter<List<File>> emitter) {
                try {
                    ArrayList<File> imageFiles = new ArrayList<>();
                    for (Uri uri : finalSelectedImageUrls) {
                        // The URI's path is used directly as a file path.
                        File imageFile = new File(uri.getPath());
                        // Each image is scaled to fit within 800×800 and re-encoded at quality 80
                        // into a new file.
                        File newImageFile = new Compressor(activity)
                                .setMaxWidth(800)
                                .setMaxHeight(800)
                                .setQuality(80).compressToFile(imageFile);
                        imageFiles.add(newImageFile);
                    }

                    emitter.onNext(imageFiles);
                } catch (Exception ex) {
                    // One failing image stops the whole batch, and onError then stops the loading
                    // indicator.
                    emitter.onError(ex);
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<List<File>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<File> value) {
                sendPublishRequest(title, content, value);
            }

            @Override
            public void onError(Throwable e) {
                AppShare.shareInstance().stopLoading();
                AppShare.shareInstance().showLongToast(activity, "处理图片出错");
            }

            @Override
            public void onComplete() {

            }
        });
    }

    // 发起发表帖子的请求
    private void sendPublishRequest(String title, String content, List<File> imageFiles) {
        // The compressed files are turned back into file URIs, the form BBSPublishRequest takes.
        ArrayList<Uri> finalSelectedImageUrls = new ArrayList<>();
        for (File file : imageFiles) {
            finalSelectedImageUrls.add(Uri.fromFile(file));
        }

        BBSPublishRequest.sendRequest(this, title, content, this.sectionItemModel.getId(), finalSelectedImageUrls, new AESDecodedHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                publishSuccess(response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);

                publishFailure(errorResponse);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    // 发表成功
    private void publishSuccess(JSONObject response) {
        // Loading is stopped before parsing, so it is dismissed even if parsing throws.
        AppShare.shareInstance().stopLoading();

        try {
            HttpResponse httpResponse = HttpResponse.parse(response, HttpResponse.class);
            // Code 0 means the post succeeded. The success toast uses the application context
            // because this activity finishes right after; any other code shows the server's msg.
            if (httpResponse.code == 0) {
                AppShare.shareInstance().showToast(MainApplication.getContext(), "发表成功");
                this.finish();
            } else {
                Toast.makeText(this, httpResponse.msg, Toast.LENGTH_SHORT).show();
            }
        } catch (JsonSyntaxException ex) {

        }
    }

    // 发表失败
    private void publishFailure(JSONObject errorResponse) {
        AppShare.shareInstance().stopLoading();

        // Every HTTP failure shows the same message, and errorResponse is not read.
        AppShare.shareInstance().showToast(this, "由于网络原因，发表失败，请重试");
    }

    @Override
    public String getPageName() {
        return "发布帖子";
    }

}
