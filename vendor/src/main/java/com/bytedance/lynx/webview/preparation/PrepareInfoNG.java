/*
 * Describes one core package to prepare: version and md5 from VersionPair, the source URL, the
 * signature and the options of the request. It also derives how far preparation has got by looking
 * at files on disk instead of storing a phase. getCurrentPhase checks the compiled, then
 * decompressed, then downloaded state. isCompleted and isTargetCompleted compare that result with
 * COMPILED or with the requested target phase. Error text, retry count and escape value are set
 * during the run and read back when the run is reported.
 */
package com.bytedance.lynx.webview.preparation;

import com.bytedance.lynx.webview.bean.VersionPair;
import com.bytedance.lynx.webview.util.PathUtils;

import java.io.File;

public class PrepareInfoNG extends VersionPair {
    private long mDelayMillis = 0;
    private boolean mWithoutPost = false;
    private boolean mIsActive = false;
    private int mEscaped = 0;
    private final String mSignature;
    /**
     * Defaults to the last phase, so a request without setPrepareDetails aims for full
     * compilation.
     */
    private PreparePhase mTargetPhase = PreparePhase.COMPILED;
    private final String mSourceUrl;
    private int mRetryCount = 0;
    private String mErrorMsg = "";

    /**
     * isTargetCompleted compares ordinals, so the declaration order must follow the order in which
     * preparation progresses.
     */
    public enum PreparePhase {
        NOT_STARTED, // 0
        DOWNLOADED,  // 1
        DECOMPRESSED,// 2
        COMPILED     // 3
    }

    // Constructor
    public PrepareInfoNG(String coreVersion, String coreMd5, String url, String signature) {
        super(coreVersion, coreMd5);
        this.mSourceUrl = url;
        this.mSignature = signature;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        mErrorMsg = errorMsg;
    }

    public void setPrepareDetails(long delayMillis, boolean withoutPost, boolean isActive, PreparePhase targetPhase) {
        this.mDelayMillis = delayMillis;
        this.mWithoutPost = withoutPost;
        this.mIsActive = isActive;
        this.mTargetPhase = targetPhase;
    }
    public void setEscaped(int escaped) {
        mEscaped = escaped;
    }
    public String getSourceUrl() {
        return mSourceUrl;
    }

    public String getSignature() {
        return mSignature;
    }

    public int getEscaped() {
        return mEscaped;
    }

    public long getDelayMillis() {
        return mDelayMillis;
    }

    public boolean isWithoutPost() {
        return mWithoutPost;
    }

    public boolean isActive() {
        return mIsActive;
    }

    public PreparePhase getTargetPhase() {
        return mTargetPhase;
    }
    /**
     * True when only the download is wanted; the download step uses this to pick the pre-download
     * escape setting.
     */
    public boolean isPreDownload() {
        return mTargetPhase == PreparePhase.DOWNLOADED;
    }

    public void setRetryCount(int retryCount) {
        this.mRetryCount = retryCount;
    }

    public int getRetryCount() {
        return mRetryCount;
    }

    /**
     * Requires both the zip on disk and the md5 stored in preferences after a successful download,
     * so a zip left by an unfinished download does not count.
     */
    private boolean checkDownloadedFiles() {
        File zipFile = new File(PathUtils.getZipFilePath(getCoreMd5()));
        boolean isDownloaded = PreparationPrefs.getInstance().getDownloadedSoMd5().equals(getCoreMd5());
        return zipFile.exists() && isDownloaded;
    }

    /**
     * Only the presence of the finish marker file is checked, not the extracted contents.
     */
    private boolean checkDecompressedFiles() {
        File finishedFile = new File(PathUtils.getFinishPath(getCoreMd5()));
        return finishedFile.exists();
    }

    /**
     * Checks run from the furthest phase back, so a later marker wins even when earlier artifacts
     * such as the zip are gone. Each call touches the file system again.
     */
    public PreparePhase getCurrentPhase() {
        if (checkHasDexFileCompiled()) {
            return PreparePhase.COMPILED;
        }
        if (checkDecompressedFiles()) {
            return PreparePhase.DECOMPRESSED;
        }
        if (checkDownloadedFiles()) {
            return PreparePhase.DOWNLOADED;
        }
        return PreparePhase.NOT_STARTED;
    }

    public boolean isCompleted() {
        return getCurrentPhase() == PreparePhase.COMPILED;
    }
    /**
     * Example: a target of DECOMPRESSED (2) with COMPILED (3) on disk gives true, because any
     * later phase also satisfies an earlier target.
     */
    public boolean isTargetCompleted() {
        return getCurrentPhase().ordinal() >= mTargetPhase.ordinal();
    }
}
