package com.zenrilia.shufaapp.global.views.imagePicker.core.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zenrilia.shufaapp.R;
import com.zenrilia.shufaapp.global.views.imagePicker.core.AppCoreImagePicker;
import com.zenrilia.shufaapp.global.views.imagePicker.core.adapter.ImagePickerAdapter;
import com.zenrilia.shufaapp.global.views.imagePicker.core.data.MediaFile;
import com.zenrilia.shufaapp.global.views.imagePicker.core.data.MediaFolder;
import com.zenrilia.shufaapp.global.views.imagePicker.core.listener.MediaLoadCallback;
import com.zenrilia.shufaapp.global.views.imagePicker.core.task.ImageLoadTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker screen started by AppCoreImagePicker: a grid of the device's images, a folder switch
 * and a confirm button. Confirm returns RESULT_OK with the picked absolute paths under
 * "selectItems"; back returns RESULT_CANCELED.
 */
public class ImagePickerActivity extends AppCompatActivity {

    private static final int COLUMNS = 4;

    private int maxCount;
    private TextView titleTextView;
    private TextView confirmButton;
    private TextView folderButton;
    private TextView emptyTextView;
    private RecyclerView recyclerView;
    private ImagePickerAdapter adapter;

    private List<MediaFolder> mediaFolders = new ArrayList<>();
    private ArrayList<String> selectedPaths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_core_image_picker_activity);

        String title = getIntent().getStringExtra(AppCoreImagePicker.EXTRA_TITLE);
        maxCount = getIntent().getIntExtra(AppCoreImagePicker.EXTRA_MAX_COUNT, 1);
        if (maxCount < 1) {
            maxCount = 1;
        }

        titleTextView = findViewById(R.id.title_text_view);
        titleTextView.setText(title != null ? title : "选取图片");
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirm();
            }
        });
        folderButton = findViewById(R.id.folder_button);
        folderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showFolderList();
            }
        });
        emptyTextView = findViewById(R.id.empty_text_view);

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, COLUMNS));
        adapter = new ImagePickerAdapter(this, AppCoreImagePicker.getInstance().getImageLoader(), selectedPaths);
        adapter.setListener(new ImagePickerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(MediaFile mediaFile, int position) {
                toggleSelect(mediaFile, position);
            }
        });
        recyclerView.setAdapter(adapter);

        refreshConfirmButton();
        loadMedia();
    }

    private void loadMedia() {
        // The scan runs on a worker thread; the folders are handed back on the main thread.
        ImageLoadTask task = new ImageLoadTask(this, new MediaLoadCallback() {
            @Override
            public void loadMediaSuccess(final List<MediaFolder> mediaFolderList) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            mediaFolders = mediaFolderList;
                            showFolder(0);
                        }
                    }
                });
            }
        });
        new Thread(task).start();
    }

    private void showFolder(int index) {
        if (mediaFolders == null || index < 0 || index >= mediaFolders.size()) {
            return;
        }
        MediaFolder folder = mediaFolders.get(index);
        folderButton.setText(folder.getFolderName());
        adapter.setMediaFiles(folder.getMediaFileList());
        emptyTextView.setVisibility(folder.getMediaFileList().size() > 0 ? View.INVISIBLE : View.VISIBLE);
    }

    private void showFolderList() {
        if (mediaFolders == null || mediaFolders.size() <= 0) {
            return;
        }
        String[] names = new String[mediaFolders.size()];
        for (int i = 0; i < mediaFolders.size(); i++) {
            MediaFolder folder = mediaFolders.get(i);
            names[i] = folder.getFolderName() + " (" + folder.getMediaFileList().size() + ")";
        }
        new AlertDialog.Builder(this)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        showFolder(which);
                    }
                })
                .show();
    }

    /**
     * A tap on a picked image unpicks it. A new pick beyond maxCount is refused with a toast.
     */
    private void toggleSelect(MediaFile mediaFile, int position) {
        String path = mediaFile.getPath();
        if (selectedPaths.contains(path)) {
            selectedPaths.remove(path);
        } else {
            if (selectedPaths.size() >= maxCount) {
                Toast.makeText(this, "最多只能选择" + maxCount + "张图片", Toast.LENGTH_SHORT).show();
                return;
            }
            selectedPaths.add(path);
        }
        adapter.notifyItemChanged(position);
        refreshConfirmButton();
    }

    private void refreshConfirmButton() {
        confirmButton.setEnabled(selectedPaths.size() > 0);
        confirmButton.setText(selectedPaths.size() > 0
                ? "确定(" + selectedPaths.size() + "/" + maxCount + ")" : "确定");
    }

    private void confirm() {
        if (selectedPaths.size() <= 0) {
            return;
        }
        Intent data = new Intent();
        data.putStringArrayListExtra(AppCoreImagePicker.EXTRA_SELECT_ITEMS, new ArrayList<>(selectedPaths));
        setResult(RESULT_OK, data);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }

    @Override
    public void onBackPressed() {
        cancel();
    }

    @Override
    protected void onDestroy() {
        if (AppCoreImagePicker.getInstance().getImageLoader() != null) {
            AppCoreImagePicker.getInstance().getImageLoader().clearMemoryCache();
        }
        super.onDestroy();
    }
}
