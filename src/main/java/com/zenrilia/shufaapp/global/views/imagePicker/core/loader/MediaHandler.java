package com.zenrilia.shufaapp.global.views.imagePicker.core.loader;

import android.content.Context;

import com.zenrilia.shufaapp.global.views.imagePicker.core.data.MediaFile;
import com.zenrilia.shufaapp.global.views.imagePicker.core.data.MediaFolder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Groups scanned images into folders.
 */
public class MediaHandler {

    public static final String ALL_MEDIA_FOLDER_ID = "-1";

    /**
     * The first folder always holds every image ("全部图片"), even when there are none. Device
     * folders follow in the order their newest image appears in the list.
     */
    public static List<MediaFolder> getImageFolder(Context context, ArrayList<MediaFile> mediaFiles) {
        List<MediaFolder> folders = new ArrayList<>();
        ArrayList<MediaFile> all = new ArrayList<>();
        if (mediaFiles != null) {
            all.addAll(mediaFiles);
        }
        folders.add(new MediaFolder(ALL_MEDIA_FOLDER_ID, "全部图片", all));

        LinkedHashMap<String, MediaFolder> byId = new LinkedHashMap<>();
        for (MediaFile mediaFile : all) {
            String folderId = mediaFile.getFolderId() == null ? "" : mediaFile.getFolderId();
            MediaFolder folder = byId.get(folderId);
            if (folder == null) {
                String name = mediaFile.getFolderName() == null ? "" : mediaFile.getFolderName();
                folder = new MediaFolder(folderId, name, new ArrayList<MediaFile>());
                byId.put(folderId, folder);
            }
            folder.getMediaFileList().add(mediaFile);
        }
        folders.addAll(byId.values());
        return folders;
    }
}
