package com.zenrilia.shufaapp.global.views.imagePicker.core.listener;

import com.zenrilia.shufaapp.global.views.imagePicker.core.data.MediaFolder;

import java.util.List;

/**
 * Receives the scanned folders. It is called on the thread that ran the scan.
 */
public interface MediaLoadCallback {
    void loadMediaSuccess(List<MediaFolder> mediaFolderList);
}
