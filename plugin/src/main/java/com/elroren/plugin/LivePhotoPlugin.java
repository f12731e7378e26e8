/*
 * Exposes a Capacitor plugin that, on Android, lets the web layer pick a video from the device and
 * save GIFs or videos into the shared media library, while rejecting the Live Photo and GIF-export
 * calls outright. The save calls pass their input string to getFileFromPathOrUri, which downloads
 * remote URLs or copies content URIs into subfolders of the app cache. insertIntoMediaStore then
 * streams the resulting file into a new MediaStore row. Video selection is split in two:
 * selectVideo launches the system picker, and Capacitor later invokes videoPickerResult by name,
 * which reads duration and size from the chosen URI and copies it to the cache. Each failure path
 * settles the call with call.reject and returns.
 */
package com.elroren.plugin;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResult;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.ActivityCallback;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

@CapacitorPlugin(name = "LivePhotoPlugin")
public class LivePhotoPlugin extends Plugin {
    private static final String TAG = "LivePhotoPlugin";

    /**
     * Copy a content:// URI to a temp file under app cache.
     */
    private File copyContentUriToTempFile(Uri uri, String desiredName) throws IOException {
        ContentResolver resolver = getContext().getContentResolver();
        try (InputStream in = new BufferedInputStream(resolver.openInputStream(uri))) {
            File cacheDir = new File(getContext().getCacheDir(), "import");
            if (!cacheDir.exists()) {
                cacheDir.mkdirs();
            }
            // The name comes from desiredName, else the provider's display name, else a timestamp.
            // resolveInsideDir then reduces it to its last segment inside cache/import. An
            // existing file with the same name is overwritten, because FileOutputStream truncates
            // it.
            String fileName = desiredName != null ? desiredName : queryDisplayName(uri);
            if (fileName == null) {
                fileName = "tmp_" + System.currentTimeMillis();
            }
            File out = resolveInsideDir(cacheDir, fileName);
            try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = in.read(buf)) != -1) {
                    os.write(buf, 0, len);
                }
            }
            return out;
        }
    }

    /**
     * Build a file for the last name segment inside the given directory.
     */
    private File resolveInsideDir(File dir, String name) throws IOException {
        // Only the last segment of name is kept, so "sub/clip.gif" becomes dir/clip.gif, and the
        // canonical check rejects whatever still escapes dir. For example, ".." yields dir/..,
        // whose canonical path is the parent and lacks base's trailing separator, so an
        // IOException is thrown. An empty name maps to dir itself and is rejected the same way.
        File out = new File(dir, new File(name).getName());
        // The appended separator stops a sibling directory whose name merely starts with dir's
        // name from passing the prefix test.
        String base = dir.getCanonicalPath() + File.separator;
        if (!out.getCanonicalPath().startsWith(base)) {
            throw new IOException("Invalid file name: " + name);
        }
        return out;
    }

    /**
     * Get file size from URI
     */
    private long getFileSize(Uri uri) {
        // Returns 0 when there is no cursor, no row, no SIZE column, or the query throws, so
        // callers cannot tell an empty file from an unknown size.
        try {
            ContentResolver resolver = getContext().getContentResolver();
            Cursor cursor = resolver.query(uri, null, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                        if (sizeIndex != -1) {
                            return cursor.getLong(sizeIndex);
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting file size", e);
        }
        return 0;
    }

    // Request codes
    private static final int VIDEO_PICK_REQUEST = 1001;

    /**
     * Get video duration from URI
     */
    private long getVideoDuration(Uri uri) {
        try {
            String[] projection = { MediaStore.Video.Media.DURATION };
            ContentResolver resolver = getContext().getContentResolver();
            Cursor cursor = resolver.query(uri, projection, null, null, null);

            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        // getColumnIndexOrThrow throws if the provider lacks the column; the catch
                        // below turns that into the same 0 result as a missing row. The value is
                        // in milliseconds and is converted by the caller.
                        int durationColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);
                        return cursor.getLong(durationColumn);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "Error getting video duration", e);
        }
        return 0;
    }

    /**
     * Copy video file to temporary location
     */
    private String copyVideoToTempFile(Uri videoUri) throws Exception {
        // A null stream is reported explicitly here rather than left to fail inside the copy. The
        // copy is always named video_<millis>.mp4 in cache/videos.
        InputStream inputStream = getContext().getContentResolver().openInputStream(videoUri);
        if (inputStream == null) {
            throw new Exception("Cannot open input stream for video");
        }

        // Create temporary file
        File tempDir = new File(getContext().getCacheDir(), "videos");
        if (!tempDir.exists()) {
            tempDir.mkdirs();
        }

        String fileName = "video_" + System.currentTimeMillis() + ".mp4";
        File tempFile = new File(tempDir, fileName);

        // Listing the existing inputStream in the resource header closes it together with the
        // output stream, even when the copy loop throws.
        try (inputStream; FileOutputStream outputStream = new FileOutputStream(tempFile)) {
            byte[] buffer = new byte[8192];
            int bytesRead;

            while ((bytesRead = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, bytesRead);
            }
        }

        return tempFile.getAbsolutePath();
    }

    /**
     * Download an HTTP/HTTPS URL to a temp file under app cache and return it.
     */
    private File downloadHttpToTempFile(String urlStr, String desiredName) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            // Both timeouts are in milliseconds, and the read timeout applies to each read rather
            // than to the whole download.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            conn.setInstanceFollowRedirects(true);
            conn.connect();
            // Any status of 400 or above aborts before the body is read; the finally block still
            // disconnects.
            if (conn.getResponseCode() >= 400) {
                throw new IOException("HTTP error: " + conn.getResponseCode());
            }
            try (InputStream in = new BufferedInputStream(conn.getInputStream())) {
                File cacheDir = new File(getContext().getCacheDir(), "download");
                if (!cacheDir.exists()) {
                    cacheDir.mkdirs();
                }
                String fileName = desiredName;
                if (fileName == null) {
                    // getPath excludes the query string, so "/media/clip.gif" gives "clip.gif". A
                    // path of "/" leaves an empty name and falls back to a timestamp.
                    String path = url.getPath();
                    int idx = path.lastIndexOf('/');
                    fileName = idx >= 0 ? path.substring(idx + 1) : path;
                    if (fileName.isEmpty()) {
                        fileName = "tmp_" + System.currentTimeMillis();
                    }
                }
                File out = resolveInsideDir(cacheDir, fileName);
                try (OutputStream os = new BufferedOutputStream(new FileOutputStream(out))) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = in.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
                return out;
            }
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Resolve a local file from a raw path. Supports:
     * - http:// / https:// -> downloaded to temp
     * - file:// -> mapped path
     * - content:// -> copied to temp
     * - absolute path
     */
    private File getFileFromPathOrUri(String path) {
        if (path == null) return null;
        try {
            // http/https
            if (path.startsWith("http://") || path.startsWith("https://")) {
                Log.d(TAG, "Downloading remote file: " + path);
                return downloadHttpToTempFile(path, null);
            }
            if (path.startsWith("content://")) {
                Uri uri = Uri.parse(path);
                return copyContentUriToTempFile(uri, null);
            }
            if (path.startsWith("file://")) {
                Uri uri = Uri.parse(path);
                // Uri.getPath returns the decoded path, so percent-escapes such as %20 become real
                // characters in the file name.
                return new File(uri.getPath());
            }
            return new File(path);
        } catch (Exception e) {
            Log.e(TAG, "getFileFromPathOrUri error", e);
            return null;
        }
    }

    /**
     * Insert a file into MediaStore and return its Uri.
     */
    private Uri insertIntoMediaStore(File sourceFile, String mimeType, String collectionRelativeDir, String subFolderName) throws IOException {
        ContentResolver resolver = getContext().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, sourceFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        boolean isImage = mimeType != null && mimeType.startsWith("image/");
        // For example, DIRECTORY_PICTURES with subFolderName "GIF" gives "Pictures/<fixed app
        // folder>/GIF". A null subFolderName stops at the app folder.
        String relative = collectionRelativeDir + "/Coze";
        if (subFolderName != null) {
            relative += "/" + subFolderName;
        }
        values.put(MediaStore.MediaColumns.RELATIVE_PATH, relative);
        // Only image/ types go to the Images collection; every other type, including null, goes to
        // the Video collection.
        Uri collection = isImage ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        Uri itemUri = resolver.insert(collection, values);
        if (itemUri == null) return null;
        // copied turns true only after the whole file is written and the stream closed. Any
        // earlier return or exception, including openOutputStream returning null, leaves it false,
        // so the finally block deletes the half-made row.
        boolean copied = false;
        try {
            try (OutputStream os = resolver.openOutputStream(itemUri)) {
                if (os == null) return null;
                try (InputStream is = new BufferedInputStream(new FileInputStream(sourceFile))) {
                    byte[] buf = new byte[8192];
                    int len;
                    while ((len = is.read(buf)) != -1) {
                        os.write(buf, 0, len);
                    }
                }
            }
            copied = true;
            return itemUri;
        } finally {
            if (!copied) resolver.delete(itemUri, null, null);
        }
    }

    /**
     * Try to guess mime type from file extension.
     */
    private String guessMimeType(String name) {
        String ext = null;
        int dot = name.lastIndexOf('.');
        // The dot must exist and not be the last character. "clip.MOV" gives "mov", while "clip."
        // and "clip" give null.
        if (dot >= 0 && dot < name.length() - 1) {
            ext = name.substring(dot + 1).toLowerCase(Locale.US);
        }
        if (ext == null) return null;
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        // These fallbacks apply only when the platform table lacks the extension; a known
        // extension returns the table's value.
        if (mime == null) {
            // Common fallbacks
            if (ext.equals("gif")) return "image/gif";
            if (ext.equals("mp4")) return "video/mp4";
            if (ext.equals("mov")) return "video/quicktime";
        }
        return mime;
    }

    @ActivityCallback
    private void videoPickerResult(PluginCall call, ActivityResult result) {
        // A non-OK result code or a missing result intent is both treated as a cancellation.
        if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null) {
            call.reject("User cancelled video selection");
            return;
        }

        Uri videoUri = result.getData().getData();
        if (videoUri == null) {
            call.reject("No video selected");
            return;
        }

        try {
            // Get video duration and size
            long duration = getVideoDuration(videoUri);
            long fileSize = getFileSize(videoUri);

            // Copy to temporary file
            String tempPath = copyVideoToTempFile(videoUri);

            // Return result
            JSObject result_obj = new JSObject();
            result_obj.put("path", tempPath);
            // The stored duration is in milliseconds, so 12500 ms is reported as 12.5 seconds.
            result_obj.put("duration", duration / 1000.0);
            result_obj.put("size", fileSize);

            call.resolve(result_obj);

        } catch (Exception e) {
            Log.e(TAG, "Error processing selected video", e);
            call.reject("Failed to process selected video: " + e.getMessage());
        }
    }

    /**
     * Rejected unconditionally on Android, as are the selectLivePhoto and exportVideoToGif
     * methods.
     */
    @PluginMethod
    public void createLivePhoto(PluginCall call) {
        // Live Photos are iOS-only, not supported on Android
        call.reject("Live Photo creation is not supported on Android");
    }

    /**
     * Query display name from content Uri.
     */
    private String queryDisplayName(Uri uri) {
        // Every failure here, whether a null cursor, no row, no column or an exception, yields
        // null. copyContentUriToTempFile then falls back to a timestamp name.
        Cursor cursor = null;
        try {
            cursor = getContext().getContentResolver().query(uri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int idx = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (idx >= 0) {
                    return cursor.getString(idx);
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return null;
    }

    @PluginMethod
    public void exportVideoToGif(PluginCall call) {
        // Not supported on Android
        call.reject("Export video to GIF is not supported on Android");
    }

    @PluginMethod
    public void saveGifToAlbum(PluginCall call) {
        String gifPath = call.getString("gifPath");
        if (gifPath == null || gifPath.isEmpty()) {
            call.reject("gifPath parameter is required");
            return;
        }
        try {
            File src = getFileFromPathOrUri(gifPath);
            if (src == null || !src.exists()) {
                call.reject("GIF file not found: " + gifPath);
                return;
            }
            // The MIME type is fixed rather than guessed, so the file always goes to the Images
            // collection under the GIF subfolder, whatever its extension.
            String mime = "image/gif";
            Uri saved = insertIntoMediaStore(src, mime, Environment.DIRECTORY_PICTURES, "GIF");
            if (saved == null) {
                call.reject("Failed to save GIF to album");
                return;
            }
            JSObject res = new JSObject();
            res.put("success", true);
            res.put("uri", saved.toString());
            call.resolve(res);
        } catch (Exception e) {
            Log.e(TAG, "saveGifToAlbum failed", e);
            call.reject("Failed to save GIF to album: " + e.getMessage());
        }
    }

    @PluginMethod
    public void saveVideoToAlbum(PluginCall call) {
        String video = call.getString("video");
        if (video == null || video.isEmpty()) {
            call.reject("video parameter is required");
            return;
        }
        try {
            File src = getFileFromPathOrUri(video);
            if (src == null || !src.exists()) {
                call.reject("Video file not found: " + video);
                return;
            }
            String mime = guessMimeType(src.getName());
            // A guessed type that is missing or not video/ falls back to video/mp4, which also
            // keeps insertIntoMediaStore on the Video collection.
            if (mime == null || !mime.startsWith("video/")) {
                mime = "video/mp4"; // default
            }
            Uri saved = insertIntoMediaStore(src, mime, Environment.DIRECTORY_MOVIES, "Video");
            if (saved == null) {
                call.reject("Failed to save video to album");
                return;
            }
            JSObject res = new JSObject();
            res.put("success", true);
            res.put("uri", saved.toString());
            call.resolve(res);
        } catch (Exception e) {
            Log.e(TAG, "saveVideoToAlbum failed", e);
            call.reject("Failed to save video to album: " + e.getMessage());
        }
    }

    @PluginMethod
    public void selectLivePhoto(PluginCall call) {
        // Live Photos are iOS-only, not supported on Android
        call.reject("Live Photo selection is not supported on Android");
    }

    @PluginMethod
    public void selectVideo(PluginCall call) {
        // Use simple video picker
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("video/*");

        // The string must match the name of the @ActivityCallback method; renaming
        // videoPickerResult without updating it stops the result from reaching the call.
        startActivityForResult(call, intent, "videoPickerResult");
    }
}
