package com.zenrilia.shufaapp.global.views.imagePicker.core.data;

/**
 * One image found on the device: its absolute file path and the folder (bucket) it is in.
 */
public class MediaFile {
    private String path;
    private String folderId;
    private String folderName;

    public MediaFile(String path, String folderId, String folderName) {
        this.path = path;
        this.folderId = folderId;
        this.folderName = folderName;
    }

    public String getPath() {
        return path;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }
}
