/*
 * Serves files through the FileProvider and, when a read-only open of a URI fails, looks for a
 * finished DownloadManager download whose file maps to the same URI under this provider's
 * authority. openFile drives the fallback, openFromDownloads does the matching, and reportFallback
 * records each outcome, including per-download ineligibility, under one random operation id. Every
 * report is written to logcat, but the monitoring event is sent only after privacy consent is
 * stored as agreed. appendErrorChain turns the original error, its causes and any suppressed
 * fallback error into at most four truncated stack entries.
 */
package com.elroren.space;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.elroren.plugin.Common;
import com.elroren.privacy.PrivacyManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CozeFileProvider extends FileProvider {
  private static final String TAG = "CozeFileProvider";
  private static final String METRIC_DOWNLOAD_FALLBACK = "file_provider_download_fallback";

  @NonNull @Override
  public ParcelFileDescriptor openFile(@NonNull Uri uri, @NonNull String mode) throws FileNotFoundException {
    try {
      return super.openFile(uri, mode);
    } catch (FileNotFoundException normalLookupError) {
      // Only the exact mode "r" gets the fallback; "w", "rw" or "rwt" rethrow the original lookup
      // error unchanged.
      if (!"r".equals(mode)) throw normalLookupError;

      String operationId = UUID.randomUUID().toString();
      ParcelFileDescriptor downloadedFile;
      try {
        downloadedFile = openFromDownloads(uri, operationId);
      } catch (FileNotFoundException | RuntimeException fallbackError) {
        // Attaching the fallback error keeps it on the rethrown exception and also puts it into
        // the reported error chain through getSuppressed.
        normalLookupError.addSuppressed(fallbackError);
        reportFallback("failed", operationId, normalLookupError);
        throw normalLookupError;
      }

      // A null result covers both a missing DownloadManager service or cursor and no matching
      // download, so both are reported as not_found.
      if (downloadedFile == null) {
        reportFallback("not_found", operationId, normalLookupError);
        throw normalLookupError;
      }
      reportFallback("recovered", operationId, normalLookupError);
      return downloadedFile;
    }
  }

  @Nullable public final ParcelFileDescriptor openFromDownloads(
      @NonNull Uri requestedUri, @NonNull String operationId) throws FileNotFoundException {
    Context context = getContext();
    DownloadManager downloadManager = context.getSystemService(DownloadManager.class);
    if (downloadManager == null) return null;
    DownloadManager.Query downloadsQuery =
        new DownloadManager.Query().setFilterByStatus(DownloadManager.STATUS_SUCCESSFUL);

    Uri normalizedRequestedUri = requestedUri.buildUpon().clearQuery().fragment(null).build();
    try (Cursor downloads = downloadManager.query(downloadsQuery)) {
      if (downloads == null) return null;

      int localUriColumn = downloads.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI);
      int downloadIdColumn = downloads.getColumnIndexOrThrow(DownloadManager.COLUMN_ID);
      while (downloads.moveToNext()) {
        String localUri = downloads.getString(localUriColumn);
        if (localUri == null) continue;
        Uri downloadedFileUri = Uri.parse(localUri);
        // Only file-scheme local URIs with a path can be turned into a File; content or other
        // schemes are skipped without a report.
        if (!"file".equals(downloadedFileUri.getScheme()) || downloadedFileUri.getPath() == null) continue;

        Uri candidateUri;
        try {
          // Uses the requested URI's authority so the candidate is built with the same path
          // mapping as the URI being opened.
          candidateUri = FileProvider.getUriForFile(
              context, requestedUri.getAuthority(), new File(downloadedFileUri.getPath()));
        } catch (IllegalArgumentException outsideProviderPaths) {
          // This can fire once per successful download outside the provider's paths, so one open
          // can emit many reports sharing the same operation id.
          reportFallback("ineligible_download", operationId, outsideProviderPaths);
          continue;
        }
        if (normalizedRequestedUri.equals(candidateUri)) {
          // The first matching download wins; the cursor is closed by try-with-resources after the
          // descriptor is opened.
          return downloadManager.openDownloadedFile(downloads.getLong(downloadIdColumn));
        }
      }
    }
    return null;
  }

  public final void reportFallback(
      @NonNull String outcome, @NonNull String operationId, @NonNull Throwable originalError) {
    try {
      JSONObject dimensions = new JSONObject()
                                  .put("module", "file")
                                  .put("scene", "file_provider_open")
                                  .put("event_version", "1")
                                  .put("phase", "open")
                                  .put("fallback", "download_manager")
                                  .put("outcome", outcome)
                                  .put("error_kind", originalError.getClass().getSimpleName());

      JSONArray errors = new JSONArray();
      appendErrorChain(errors, originalError);
      for (Throwable secondaryError : originalError.getSuppressed()) appendErrorChain(errors, secondaryError);
      JSONObject logs = new JSONObject().put("operation_id", operationId).put("errors", errors);

      Log.i(TAG, dimensions.toString());
      // Logging happens before the consent check, so the dimensions reach logcat even when no
      // event is sent.
      if (!PrivacyManager.isPrivacyAgreed(getContext())) return;

      Common.monitorEvent(
          METRIC_DOWNLOAD_FALLBACK, dimensions, new JSONObject().put("event_count", 1), logs);
    } catch (Exception reportingError) {
      Log.w(TAG, METRIC_DOWNLOAD_FALLBACK + " reporting_failed", reportingError);
    }
  }

  public static void appendErrorChain(
      @NonNull JSONArray errors, @Nullable Throwable error) throws JSONException {
    Throwable current = error;
    // The limit of four counts entries already in the array, so it spans calls: a main error with
    // three causes fills it and any suppressed error is dropped.
    while (current != null && errors.length() < 4) {
      String stack = Arrays.toString(current.getStackTrace());
      errors.put(new JSONObject()
                     .put("type", current.getClass().getName())
                     .put("stack", stack.substring(0, Math.min(stack.length(), 600))));
      current = current.getCause();
    }
  }
}
