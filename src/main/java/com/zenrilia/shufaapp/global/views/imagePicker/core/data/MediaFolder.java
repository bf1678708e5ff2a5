package com.zenrilia.shufaapp.global.views.imagePicker.core.data;

import java.util.ArrayList;

/**
 * A group of images shown together in the picker: either one device folder or all images.
 */
public class MediaFolder {
    private String folderId;
    private String folderName;
    private ArrayList<MediaFile> mediaFileList;

    public MediaFolder(String folderId, String folderName, ArrayList<MediaFile> mediaFileList) {
        this.folderId = folderId;
        this.folderName = folderName;
        this.mediaFileList = mediaFileList;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public ArrayList<MediaFile> getMediaFileList() {
        return mediaFileList;
    }
}
