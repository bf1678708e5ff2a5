/*
 * Downloads one URL into a local file with loopj's AsyncHttpClient and reports progress, success
 * and failure to an optional Listener. Callers build it with createInstance, chain addHeader and
 * setListener, then call start. Headers are copied into the client only inside start, so later
 * addHeader calls affect only the next start. clear cancels a running request, and the client
 * reference is dropped once the request ends.
 */
package com.zenrilia.shufaapp.global;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

// 自定义Headers, progress, success/failure
public class AppFileDownloader {
    public interface Listener {
        void onProgress(long bytesWritten, long totalSize);
        void onSuccess();
        void onFailure();
    }

    private String url;
    private final Map<String, String> clientHeaderMap;
    private File toFile;
    private AppFileDownloader.Listener listener;

    private AppFileDownloader(String url_, File toFile_) {
        url = url_;
        clientHeaderMap = new HashMap<String, String>();
        toFile = toFile_;
    }

    public static AppFileDownloader createInstance(String url_, File toFile_) {
        return new AppFileDownloader(url_, toFile_);
    }

    public AppFileDownloader addHeader(String headerName, String headerValue) {
        clientHeaderMap.put(headerName, headerValue);
        return this;
    }

    public AppFileDownloader setListener(AppFileDownloader.Listener listenerOnRequest) {
        listener = listenerOnRequest;
        return this;
    }

    private AsyncHttpClient client = null;

    public void start() {
        if (client != null) {
            // Calling start again cancels the earlier request before a new client is made, so one
            // instance runs one download at a time; true lets running requests be interrupted.
            client.cancelAllRequests(true);
            client = null;
        }

        // false turns off the library's NoHttpResponseException workaround; 80 and 443 are the
        // HTTP and HTTPS ports.
        client = new AsyncHttpClient(false, 80, 443);
        Set<Map.Entry<String , String>> set = clientHeaderMap.entrySet();
        for (Map.Entry<String , String> headerItem : set) {
            String headerName = AppUtility.safeString(headerItem.getKey());
            String headerValue = AppUtility.safeString(headerItem.getValue());
            // A header whose name or value comes back from safeString as the empty string is
            // skipped.
            if (!"".equals(headerName) && !"".equals(headerValue)) {
                client.addHeader(headerName, headerValue);
            }
        }
        final AppFileDownloader self = this;
        // FileAsyncHttpResponseHandler writes the response body into toFile, and the overrides
        // pass each event to the private methods below.
        client.get(url, new FileAsyncHttpResponseHandler(toFile) {
            @Override
            public void onSuccess(int statusCode, Header[] headers, File response) {
                self.onSuccess();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {
                self.onFailure();
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                self.onProgress(bytesWritten, totalSize);
            }
        });
    }

    public void clear() {
        if (client != null) {
            client.cancelAllRequests(true);
            client = null;
        }
    }

    private void onSuccess() {
        if (listener != null) {
            listener.onSuccess();
        }
        client = null;
    }

    private void onFailure() {
        if (listener != null) {
            listener.onFailure();
        }
        client = null;
    }

    private void onProgress(long bytesWritten, long totalSize) {
        if (listener != null) {
            listener.onProgress(bytesWritten, totalSize);
        }
    }
}
