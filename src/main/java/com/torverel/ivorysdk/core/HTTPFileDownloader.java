/*
 * Downloads one file over HTTP on an AsyncTask background thread and hands the result to native
 * callbacks. RunHTTPFileDownloader starts a task with a file name, URL and cached ETag.
 * doInBackground sends If-None-Match when the file exists locally, and loads from cache through
 * TryLoadDataFromCache when the server ETag matches. Otherwise it reads a 200 body fully into
 * memory for OnHTTPFileDownloaded. Non-200 responses, read failures and caught exceptions end in
 * OnHTTPFileDownloadError.
 */
package com.torverel.ivorysdk.core;

import android.os.AsyncTask;

import androidx.annotation.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPFileDownloader extends AsyncTask<String, Void, Void> {
    /**
     * The argument must be an HTTPFileDownloader or the cast throws ClassCastException;
     * cancel(true) allows interrupting the running thread.
     */
    public static void CancelHTTPFileDownloader(@NonNull Object asyncTaskObject) {
        ((HTTPFileDownloader) asyncTaskObject).cancel(true);
    }

    /**
     * Returns the started task so the caller can later pass it to CancelHTTPFileDownloader.
     */
    public static HTTPFileDownloader RunHTTPFileDownloader(String... params) {
        HTTPFileDownloader task = new HTTPFileDownloader();
        task.execute(params);

        return task;
    }

    @Override
    protected Void doInBackground(String... params) {
        // params must hold at least three entries in this order; eTag may be null or empty to skip
        // the conditional request.
        final String fileName = params[0];
        final String urlString = params[1];
        final String eTag = params[2];
        HttpURLConnection connection = null;

        InputStream inputStream = null;
        URL url = null;

        try {
            url = new URL(urlString);
            connection = (HttpURLConnection) url.openConnection();
            connection.setUseCaches(true);
            connection.setConnectTimeout(10000); // 10 second timeout

            PlatformHelper platformHelper = PlatformHelper.Instance;
            platformHelper.FileExists(platformHelper.GetIvoryDirectory() + fileName);

            // Check if file already exists and use If-None-Match header to use WebCache
            if (
                platformHelper.FileExists(platformHelper.GetIvoryDirectory() + fileName) &&
                    (eTag != null && !eTag.isEmpty())
            ) {
                // Sent only when the local file exists and an ETag is known, so the server can
                // answer 304 without a body.
                connection.setRequestProperty("If-None-Match", eTag);
            }

            connection.connect();

            // A missing or empty ETag header becomes "", which never equals a non-empty cached
            // eTag; example: cached "abc" and server "abc" take the cache path.
            final String cloudETag =
                connection.getHeaderField("ETag") != null &&
                    !connection.getHeaderField("ETag").isEmpty() ?
                    connection.getHeaderField("ETag") : "";

            // If ETag is set and it is the same in both cloud and cache, try to load the data
            // from cache.
            if ((eTag != null && !eTag.isEmpty()) && eTag.equals(cloudETag)) {
                // If the cache load fails, it falls through to the response code check, which
                // reads the body only on 200.
                if (TryLoadDataFromCache(fileName)) {
                    OnHTTPFileLoadedFromCache(fileName);
                    return null;
                }
            }

            // Only 200 carries the file; a 304 reaching this point has no usable body and is
            // reported as an error.
            if (
                connection.getResponseCode() == HttpURLConnection.HTTP_OK
            ) {
                // download the file
                inputStream = connection.getInputStream();
            }
            else {
                OnHTTPFileDownloadError(fileName);
                return null;
            }

            byte[] data = new byte[4096];
            int count;

            ByteArrayOutputStream buffer = new ByteArrayOutputStream();

            try {
                // read returns -1 at end of stream, which ends the loop; a 0 return would end it
                // too.
                while ((count = inputStream.read(data)) > 0) {
                    buffer.write(data, 0, count);
                }

                // size is the length of the collected bytes; for example, 10000 bytes arrive as
                // reads of 4096, 4096 and 1808.
                OnHTTPFileDownloaded(fileName, cloudETag, buffer.toByteArray(), buffer.toByteArray().length);
            } catch (IOException e) {
                PlatformHelper.Instance.LogErrorNative(
                    "Failed while reading bytes from " + url.toExternalForm() + ":" + e.getMessage());

                e.printStackTrace();
                OnHTTPFileDownloadError(fileName);
            }
        } catch (Exception e) {
            // Covers malformed URLs, connection failures and errors from getResponseCode.
            PlatformHelper.Instance.LogErrorNative("Exception when downloading file:\n" + e.getMessage());
            OnHTTPFileDownloadError(fileName);
        } finally {
            // Runs on every path, including the early cache and error returns, closing the stream
            // and disconnecting.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
        }

        return null;
    }

    public native boolean TryLoadDataFromCache(String itemName);
    public native void OnHTTPFileDownloadError(String fileName);
    public native void OnHTTPFileLoadedFromCache(String fileName);
    public native void OnHTTPFileDownloaded(String fileName, String eTag, byte[] fileData, int size);

    public String _url;
}
