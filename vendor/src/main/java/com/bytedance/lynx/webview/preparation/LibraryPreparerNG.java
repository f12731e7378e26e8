/*
 * Takes the web core through ordered phases until the target phase is reached: get the zip from
 * assets or a download, decompress it, then optimize its dex and write a finish marker. prepare
 * runs preChecks and records delay, sync mode and target in the PrepareInfoNG. It then runs
 * executePrepare inline, on a new thread or as a posted task. executePrepare takes a file lock and
 * a process-wide flag, runs doPrepare's phase loop, and on failure can retry through a fresh
 * preparer. Retry count and the builtin-used flag are static and shared by every instance, and
 * PreparationPrefs keeps the downloaded-file info across runs.
 */
package com.bytedance.lynx.webview.preparation;

import android.content.res.AssetManager;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.WorkerThread;

import com.bytedance.lynx.webview.CoreLoadFailureRecorder;
import com.bytedance.lynx.webview.TTWebSdk;
import com.bytedance.lynx.webview.internal.EventType;
import com.bytedance.lynx.webview.internal.HotReloadManager;
import com.bytedance.lynx.webview.internal.LibraryLoader;
import com.bytedance.lynx.webview.internal.LogManager;
import com.bytedance.lynx.webview.internal.Setting;
import com.bytedance.lynx.webview.internal.TTWebContext;
import com.bytedance.lynx.webview.util.DebugUtil;
import com.bytedance.lynx.webview.util.EnvUtils;
import com.bytedance.lynx.webview.util.FileUtils;
import com.bytedance.lynx.webview.util.PathUtils;

import dalvik.system.DexFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Prepares TTWebView libraries by either downloading them or extracting from assets.
 * This preparer handles the complete lifecycle of library preparation including
 * download, extraction, dex compilation, and finalization.
 */
@WorkerThread
public class LibraryPreparerNG {


    /**
     * Lock file name, created under the base dir; its exclusive lock lets only one prepare run at
     * a time across processes.
     */
    private static final String FILE_LOCK_NAME = "prepare.guard";

    // Synchronization flags
    private static final AtomicBoolean sPrepareRunning = new AtomicBoolean(false);
    /**
     * Set by the first prepareFromAssets that gets past the asset checks, and never cleared, so
     * assets are copied at most once per process.
     */
    private static final AtomicBoolean sHasBuiltinLoaded = new AtomicBoolean(false);
    /**
     * Current retry count for prepare operations.
     * Reset to 0 on successful preparation.
     */
    private static final AtomicInteger sRetryCount = new AtomicInteger(0);
    /**
     * Maximum number of retry attempts allowed.
     */
    private static final int MAX_RETRY_COUNT = Setting.getInstance().prepareRetryMaxCount();

    /**
     * Holds the source info and the current and target phases; the phase loop, the tracker and
     * every error record read or write it.
     */
    private final PrepareInfoNG mCurrentPrepareInfo;
    private final PreparationTracker mTracker;


    /**
     * Creates a preparer from the current settings, or from a previously downloaded file if one exists.
     */
    private LibraryPreparerNG() {
        // Starts from the values in settings. If the process is not running inside TTWebView and a
        // zip named by the stored md5 exists, the stored version, md5 and signature are used
        // instead, and the URL becomes a non-empty marker. That non-empty URL lets
        // validatePrepareParams pass without a real download URL.
        String soVersion = Setting.getInstance().getStringByKey("sdk_upto_so_versioncode");
        String soMd5 = Setting.getInstance().getStringByKey("sdk_upto_so_md5");
        String downloadUrl = Setting.getInstance().getStringByKey("sdk_download_url");
        String signature = Setting.getInstance().getStringByKey("sdk_signdata");

        if (!TTWebContext.isTTWebView() && existsDownloadFile()) {
            soVersion = PreparationPrefs.getInstance().getDownloadedSoVersion();
            soMd5 = PreparationPrefs.getInstance().getDownloadedSoMd5();
            signature = PreparationPrefs.getInstance().getDownloadedSoSignature();
            LogManager.i("[PrepareNG] Use downloaded file. version: " + soVersion);
            downloadUrl = "downloaded";
        }

        this.mCurrentPrepareInfo = new PrepareInfoNG(soVersion, soMd5, downloadUrl, signature);

        // Initialize tracker for performance monitoring
        this.mTracker = new PreparationTracker(mCurrentPrepareInfo);
    }

    /**
     * Each call builds a new instance, so the settings and stored prefs are read again;
     * retryPrepare depends on this.
     */
    public static LibraryPreparerNG create() {
        return new LibraryPreparerNG();
    }

    public PrepareInfoNG getPrepareInfo() {
        return mCurrentPrepareInfo;
    }


    /**
     * Sets the incomplete-download flag before starting. handlePhaseCompleted clears it once
     * DOWNLOADED is reached, so the flag stays set if the run fails first. The run is posted with
     * a 10 ms delay and stops at DOWNLOADED.
     */
    public void preDownload() {
        setDownloadTaskIncomplete(true);
        this.prepare(10, false, PrepareInfoNG.PreparePhase.DOWNLOADED);
    }

    /**
     * Defaults the target to COMPILED, the last phase handled in doPrepare.
     */
    public void prepare(long delayMillis, boolean isSync) {
        prepare(delayMillis, isSync, PrepareInfoNG.PreparePhase.COMPILED);
    }

    public void prepare(long delayMillis, boolean isSync, PrepareInfoNG.PreparePhase targetPhase) {
        // When preChecks fails, no details are recorded and nothing runs; preChecks has already
        // told the listener.
        if (!preChecks()) { return; }

        mCurrentPrepareInfo.setPrepareDetails(delayMillis, isSync, TTWebContext.isActiveDownload(),
                targetPhase);
        // Copies the shared retry count into the info so failure records carry the attempt number.
        mCurrentPrepareInfo.setRetryCount(sRetryCount.get());

        // A zero delay runs the whole preparation on the calling thread. Any other value goes
        // through executeAsyncPrepare.
        if (delayMillis == 0) {
            executePrepare();
        } else {
            executeAsyncPrepare(delayMillis, isSync);
        }
    }

    /**
     * Executes the actual prepare operation.
     * This method handles the core preparation logic with proper lock management
     * and resource cleanup.
     */
    private void executePrepare() {
        // Two guards: the file lock covers other processes, and sPrepareRunning covers this one.
        // If either is taken, the request is recorded as a lock failure and dropped; it is not
        // queued.
        FileLockHolder lockHolder = acquireFileLock();
        if (lockHolder == null) {
            LogManager.i("[PrepareNG] A doPrepare() process is already running, skipping this request.");
            // Within one process, tryLock on an already locked region throws
            // OverlappingFileLockException, which acquireFileLock catches and turns into null, so
            // a second in-process request usually stops here.
            CoreLoadFailureRecorder.recordPrepareError(mCurrentPrepareInfo, EventType.PREPARE_DOWNLOAD_LOCK_FAILED);
            return;
        }

        if (!sPrepareRunning.compareAndSet(false, true)) {
            LogManager.i("[PrepareNG] A doPrepare() process is already running, skipping this request.");
            CoreLoadFailureRecorder.recordPrepareError(mCurrentPrepareInfo, EventType.PREPARE_DOWNLOAD_LOCK_FAILED);
            lockHolder.release(); // Release lock if not used
            return;
        }

        boolean success = false;
        try {
            success = doPrepare();
        } catch (Exception e) {
            LogManager.e("[PrepareNG] Error during preparation: " + e);
            TTWebContext.getKernelLoadListener().onFail(4);
            mCurrentPrepareInfo.setErrorMsg("Exception during preparation: " + e);
        } finally {
            // Order matters: the lock and the flag are released before retryPrepare, because a
            // zero-delay retry calls executePrepare again on this thread and must get both.
            mTracker.markCompleted(success);
            lockHolder.release();
            sPrepareRunning.set(false);

            // Handle retry logic if preparation failed
            if (Setting.getInstance().enablePrepareRetry()) {
                if (!success) {
                    // A success resets the counter, so a later failure starts the retry budget
                    // again from zero.
                    retryPrepare();
                } else if (sRetryCount.get() > 0) {
                    // Reset retry count on successful preparation
                    LogManager.i("[PrepareNG] Preparation succeeded after " + sRetryCount.get() + " retries.");
                    sRetryCount.set(0);
                }
            }
        }
    }

    private void executeAsyncPrepare(long delayMillis, boolean isSync) {
        // With isSync true a new thread starts at once and delayMillis is not used. Only the
        // posted path passes the delay.
        if (isSync) {
            new Thread(this::executePrepare).start();
        } else {
            LogManager.i("[PrepareNG] Post Prepare Task to App. delayMillis: " + delayMillis);
            TTWebContext.postDownloadTask(this::executePrepare, delayMillis);
        }
    }

    public PreparationTracker getTracker() {
        return mTracker;
    }

    /**
     * Executes the preparation workflow based on the current PrepareInfo state.
     *
     * @return true if preparation succeeded, false otherwise
     */
    private boolean doPrepare() {
        // Directory creation failures are only logged, so the phases still run and fail later if a
        // path is missing.
        ensureDirectoryExists(mCurrentPrepareInfo.getCoreMd5());

        PrepareInfoNG.PreparePhase currentPhase = mCurrentPrepareInfo.getCurrentPhase();
        LogManager.i("[PrepareNG] Start form phase: " + currentPhase);

        // Process phases sequentially until reaching the target phase
        int maxSteps = PrepareInfoNG.PreparePhase.values().length;
        int stepCounter = 0;
        // The loop reads the current phase again after each success and is capped at the number of
        // phase values, so a phase that never moves forward cannot loop forever.
        while (!mCurrentPrepareInfo.isTargetCompleted() && stepCounter < maxSteps) {
            stepCounter++;
            boolean phaseSuccess = false;

            mTracker.markPhaseStart(currentPhase);

            switch (currentPhase) {
                case NOT_STARTED:
                    // Download or extract from assets
                    phaseSuccess = prepareFromAssets() || SoDownloadManager.create(this).download();
                    if (!phaseSuccess) {
                        TTWebContext.getKernelLoadListener().onFail(1);
                    }
                    break;

                case DOWNLOADED:
                    // Decompress the downloaded file
                    phaseSuccess = DecompressManager.create(this).decompress();
                    if (!phaseSuccess) {
                        TTWebContext.getKernelLoadListener().onFail(2);
                    }
                    break;

                case DECOMPRESSED:
                    // Compile/optimize with dex2oat
                    String coreMd5 = mCurrentPrepareInfo.getCoreMd5();
                    // Both must pass: optimization first, then the marker file; a missing marker
                    // fails the phase just as a failed optimization does.
                    phaseSuccess = dex2Oat(coreMd5) && createDexCompileFinishMarker(coreMd5);
                    if (!phaseSuccess) {
                        TTWebContext.getKernelLoadListener().onFail(3);
                        mCurrentPrepareInfo.setErrorMsg("Compile failed");
                    }
                    break;
                // Any other phase leaves phaseSuccess false, so the run ends as a failure.
                default:
                    LogManager.e("[PrepareNG] Unreachable phase: " + currentPhase);
            }

            mTracker.markPhaseEnd(currentPhase, phaseSuccess);

            if (!phaseSuccess) {
                LogManager.e("[PrepareNG] " + currentPhase + " failed.");
                return false;
            }

            // Called only after a success, before the next phase is read.
            handlePhaseCompleted();
            currentPhase = mCurrentPrepareInfo.getCurrentPhase();
        }

        LogManager.i("[PrepareNG] Preparation completed successfully. Target phase: "
                + mCurrentPrepareInfo.getTargetPhase());
        return true;
    }

    /**
     * Retries the prepare operation after a delay.
     * The delay increases linearly with each retry attempt.
     * Stops retrying if MAX_RETRY_COUNT has been reached.
     */
    private void retryPrepare() {
        // The delay grows linearly. With an original delay of 500 ms the first retry waits 500,
        // the second 1000 and the third 1500. An original delay of 0 gives 0, so the retry runs
        // inline on this thread.
        int currentRetry = sRetryCount.get();

        if (currentRetry >= MAX_RETRY_COUNT) {
            LogManager.e("[PrepareNG] Maximum retry count (" + MAX_RETRY_COUNT + ") reached. Giving up.");
            // The counter goes back to 0 after the limit is hit, so a later failed prepare gets
            // the full retry budget again.
            sRetryCount.set(0); // Reset for next time
            return;
        }

        sRetryCount.incrementAndGet();
        long delayMillis = mCurrentPrepareInfo.getDelayMillis();
        boolean isSync = mCurrentPrepareInfo.isWithoutPost();
        PrepareInfoNG.PreparePhase targetPhase = mCurrentPrepareInfo.getTargetPhase();
        long retryDelayMillis = delayMillis * sRetryCount.get();

        LogManager.i("[PrepareNG] Retry prepare (" + sRetryCount.get() + "/" + MAX_RETRY_COUNT + ") after " + retryDelayMillis + "ms. WithoutPost: " + isSync + ", TargetPhase: " + targetPhase);
        // A new instance reads settings and prefs again, so the retry may use a different source
        // than the failed attempt.
        LibraryPreparerNG.create().prepare(retryDelayMillis, isSync, targetPhase);
    }

    /**
     * Attempts to prepare from assets if builtin is enabled.
     *
     * @return true if successfully prepared from assets, false otherwise
     */
    private boolean prepareFromAssets() {
        try {
            // Needs both a debug build and useBuiltin; otherwise the caller falls through to the
            // download.
            if (!DebugUtil.isDebug() || !useBuiltin()) {
                LogManager.d("[PrepareNG] PrepareFromAssets not allowed: LoadPolicy not allowed or builtin info missing.");
                return false;
            }

            LogManager.i("[PrepareNG] Start preparing from assets.");
            String assetsFileName = PathUtils.getZipFileDownloadName();

            // Check if assets file exists
            if (!FileUtils.isAssetFile(TTWebContext.getInstance().getContext(), assetsFileName)) {
                LogManager.e("[PrepareNG] PrepareFromAssets failed: builtin so not found in assets.");
                return false;
            }

            // Only load builtin once per session
            if (sHasBuiltinLoaded.getAndSet(true)) {
                LogManager.i("[PrepareNG] Skip builtin because it was loaded previously.");
                return false;
            }

            // Copy to download location
            String downloadFileName = PathUtils.getZipFilePath(mCurrentPrepareInfo.getCoreMd5());
            // The asset is copied to the same zip path the download would use, so decompression
            // does not depend on which source was used.
            boolean result = copyAssetsFile2Phone(assetsFileName, downloadFileName);

            LogManager.i("[PrepareNG] PrepareFromAssets: AssetsFileName: " + assetsFileName + " DownloadFile: " + downloadFileName + " Result: " + result);

            return result;
        } catch (Throwable e) {
            LogManager.e("[PrepareNG] Prepare from assets failed", e);
            return false;
        }
    }

    /**
     * Handles successful completion of a preparation phase.
     */
    private void handlePhaseCompleted() {
        // Only after DOWNLOADED is the incomplete-download flag cleared. The final handler runs
        // only when the info reports completion, not after every phase.
        LogManager.i("[PrepareNG] Phase completed: " + mCurrentPrepareInfo.getCurrentPhase());

        // Mark download completion in shared preferences
        if (mCurrentPrepareInfo.getCurrentPhase() == PrepareInfoNG.PreparePhase.DOWNLOADED) {
            setDownloadTaskIncomplete(false);
        }

        // Check if we've reached the final phase
        if (mCurrentPrepareInfo.isCompleted()) {
            handleFinalPhaseCompleted();
        }
    }

    /**
     * Saves the ready version, md5 and host ABI, then notifies the builtin loader when builtin is
     * on, then hot reload, the kernel load listener and the optional init listener.
     */
    private void handleFinalPhaseCompleted() {
        LogManager.i("[PrepareNG] Final phase (COMPILED) completed successfully.");

        // Save loaded information
        TTWebContext.getInstance().getSdkSharedPrefs().saveReadyLoadInfo(
                mCurrentPrepareInfo.getCoreVersion(), mCurrentPrepareInfo.getCoreMd5(), TTWebContext.getHostAbi());

        // Notify TTWebView if using builtin
        if (useBuiltin()) {
            LogManager.i("[PrepareNG] use builtin, notify TTWebViewPrepareFinish.");
            LibraryLoader.notifyTTWebViewPrepareFinish(mCurrentPrepareInfo.getCoreMd5());
        }

        // Notify hot reload and kernel load listeners
        HotReloadManager.notifyDecompressSuccess(TTWebContext.getInstance().getContext(), true);
        TTWebContext.getKernelLoadListener().onSuccess();

        // Notify init listener
        TTWebSdk.InitListener initListener = TTWebContext.getInstance().getInitListener();
        if (initListener != null) {
            initListener.onSoFileUpdateFinished();
        }

    }

    /**
     * Performs pre-checks before attempting to prepare libraries.
     *
     * @return true if preparation should proceed, false otherwise
     */
    private boolean preChecks() {
        // Check if already completed
        if (mCurrentPrepareInfo.isCompleted()) {
            // preChecks runs three checks in order: already done (reported as success), missing
            // params (code -4) and missing ABIs (code -6). Each stopping case notifies the
            // listener, and the last two also record an error.
            LogManager.i("[PrepareNG] No need to prepare. Because already completed. ");
            TTWebContext.getKernelLoadListener().onSuccess();
            return false;
        }

        // Validate parameters
        if (!validatePrepareParams()) {
            LogManager.i("[PrepareNG] No need to prepare. Because URL hasn't been updated. ");
            TTWebContext.getKernelLoadListener().onFail(-4);
            CoreLoadFailureRecorder.recordPrepareError(mCurrentPrepareInfo, EventType.PREPARE_SETTING_NO_NEED);
            return false;
        }

        // Check ABI requirements
        if (!EnvUtils.hasRequireAbis()) {
            LogManager.i("[PrepareNG] Prepare task cancel by abi. ");
            TTWebContext.getKernelLoadListener().onFail(-6);
            CoreLoadFailureRecorder.recordPrepareError(mCurrentPrepareInfo, EventType.PREPARE_ABI_CHECK_FAILED);
            return false;
        }

        return true;
    }

    /**
     * Validates that required parameters are set.
     *
     * @return true if parameters are valid, false otherwise
     */
    private boolean validatePrepareParams() {
        // The result is true only when the md5 is non-empty and either builtin is on or the source
        // URL is non-empty. An empty md5 always fails, even with builtin on.
        boolean hasUrl = TextUtils.isEmpty(mCurrentPrepareInfo.getSourceUrl());
        boolean hasMd5 = !TextUtils.isEmpty(mCurrentPrepareInfo.getCoreMd5());

        return (useBuiltin() || !hasUrl) && hasMd5;
    }

    /**
     * Copies a file from assets to the app's private storage.
     */
    private static boolean copyAssetsFile2Phone(String assetsFileName, String downloadFileName) {
        // The asset is opened before the target file is checked, so a missing asset returns false.
        // An existing non-empty target counts as already copied and is not overwritten. Any error
        // returns false and may leave a partly written file.
        AssetManager assetManager = TTWebContext.getInstance().getContext().getResources().getAssets();

        try (InputStream inputStream = assetManager.open(assetsFileName)) {
            File downloadFile = new File(downloadFileName);
            if (downloadFile.exists() && downloadFile.length() != 0) {
                return true;
            }

            try (FileOutputStream fileOutputStream = new FileOutputStream(downloadFile)) {
                int readBytes;
                byte[] buffer = new byte[1024];
                while ((readBytes = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, readBytes);
                }
                fileOutputStream.flush();
            }
            LogManager.i("[PrepareNG] Copy assets file completed: " + assetsFileName);
            return true;
        } catch (Throwable e) {
            LogManager.e("[PrepareNG] copyAssetsFile2Phone failed. Error: ", e);
            return false;
        }
    }

    private static void ensureDirectoryExists(String coreMd5) {
        // Creates the container and sys-dex dirs for this md5 and the shared data and database
        // dirs.
        createRequiredDir(PathUtils.getContainerPath(coreMd5));
        createRequiredDir(PathUtils.getDataPath());
        createRequiredDir(PathUtils.getDatabasePath());
        createRequiredDir(PathUtils.getSysDexPath(coreMd5));
    }

    private static void createRequiredDir(String path) {
        File file = new File(path);
        if (!file.exists()) {
            if (!file.mkdirs()) {
                LogManager.e("[PrepareNG] Failed to create directory: " + path);
                return;
            }
            LogManager.d("[PrepareNG] Created directory: " + path);
        }
    }

    /**
     * Both the context flag and the "sdk_is_builtin" setting (default false) must be true.
     */
    private static boolean useBuiltin() {
        return TTWebContext.isUseBuiltin() &&
                Setting.getInstance().getBooleanByKey("sdk_is_builtin", false);
    }

    /**
     * Compiles/optimizes the dex files using dex2oat.
     *
     * @param md5 The MD5 hash of the core library
     * @return true if compilation succeeded, false otherwise
     */
    private static boolean dex2Oat(String md5) {
        // The listener is notified before any check, even when the dex file turns out to be
        // missing.
        TTWebContext.getKernelLoadListener().onDex2Oat();

        try {
            if (!FileUtils.checkDexFileExist(md5)) {
                LogManager.e("[dex2Oat] Dex file does not exist for md5: " + md5);
                return false;
            }

            String dexPath = PathUtils.getDexPath(md5);
            PathUtils.getSysDexPath(md5);

            // Android 11+ has built-in dex optimization
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                LogManager.i("[dex2Oat] Android 11+ detected, skipping manual dex optimization");
                return true;
            }

            // For Android O-Q, use DexFile.loadDex to trigger optimization
            LogManager.i("[dex2Oat] Android O-Q detected, using DexFile.loadDex");
            DexFile dexFile = DexFile.loadDex(dexPath, PathUtils.getSysDexPathFull(md5), 0);
            return dexFile != null;
        } catch (Throwable e) {
            LogManager.e("[dex2Oat] Dex optimization failed for md5: " + md5, e);
            return false;
        }
    }

    /**
     * Creates a marker file indicating dex compilation has finished.
     *
     * @param md5 The MD5 hash of the core library
     * @return true if marker was created successfully, false otherwise
     */
    private static boolean createDexCompileFinishMarker(String md5) {
        try {
            File flagFile = new File(PathUtils.getDexCompileFinishPath(md5));
            // createNewFile returns false when the file already exists, and an exception also
            // returns false; both cases fail the DECOMPRESSED phase.
            return flagFile.createNewFile();
        } catch (Exception e) {
            LogManager.e("[PrepareNG] Failed to create dex compilation finish marker", e);
            return false;
        }
    }

    /**
     * Acquires a file lock to ensure only one prepare operation runs at a time.
     *
     * @return FileLockHolder if lock acquired, null otherwise
     */
    private FileLockHolder acquireFileLock() {
        // The lock directory may be created by another process between the two checks, so it is
        // tested again before giving up. Append mode keeps an existing lock file's contents. A
        // null tryLock means another process holds the lock, and the channel is closed so it does
        // not leak.
        FileChannel channel = null;
        try {
            File lockDir = new File(PathUtils.getBaseDirPath());
            if (!lockDir.exists() && !lockDir.mkdirs()) {
                if (!lockDir.exists()) {
                    LogManager.e("[PrepareNG] Failed to create lock directory");
                    return null;
                }
            }

            File lockFile = new File(PathUtils.getBaseDirPath(), FILE_LOCK_NAME);

            FileOutputStream stream = new FileOutputStream(lockFile.getAbsolutePath(), true);
            channel = stream.getChannel();
            FileLock lock = channel.tryLock();

            if (lock != null) {
                return new FileLockHolder(lock, channel);
            }

            // Failed to acquire lock, clean up
            try {
                channel.close();
            } catch (IOException e) {
                LogManager.e("[PrepareNG] Error closing channel after failed lock attempt: " + e);
            }
            return null;
        } catch (Exception e) {
            LogManager.e("[PrepareNG] Error acquiring file lock: " + e);
            // If we have a channel but no lock, we need to close it
            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException closeException) {
                    LogManager.e("[PrepareNG] Error closing channel after exception: " + closeException);
                }
            }
            return null;
        }
    }

    // ====== Shared Preferences Management ======

    public static boolean isDownloadTaskIncomplete() {
        return PreparationPrefs.getInstance().isDownloadTaskIncomplete();
    }

    private static void setDownloadTaskIncomplete(boolean incomplete) {
        PreparationPrefs.getInstance().setDownloadTaskIncomplete(incomplete);
    }

    /**
     * The stored md5 doubles as the zip file key. An empty md5 means nothing was ever recorded, so
     * false is returned without touching the filesystem.
     */
    public static boolean existsDownloadFile() {
        String fileName = PreparationPrefs.getInstance().getDownloadedSoMd5();
        if (fileName.isEmpty()) {
            return false;
        }

        return new File(PathUtils.getZipFilePath(fileName)).exists();
    }

    /**
     * Helper class to manage FileLock lifecycle.
     */
    public static class FileLockHolder {
        /**
         * Kept together so that the lock and the channel it came from are released as a pair.
         */
        private final FileLock lock;
        private final FileChannel channel;

        public FileLockHolder(FileLock lock, FileChannel channel) {
            this.lock = lock;
            this.channel = channel;
        }

        /**
         * The lock is released before the channel is closed. Each step logs its own IOException,
         * so a failed lock release still lets the channel close.
         */
        public void release() {
            if (lock != null) {
                try {
                    lock.release();
                } catch (IOException e) {
                    LogManager.e("[PrepareNG] Error releasing file lock: " + e);
                }
            }

            if (channel != null) {
                try {
                    channel.close();
                } catch (IOException e) {
                    LogManager.e("[PrepareNG] Error closing file channel: " + e);
                }
            }
        }
    }
}
