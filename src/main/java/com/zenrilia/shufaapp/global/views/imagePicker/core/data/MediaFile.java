package com.zenrilia.shufaapp.global.views.imagePicker.core.data;

/**
 * One image found on the device: its absolute file path, mime type, the folder (bucket) it is in
 * and the time it was taken or added, in milliseconds.
 */
public class MediaFile {
    private String path;
    private String mime;
    private String folderId;
    private String folderName;
    private long dateToken;

    public MediaFile(String path, String mime, String folderId, String folderName, long dateToken) {
        this.path = path;
        this.mime = mime;
        this.folderId = folderId;
        this.folderName = folderName;
        this.dateToken = dateToken;
    }

    public String getPath() {
        return path;
    }

    public String getMime() {
        return mime;
    }

    public String getFolderId() {
        return folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public long getDateToken() {
        return dateToken;
    }
}
