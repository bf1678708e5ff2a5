/*
 * Pairs a form field name with a file Uri; the upload request attaches the file at that Uri's path
 * under that name.
 */
package com.zenrilia.shufaapp.global.requests.base;

import android.net.Uri;

public class HttpUploadFile {

    private String name;
    private Uri fileUri;

    public String getName() {
        return name;
    }

    public Uri getFileUri() {
        return fileUri;
    }

    public HttpUploadFile(String name, Uri fileUri) {
        this.name = name;
        this.fileUri = fileUri;
    }
}
