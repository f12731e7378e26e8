/*
 * Downloads the core archive described by the preparer's PrepareInfoNG, after two gates: a remote
 * permission check and a device environment check. The permission check computes the escape value,
 * stores it on the prepare info and sends it to the control endpoint. Escape 2 forces the download
 * through whatever the server answers. The archive is then fetched either by a handler the app
 * registered or by the built-in break-resume downloader, into a path derived from the md5. On
 * success the version, md5 and signature are saved to PreparationPrefs, which is what lets
 * PrepareInfoNG later see the DOWNLOADED phase. On failure a DownloadError text is written into
 * the prepare info's error message and a failure event is recorded.
 */
package com.bytedance.lynx.webview.preparation;

import android.os.Bundle;

import androidx.annotation.NonNull;

import com.bytedance.lynx.webview.CoreLoadFailureRecorder;
import com.bytedance.lynx.webview.internal.AppInfo;
import com.bytedance.lynx.webview.internal.AppInfoGetter;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.LogManager;
import com.bytedance.lynx.webview.internal.Setting;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.DownloadUtils;
import com.bytedance.lynx.webview.util.EnvUtils;
import com.bytedance.lynx.webview.util.FileUtils;
import com.bytedance.lynx.webview.util.PathUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SoDownloadManager {
    private static final String DOWNLOAD_ACK_CHECK_API = "https://control.example/cloud_control/download_check";
    /**
     * Both timeouts are in milliseconds, five seconds each, for the permission request.
     */
    private static final int CONNECTION_TIMEOUT = 5 * 1000;
    private static final int READ_TIMEOUT = 5 * 1000;
    private final LibraryPreparerNG mLibraryPreparer;

    public static SoDownloadManager create(LibraryPreparerNG libraryPreparer) {
        return new SoDownloadManager(libraryPreparer);
    }

    private SoDownloadManager(LibraryPreparerNG libraryPreparer) {
        this.mLibraryPreparer = libraryPreparer;
    }

    /**
     * The permission check runs first, so the escape value is stored on the prepare info before
     * anything else can stop the run. The environment failure only sets the error message and
     * records no failure event.
     */
    public boolean download() {
        // First, check if downloading is allowed by the CDN control.
        if (!checkDownloadAllowed()) {
            LogManager.e("[Download] download is not allowed by CDN control.");
            onError(DownloadError.CDN_CONTROL_LIMITED.toString());
            CoreLoadFailureRecorder.recordPrepareError(
                    mLibraryPreparer.getPrepareInfo(),
                    EventType.PREPARE_DOWNLOAD_CDN_LIMITED);
            return false;
        }

        // Second, check if the app environment is suitable for downloading.
        if (!EnvUtils.hasDownloadEnv(TTWebContext.getInstance().getContext())) {
            LogManager.e("[Download] download is not allowed by env.");
            onError(DownloadError.NO_DOWNLOAD_ENV.toString());
            return false;
        }

        // Then, decide which download method to use based on configuration.
        if (useAppDownloadHandler()) {
            return downloadByApp();
        } else {
            // Default to the internal SDK download mechanism.
            return downloadBySdk();
        }
    }

    /**
     * Executes the download using the built-in SDK downloader.
     *
     * @return true if successful, false otherwise.
     */
    private boolean downloadBySdk() {
        try {
            final String md5 = mLibraryPreparer.getPrepareInfo().getCoreMd5();
            final String url = mLibraryPreparer.getPrepareInfo().getSourceUrl();
            final String destPath = PathUtils.getDownloadDestPath(md5);

            LogManager.i("[Download] Start SDK download to: " + destPath);
            CoreLoadFailureRecorder.recordPrepareError(
                    mLibraryPreparer.getPrepareInfo(),
                    EventType.PREPARE_DOWNLOAD_SDK_RUNNING);

            // On success, progress is reported with the total size as both current and total,
            // signalling the download is complete.
            if (DownloadUtils.downloadByBreakResume(url, destPath)) {
                TTWebContext.getKernelLoadListener().onDownloadProgress(
                        DownloadUtils.getTotalSize(), DownloadUtils.getTotalSize());
                onSuccess();
                return true;
            } else {
                LogManager.e("[Download] SDK download failed.");
                onError(DownloadError.SDK_DOWNLOAD_HANDLER_FAILED.toString());
                CoreLoadFailureRecorder.recordPrepareError(
                        mLibraryPreparer.getPrepareInfo(),
                        EventType.PREPARE_DOWNLOAD_SDK_FAILED);
                return false;
            }
        } catch (Exception e) {
            LogManager.e("[Download] SDK download failed. Error: ", e);
            onError(DownloadError.SDK_DOWNLOAD_HANDLER_EXCEPTION.toString());
            CoreLoadFailureRecorder.recordPrepareError(
                    mLibraryPreparer.getPrepareInfo(),
                    EventType.PREPARE_DOWNLOAD_SDK_FAILED);
            return false;
        }
    }


    private boolean downloadByApp() {
        try {
            final String md5 = mLibraryPreparer.getPrepareInfo().getCoreMd5();
            final String url = mLibraryPreparer.getPrepareInfo().getSourceUrl();
            final String destPath = PathUtils.getDownloadDestPath(md5);

            LogManager.i("[Download] Start APP download to: " + destPath);
            CoreLoadFailureRecorder.recordPrepareError(
                    mLibraryPreparer.getPrepareInfo(),
                    EventType.PREPARE_DOWNLOAD_APP_RUNNING);

            // Falls back to 0 when the setting is absent, which also turns on the directory
            // clearing below.
            int sdkDownloadHandlerType = Setting.getInstance().getIntByKey("sdk_download_handler_type", 0);

            Bundle info = new Bundle();
            info.putInt("sdk_download_handler_type", sdkDownloadHandlerType);

            // For handler type 0, clear the container directory before downloading.
            if (sdkDownloadHandlerType == 0) {
                LogManager.i("[Download] SoDownloadManager::downloadByApp() clear directory: " + PathUtils.getContainerPath(md5));
                FileUtils.deleteRecursive(new File(PathUtils.getContainerPath(md5)), false);
            }

            // Any exception from the handler, or from clearing the directory, is caught below and
            // reported as an app download exception.
            final boolean isSuccess = TTWebContext.getDownloadHandler().doDownload(url, destPath, info);

            if (isSuccess) {
                onSuccess();
                return true;
            } else {
                LogManager.e("[Download] APP download failed.");
                onError(DownloadError.APP_DOWNLOAD_HANDLER_FAILED.toString());
                CoreLoadFailureRecorder.recordPrepareError(
                        mLibraryPreparer.getPrepareInfo(),
                        EventType.PREPARE_DOWNLOAD_APP_FAILED);
                return false;
            }
        } catch (Exception e) {
            LogManager.e("[Download] APP download failed. Error: ", e);
            onError(DownloadError.APP_DOWNLOAD_HANDLER_EXCEPTION.toString());
            CoreLoadFailureRecorder.recordPrepareError(
                    mLibraryPreparer.getPrepareInfo(),
                    EventType.PREPARE_DOWNLOAD_APP_FAILED);
            return false;
        }
    }

    /**
     * The md5 saved here is the one PrepareInfoNG.checkDownloadedFiles compares against, so
     * skipping this would keep the phase at NOT_STARTED even with the zip present.
     */
    private void onSuccess() {
        final PrepareInfoNG prepareInfo = mLibraryPreparer.getPrepareInfo();
        PreparationPrefs.getInstance().saveDownloadedSoInfo(
                prepareInfo.getCoreVersion(),
                prepareInfo.getCoreMd5(),
                prepareInfo.getSignature()
        );
    }

    /**
     * Overwrites any earlier message; the tracker reads this value when it builds its report.
     */
    private void onError(String errorMsg) {
        final PrepareInfoNG prepareInfo = mLibraryPreparer.getPrepareInfo();
        prepareInfo.setErrorMsg(errorMsg);
    }

    /**
     * The app handler is used only when all three conditions hold: the setting is on,
     * download-without-delay is off and a handler is registered. Otherwise the SDK downloader is
     * used.
     */
    private boolean useAppDownloadHandler() {
        return Setting.getInstance().getBooleanByKey("sdk_use_app_download_handler", false)
                && !Setting.isDownloadNoDelay()
                && TTWebContext.getDownloadHandler() != null;
    }

    /**
     * Returns false before computing escape when app info is unavailable, leaving the stored
     * escape unchanged. With escape 2 the request is still sent but its answer is ignored; e.g. a
     * server StatusCode of 5 still yields true.
     */
    private boolean checkDownloadAllowed() {
        AppInfoGetter appInfoGetter = TTWebContext.getAppInfoGetter();
        if (appInfoGetter == null) {
            LogManager.e("[Download] checkDownloadAllowed: AppInfoGetter is null.");
            return false;
        }

        AppInfo appInfo = appInfoGetter.getMinimumAppInfo();
        if (appInfo == null) {
            LogManager.e("[Download] checkDownloadAllowed: minimumAppInfo is null.");
            return false;
        }

        int escaped = determineEscape();
        mLibraryPreparer.getPrepareInfo().setEscaped(escaped);
        boolean activeDownload = escaped == 2;
        if (activeDownload) {
            LogManager.i("[Download] escape==2, forcing download regardless of server response.");
        }

        String fullUrl = buildRequestUrl(
                appInfo.getAppId(),
                TTWebContext.getInstance().getLoadSoVersionCode(false),
                mLibraryPreparer.getPrepareInfo().getCoreVersion(),
                appInfo.getUpdateVersionCode(),
                appInfo.getDeviceId(),
                escaped);

        boolean result = performNetworkRequest(fullUrl);
        return activeDownload || result;
    }

    /**
     * Chooses the normal or pre-download escape setting according to the target phase; an active
     * download overrides either one with 2.
     */
    private int determineEscape() {
        int escape = !mLibraryPreparer.getPrepareInfo().isPreDownload() ?
                Setting.getInstance().downloadEscape() : Setting.getInstance().preDownloadEscape();
        boolean activeDownload = TTWebContext.isActiveDownload();

        if (activeDownload)  {
            escape = 2;
        }
        return escape;
    }

    /**
     * Values are appended as given, and escape is the value from determineEscape.
     */
    private String buildRequestUrl(String aid, String currentSoVersion, String upToSoVersion, String appVersionCode, String deviceId, int escaped) {
        return DOWNLOAD_ACK_CHECK_API +
                "?aid=" + aid +
                "&sdk_load_so_versioncode=" + currentSoVersion +
                "&sdk_upto_so_versioncode=" + upToSoVersion +
                "&app_version_code=" + appVersionCode +
                "&did=" + deviceId +
                "&escape=" + escaped;
    }

    /**
     * A POST with no body, since all parameters travel in the query. A non-200 status, a timeout
     * or any exception counts as "not allowed", and the connection is disconnected in every case.
     */
    private boolean performNetworkRequest(String urlString) {
        HttpURLConnection conn = null;
        try {
            URL url = new URL(urlString);
            conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(CONNECTION_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setRequestMethod("POST");

            final int statusCode = conn.getResponseCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                return parseResponse(conn.getInputStream());
            } else {
                LogManager.e("[Download] isDownloadAllowed received status code: " + statusCode);
                return false;
            }
        } catch (Exception e) {
            LogManager.e("[Download] isDownloadAllowed exception: " + e);
            return false;
        } finally {
            if (conn != null) conn.disconnect();
        }
    }

    /**
     * Reads the whole body as UTF-8 and needs a top-level BaseResp object. A missing StatusCode
     * becomes -1 and is denied; e.g. {"BaseResp":{"StatusCode":0}} gives true.
     */
    private boolean parseResponse(InputStream inputStream) {
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;
            while ((length = inputStream.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            String responseString = baos.toString("UTF-8");

            JSONObject jsonResponse = new JSONObject(responseString);
            if (!jsonResponse.has("BaseResp")) {
                LogManager.e("[Download] isDownloadAllowed: BaseResp field not found in response");
                return false;
            }

            JSONObject baseResp = jsonResponse.getJSONObject("BaseResp");
            int statusCode = baseResp.optInt("StatusCode", -1);
            if (statusCode == 0) {
                // 0 means allowed
                return true;
            } else {
                String statusMessage = baseResp.optString("StatusMessage", "unknown");
                LogManager.e("[Download] Download check permit failed due to: " + statusMessage + ", statusCode: " + statusCode);
                return false;
            }
        } catch (Exception e) {
            LogManager.e("[Download] isDownloadAllowed parse response failed: " + e);
            return false;
        }
    }

    /**
     * toString adds a "Download: " prefix; e.g. CDN_CONTROL_LIMITED becomes "Download: CDN
     * control.", the text stored as the prepare error and reported under "error".
     */
    public enum DownloadError {
        CDN_CONTROL_LIMITED("CDN control."),
        NO_DOWNLOAD_ENV("no download env."),
        APP_DOWNLOAD_HANDLER_FAILED("app download failed."),
        APP_DOWNLOAD_HANDLER_EXCEPTION("app download exception."),
        SDK_DOWNLOAD_HANDLER_FAILED("sdk download failed."),
        SDK_DOWNLOAD_HANDLER_EXCEPTION("sdk download exception.");

        private final String description;

        DownloadError(String description) {
            this.description = description;
        }

        @NonNull
        @Override
        public String toString() {
            return "Download: " + description;
        }
    }
}
