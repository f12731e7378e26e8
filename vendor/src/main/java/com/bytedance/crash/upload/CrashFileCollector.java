/*
 * Finds crash records that earlier runs left on disk, groups them by the start UUID of the run
 * that produced them, tells registered crash callbacks about them and then uploads them. collect()
 * drives the flow: scanAllFile builds mCrashMap from the external-log, core-dump, Java-crash and
 * native-crash directories, and notifyCrashOnStart fires the callbacks once. Unless uploading is
 * stopped, doUploadAllEx then reaches realDoUpload, which parses each start's native and external
 * files and uploads native records before Java ones, capping each pass at five uploads through
 * mUploadCount. mUploadAlogRunnable then uploads alog files, deletes the common logs and clears
 * mCrashMap. ASan reports are copied into the native-crash directory and uploaded separately, and
 * the static scanNativeCrash lets a single callback read native records without the shared map.
 */
package com.bytedance.crash.upload;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bytedance.crash.CrashCallbackEx;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.Ensure;
import com.bytedance.crash.NpthBus;
import com.bytedance.crash.NpthCore;
import com.bytedance.crash.alog.AlogUploadManager;
import com.bytedance.crash.anr.AnrManagerNew;
import com.bytedance.crash.constants.FilePath;
import com.bytedance.crash.entity.CrashBody;
import com.bytedance.crash.entity.CustomBody;
import com.bytedance.crash.entity.Header;
import com.bytedance.crash.entity.HeaderCombiner;
import com.bytedance.crash.entity.UploadRequest;
import com.bytedance.crash.java.CrashCatchDispatcher;
import com.bytedance.crash.launch.DeviceUuidFactory;
import com.bytedance.crash.nativecrash.CoredumpAdapter;
import com.bytedance.crash.nativecrash.ExitReasonMonitor;
import com.bytedance.crash.nativecrash.NativeCrashFileManager;
import com.bytedance.crash.nativecrash.NativeFileParser;
import com.bytedance.crash.nativecrash.NativeImpl;
import com.bytedance.crash.nativecrash.TerminateMonitor;
import com.bytedance.crash.runtime.ApmConfig;
import com.bytedance.crash.runtime.CrashInfoCombine;
import com.bytedance.crash.runtime.CrashTime;
import com.bytedance.crash.runtime.LogcatDump;
import com.bytedance.crash.runtime.MonitorCrashInner;
import com.bytedance.crash.runtime.NpthHandlerThread;
import com.bytedance.crash.runtime.ProcessCpuTracker;
import com.bytedance.crash.runtime.ProcessTrack;
import com.bytedance.crash.runtime.RuntimeContext;
import com.bytedance.crash.util.App;
import com.bytedance.crash.util.AppExitInfoUtils;
import com.bytedance.crash.util.FileUtils;
import com.bytedance.crash.util.HardwareUtils;
import com.bytedance.crash.util.LogPath;
import com.bytedance.crash.util.NativeTools;
import com.bytedance.crash.util.Net;
import com.bytedance.crash.util.NpthLog;
import com.bytedance.crash.util.NpthUtil;
import com.bytedance.crash.util.RomUtils;
import com.bytedance.crash.util.Storage;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The single instance comes from getInst and holds the application context; its fields are shared
 * between collect() on the caller's thread and the runnables posted to the NpthHandlerThread
 * default handler.
 */
public final class CrashFileCollector {

    /**
     * Value cached into mUploadCrashCrash when the config is not initialised or disables
     * upload-all; anything other than 1 means first-crash filtering stays on.
     */
    private static final int DEFAULT_UPLOAD_CRASH_CRASH = 0;
    private static final String LOG_TYPE_SHOULD_UPLOAD_CRASH_CRASH = "upload_crash_crash";
    private final Context mContext;

    /**
     * Maps each start UUID to its records. It is null until scanAllFile runs and becomes null
     * again once mUploadAlogRunnable finishes, so the directories are scanned at most once per
     * such cycle.
     */
    private HashMap<String, CrashOneStart> mCrashMap;
    /**
     * Set only by uploadEnd; once true, doUploadAll, realDoUpload and forceUploadWhenCrash return
     * without uploading. It is volatile because forceUploadWhenCrash reads it on another thread.
     */
    private volatile boolean mUploadEnd;
    /**
     * Keeps the on-start callbacks from firing more than once per instance.
     */
    private boolean mNotifyOnStart;
    /**
     * Working list of ASan report files that have no report of the same name under the
     * native-crash directory; collectAsanNativeCrashLog refills and clears it.
     */
    private final List<File> mSaveNotSameAsan = new ArrayList<>();
    /**
     * Tri-state cache for shouldUploadAllCrash: -1 means not decided yet, 1 means upload every
     * crash unchanged, 0 means only the earliest crash keeps its own aid.
     */
    private int mUploadCrashCrash = -1;

    private static volatile CrashFileCollector sInst;

    /**
     * Uploads counted in the current pass. realDoUpload resets it before the native pass, before
     * the Java pass and after both, so each pass admits at most five uploads across all starts.
     */
    private int mUploadCount = 0;

    /**
     * Everything recorded during one app launch, keyed by the start UUID: its Java and native
     * record directories, the earliest crash and per-launch flags that decide whether the shared
     * logs are kept or deleted.
     */
    public static class CrashOneStart {
        String mStartUUID;
        /**
         * Stays null until uploadAlogFiles passes its guards; once non-null, later calls return at
         * once, so alog files are collected at most once per start.
         */
        ArrayList<String> mAlogFileLists;
        public List<CrashInfo> mJavaCrashFiles = new ArrayList<>();
        public List<CrashInfo> mNativeCrashFile = new ArrayList<>();
        /**
         * The crash that keeps its own aid when upload-all is off; every later, non-custom Java
         * crash of the start has its header aid replaced.
         */
        CrashInfo mFirstCrash;
        /**
         * Earliest launch or Java crash by crash time, excluding ANR, custom ("cjava") and names
         * containing "ignore"; it seeds mFirstCrash.
         */
        CrashInfo mFirstJavaCrash;
        NativeFileParser.ParsedInfo mNativeFilesInfo;
        boolean mFirstUpload;
        int mLeakThreadCount;
        String mNetworkType;
        /**
         * Set when a native record is met without network; it keeps the external and core-dump
         * files and stops the alog upload so the next launch can try again.
         */
        boolean mPendingUploadFailed;
        String mProcessName;
        /**
         * 0 means unknown, 1 means the crash body reported alog as initialised, -1 means it
         * reported the opposite; once -1, the value no longer changes.
         */
        int mAlogInited = 0;
        public long mStartTime = -1;
        public int mPid = -1;
        boolean mAlogParsed = false;
        /**
         * True when the external log directory for this UUID is gone; both the alog upload and its
         * report are then skipped.
         */
        boolean mExpired = false;
        long mNotifyJavaCrashCost = 0;
        long mNotifyNativeCrashCost = 0;
        /**
         * Set when any upload of this start fails, so its common logs and alog files are left for
         * a later attempt.
         */
        boolean mKeepCommonLog = false;

        /**
         * Parses the start UUID, whose last character is the trailing "G" that the scanners
         * require. The rest is split on "-": the second part is the start time and the third is
         * the pid. For example "s-500-42G" becomes "s-500-42", giving mStartTime 500 and mPid 42.
         * A missing or unparsable part leaves -1.
         */
        CrashOneStart(String startUUID) {
            mStartUUID = startUUID;
            // An empty string would make substring throw here, so callers pass non-empty names.
            startUUID = startUUID.substring(0, startUUID.length() - 1);
            String[] split = startUUID.split("-");
            if (split.length >= 2) {
                try {
                    // Long.decode also reads "0x"/"#" as hex and a leading "0" as octal, so "010"
                    // gives 8, not 10.
                    mStartTime = Long.decode(split[1]);
                } catch (Throwable ignored) {
                }
            }
            if (split.length >= 3) {
                try {
                    mPid = Integer.decode(split[2]);
                } catch (Throwable ignored) {
                }
            }

        }

        /**
         * Reads the native side files of this start through NativeFileParser, giving it the first
         * native record directory or null when there is none. Starts whose UUID begins with "anr"
         * are skipped and mNativeFilesInfo stays null.
         */
        public void parseNativeFiles() {
            if (mStartUUID.startsWith("anr")) {
                return;
            }
            String nativeCrashDirPath = mNativeCrashFile.isEmpty() ? null : mNativeCrashFile.get(0).mCrashFile.getAbsolutePath();
            mNativeFilesInfo = NativeFileParser.parseAll(
                    mStartUUID,
                    nativeCrashDirPath
            );
            // Kept for the Java pass, which reports it as the leak_threads_count filter.
            mLeakThreadCount = mNativeFilesInfo.mLeakThreadCount;
        }

        /**
         * Does nothing until parseNativeFiles has produced parsed info; realDoUpload calls that
         * first for every start.
         */
        public void filterBody(JSONObject jsonObject) {
            if (mNativeFilesInfo == null) {
                return;
            }
            mNativeFilesInfo.filterCrashBody(jsonObject);
        }

        /**
         * Passes this start's external log directory to CrashInfoCombine.onUpload; "anr" starts
         * are skipped as in parseNativeFiles.
         */
        public void parseExternalFiles() {
            if (mStartUUID.startsWith("anr")) {
                return;
            }
            CrashInfoCombine.onUpload(LogPath.getExternalFilePath(NpthBus.getApplicationContext(), mStartUUID));
        }

        /**
         * Only ever sets mExpired to true; it never clears it.
         */
        void parseAlogFiles() {
            if (!LogPath.getExternalFilePath(NpthBus.getApplicationContext(), mStartUUID).exists()) {
                //external dir 存在才表示UUID未过期，否则已过期
                mExpired = true;
            }
        }

        /**
         * Collects alog files around the crash time of every record that was neither discarded nor
         * dropped, uploads them in one batch and reports the result. The guard returns early when
         * alog was already collected, the start time could not be parsed, an upload failed or is
         * pending, there are no records, or the UUID has expired.
         */
        void uploadAlogFiles() {
            mAlogParsed = true;
            if (mAlogFileLists != null || mStartTime == -1 || mPendingUploadFailed || mKeepCommonLog || (mJavaCrashFiles.isEmpty() && mNativeCrashFile.isEmpty()) || mExpired) {
                return;
            }
            mAlogFileLists = new ArrayList<>();
            // Reported crash type: the type of the last counted record, except that once "launch"
            // is seen it stays. For records java, launch, native the report says "launch".
            String crashType = "null";
            for (CrashInfo crashInfo : mJavaCrashFiles) {
                if (crashInfo.mDiscard || crashInfo.mDisasterDrop) {
                    continue;
                }
                List<String> list = AlogUploadManager.getInstance().collectAlog(crashInfo.mCrashTime, mProcessName);
                if (list != null) {
                    mAlogFileLists.addAll(list);
                }
                if (!CrashType.LAUNCH.getName().equals(crashType)) {
                    crashType = crashInfo.mCrashType.getName();
                }
            }
            for (CrashInfo crashInfo : mNativeCrashFile) {
                if (crashInfo.mDiscard || crashInfo.mDisasterDrop) {
                    continue;
                }
                List<String> list = AlogUploadManager.getInstance().collectAlog(crashInfo.mCrashTime, mProcessName);
                if (list != null) {
                    mAlogFileLists.addAll(list);
                }
                if (!CrashType.LAUNCH.getName().equals(crashType)) {
                    crashType = crashInfo.mCrashType.getName();
                }
            }
            // Nothing is uploaded or reported when no alog file was found for any record.
            if (mExpired || mAlogFileLists.isEmpty() || !mAlogParsed) {
                return;
            }
            String result = AlogUploadManager.uploadAlog(mAlogFileLists, mProcessName);
            // alog_inited is reported as "uncertain" for 0 and as "true" or "false" otherwise.
            MonitorCrashInner.reportCategories("alog_check", "check_result", result, "crash_type", crashType,
                    "alog_inited", mAlogInited == 0 ? "uncertain" : String.valueOf(mAlogInited == 1));
        }
    }

    private CrashFileCollector(Context context) {
        mContext = context;
    }

    /**
     * Scans the Java crash directory with no name filter.
     */
    public static void scanJavaCrashlog(HashMap<String, CrashOneStart> map) {
        scanJavaCrashlog(map, null);
    }

    /**
     * Scans the native crash directory with no name filter.
     */
    public static void scanNativeCrashlog(HashMap<String, CrashOneStart> map) {
        scanNativeCrashlog(map, null);
    }

    /**
     * Adds each usable Java crash record directory to the map under its start UUID. Entries marked
     * duplicated and plain files are deleted. Locked entries and the crash being handled right now
     * are skipped so two threads do not take the same record. An exception for one entry is
     * reported and the loop goes on.
     */
    public static void scanJavaCrashlog(HashMap<String, CrashOneStart> map, FilenameFilter filter) {
        File[] fileArray;
        if (filter == null) {
            fileArray = LogPath.getJavaCrashLogPath(NpthBus.getApplicationContext()).listFiles();
        } else {
            fileArray = LogPath.getJavaCrashLogPath(NpthBus.getApplicationContext()).listFiles(filter);
        }
        // listFiles returns null when the directory is missing or unreadable; nothing is scanned
        // then.
        if (fileArray != null) {
            for (int i = 0; i < fileArray.length; i++) {
                File file = fileArray[i];
                try {
                    if (FileUtils.isDuplicated(file)) {
                        FileUtils.deleteFile(file);
                        continue;
                    }
                    if (FileUtils.hasLock(file) || CrashCatchDispatcher.getInstance().isCurrentCrash(file.getName())) {
                        continue;
                    }// 防止线程扫描同一个文件发生
                    if (file.isFile()) {
                        FileUtils.deleteFile(file);
                        continue;
                    }
                    String name = file.getName();
                    buildJavaCrashInfo(map, file, name);
                } catch (Throwable e) {
                    Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
                }
            }
        }
    }

    /**
     * Adds native crash directories to the map. Here the directory name itself is the start UUID,
     * so it must end in "G". Non-directories, duplicated entries, other names and entries that
     * throw are all deleted.
     */
    public static void scanNativeCrashlog(HashMap<String, CrashOneStart> map, FilenameFilter filter) {
        File[] fileArray;
        if (filter == null) {
            fileArray = LogPath.getNativeCrashDirectory(NpthBus.getApplicationContext()).listFiles();
        } else {
            fileArray = LogPath.getNativeCrashDirectory(NpthBus.getApplicationContext()).listFiles(filter);
        }

        if (fileArray == null || fileArray.length == 0) {
            return;
        }
        for (int i = 0; i < fileArray.length; i++) {
            File file = fileArray[i];
            try {
                if (!file.isDirectory() || FileUtils.isDuplicated(file)) {
                    FileUtils.deleteFile(file);
                    continue;
                }
                String name = file.getName();
                // A start that already has Java records gets the native record added to the same
                // CrashOneStart.
                if (name.endsWith("G")) {
                    CrashOneStart crashOneStart = map.get(name);
                    if (crashOneStart == null) {
                        crashOneStart = new CrashOneStart(name);
                        map.put(name, crashOneStart);
                    }
                    crashOneStart.mNativeCrashFile.add(new CrashInfo(file, CrashType.NATIVE));
                } else {
                    FileUtils.deleteFile(file);
                }

            } catch (Throwable e) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * Parses a Java record name split on "_": part 0 is the crash time, 1 the type, 2 the start
     * UUID, 4 the app start time. The name must end in "G" and have at least five parts, or the
     * directory is deleted. For "1000_java_s-500-42G_x_500_zG" the crash time is 1000, the type
     * JAVA, the start UUID "s-500-42G" and the start time 500.
     */
    private static boolean buildJavaCrashInfo(HashMap<String, CrashOneStart> map, File file, String name) {
        if (!name.endsWith("G")) {
            FileUtils.deleteFile(file);
            return false;
        }
        String[] parts = name.split("_");
        if (parts.length < 5) {
            FileUtils.deleteFile(file);
            return false;
        }
        long crashTime;
        String startUUID;
        CrashType crashType;
        long startTime;
        boolean fromCustom = false;
        try {
            crashTime = Long.parseLong(parts[0]);
            startUUID = parts[2];
            startTime = Long.parseLong(parts[4]);
            // "cjava" counts as JAVA but is flagged custom; any other type word gives a null type,
            // and the record is still kept.
            switch (parts[1]) {
                case "launch":
                    crashType = CrashType.LAUNCH;
                    break;
                case "anr":
                    crashType = CrashType.ANR;
                    break;
                case "java":
                    crashType = CrashType.JAVA;
                    break;
                case "cjava":
                    crashType = CrashType.JAVA;
                    fromCustom = true;
                    break;
                default:
                    crashType = null;
            }
        } catch (Throwable t) {
            // err format
            FileUtils.deleteFile(file);
            // Unparsable numbers delete the directory and are reported, so the bad record is not
            // scanned again.
            Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", new RuntimeException("err format crashTime:" + name));
            return false;
        }


        CrashOneStart crashOneStart = map.get(startUUID);
        if (crashOneStart == null) {
            crashOneStart = new CrashOneStart(startUUID);
            map.put(startUUID, crashOneStart);
        }
        CrashInfo crashInfo = new CrashInfo(file, crashTime, crashType);
        crashInfo.mStartTime = startTime;
        crashInfo.mFromCustom = fromCustom;

        // Keeps the earliest launch or Java crash as mFirstJavaCrash: a record replaces it only
        // when its crash time is strictly smaller, so on a tie the one seen first stays.
        if ((crashOneStart.mFirstJavaCrash == null || crashOneStart.mFirstJavaCrash.mCrashTime > crashInfo.mCrashTime) && crashType != null && crashType != CrashType.ANR && !fromCustom && !name.contains("ignore")) {
            crashOneStart.mFirstJavaCrash = crashInfo;
        }
        crashOneStart.mJavaCrashFiles.add(crashInfo);
        return true;
    }

    /**
     * Creates map entries for external log directories even when no crash record exists, so their
     * common logs are later handled by deleteCommonLog. The core-dump child directory is skipped
     * here and scanned by scanCoreDump. Other plain files, names not ending in "G" and entries
     * that throw are deleted.
     */
    private void scanExternalLog(HashMap<String, CrashOneStart> map) {
        File[] fileArray = LogPath.getExternalFileDir(mContext).listFiles();
        if (fileArray == null || fileArray.length == 0) {
            return;
        }
        for (int i = 0; i < fileArray.length; i++) {
            File file = fileArray[i];
            try {
                if (file.getName().equals("asdawd")) {
                    continue;
                }
                if (!file.isDirectory()) {
                    FileUtils.deleteFile(file);
                    continue;
                }

                String name = file.getName();
                if (name.endsWith("G")) {
                    CrashOneStart crashOneStart = map.get(name);
                    if (crashOneStart == null) {
                        crashOneStart = new CrashOneStart(name);
                        map.put(name, crashOneStart);
                    }

                } else {
                    FileUtils.deleteFile(file);
                }

            } catch (Throwable e) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * Creates map entries for core-dump directories under the external directory's core-dump
     * child, by the same rules as scanExternalLog.
     */
    private void scanCoreDump(HashMap<String, CrashOneStart> map) {
        File coreDumpPath = new File(LogPath.getExternalFileDir(mContext), "asdawd");
        File[] fileArray = coreDumpPath.listFiles();
        if (fileArray == null || fileArray.length == 0) {
            return;
        }
        for (int i = 0; i < fileArray.length; i++) {
            File file = fileArray[i];
            try {
                if (!file.isDirectory()) {
                    FileUtils.deleteFile(file);
                    continue;
                }
                String name = file.getName();
                if (name.endsWith("G")) {
                    CrashOneStart crashOneStart = map.get(name);
                    if (crashOneStart == null) {
                        crashOneStart = new CrashOneStart(name);
                        map.put(name, crashOneStart);
                    }
                } else {
                    FileUtils.deleteFile(file);
                }
            } catch (Throwable e) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * Deletes the simple-crash path outright; the map is not used.
     */
    private void scanSimpleCrash(HashMap<String, CrashOneStart> map) {
        FileUtils.deleteFile(LogPath.getSimpleCrashPath(mContext));
    }

    /**
     * Fills mCrashMap once. The external and core-dump scans run first and only create entries;
     * the Java and native scans then attach records. An exception stops the remaining scans but
     * keeps the partial map.
     */
    private void scanAllFile() {
        if (mCrashMap != null) {
            return;
        }
        mCrashMap = new HashMap<>();
        try {
            scanExternalLog(mCrashMap);
            scanCoreDump(mCrashMap);
            scanJavaCrashlog(mCrashMap);
            scanSimpleCrash(mCrashMap);
            scanNativeCrashlog(mCrashMap);
        } catch (Throwable t) {
            Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
        }
    }


    /**
     * Keeps the first max names in lexicographic order and deletes the rest. With 12 children and
     * max 10, the last two names in sorted order are deleted; names of equal length that start
     * with digits sort by number.
     */
    private static void cleanDirWithMaxNum(File dir, int max) {
        String[] children = dir.list();
        if (children == null || children.length <= max) {
            return;
        }
        try {
            Arrays.sort(children);
            int count = 0;
            for (String file : children) {
                count++;
                if (count <= max) {
                    continue;
                }
                FileUtils.deleteFile(new File(dir, file));
            }
        } catch (Throwable ignored) {

        }
    }

    /**
     * Caps the external, Java-crash and native-crash directories at ten entries each.
     */
    public void doCleanFirst() {
        cleanDirWithMaxNum(LogPath.getExternalFileDir(mContext), 10);
        cleanDirWithMaxNum(LogPath.getJavaCrashLogPath(mContext), 10);
        cleanDirWithMaxNum(LogPath.getNativeCrashDirectory(mContext), 10);
    }

    /**
     * Removes this start's external log directory and core-dump file, unless an upload failed or
     * is pending and they must be kept for another try.
     */
    private void deleteCommonLog(CrashOneStart crashOneStart) {
        if (crashOneStart.mPendingUploadFailed || crashOneStart.mKeepCommonLog) {
            return;
        }
        FileUtils.deleteFile(LogPath.getExternalFilePath(mContext, crashOneStart.mStartUUID));
        FileUtils.deleteFile(LogPath.getCoreDumpFile(crashOneStart.mStartUUID));
    }

    private void collectALogLog() {
        FileUtils.deleteFile(LogPath.getALogCrashFilePath(mContext));
    }

    /**
     * Scans and notifies even when uploading is stopped. With uploadCrashCrash the stored crashes,
     * the alog crash path and the ASan reports are uploaded; without it the ASan reports are only
     * copied and packed, not uploaded.
     */
    public void collect(boolean uploadCrashCrash) {
        scanAllFile();
        notifyCrashOnStart();
        if (NpthCore.isStopUpload()) {
            return;
        }
        if (uploadCrashCrash) {
            doUploadAllEx();
            collectALogLog();
            collectAsanNativeCrashLog(true);
        } else {
            collectAsanNativeCrashLog(false);
        }
    }

    /**
     * Walks dir recursively and adds plain files to the list. Only the first five entries that
     * listFiles returns at each level are looked at, and sub-directories count toward those five.
     */
    private void collectAsanDir(NativeCrashFileManager nativeCrashFileManager, File dir, List<File> asanCrashesList) {
        File[] fileArray = dir.listFiles();
        for (int i = 0; i < fileArray.length && i < 5; i++) {
            File file = fileArray[i];
            try {
                if (file.isDirectory()) {
                    collectAsanDir(nativeCrashFileManager, file, asanCrashesList);
                    continue;
                }
                asanCrashesList.add(file);
            } catch (Throwable t) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * Sends ASan reports through createAndUploadAsanFile. When the native-crash directory is empty
     * every collected report is sent. Otherwise only reports with no file of the same name under
     * the native-crash directory are sent, so a report is not sent again.
     */
    private void collectAsanNativeCrashLog(boolean uploadCrashCrash) {
        File directory = LogPath.getAsanNativeCrashDirectory(mContext);
        File[] fileArray = directory.listFiles();
        if (fileArray == null || fileArray.length == 0) {
            return;
        }
        NativeCrashFileManager nativeCrashFileManager = new NativeCrashFileManager(mContext);
        List<File> asanNativeCrashList  = new ArrayList<>();

        collectAsanDir(nativeCrashFileManager, LogPath.getAsanNativeCrashDirectory(mContext), asanNativeCrashList);
        File[] protobufLogFileArray = LogPath.getNativeCrashDirectory(mContext).listFiles();
        if (protobufLogFileArray.length == 0) {
            for (int i = 0; i < asanNativeCrashList.size(); i++) {
                File nativeFile = asanNativeCrashList.get(i);
                createAndUploadAsanFile(nativeCrashFileManager, nativeFile, LogPath.getNativeCrashDirectory(mContext), uploadCrashCrash);
            }
            return;
        }
        // mSaveNotSameAsan is an instance field, so it is refilled on every call.
        mSaveNotSameAsan.clear();
        mSaveNotSameAsan.addAll(asanNativeCrashList);
        // The work runs only while mSaveNotSameAsan is non-empty, and the list is cleared at the
        // end of the first pass, so later iterations do nothing.
        for (int i = 0; i < protobufLogFileArray.length && i < 5; i++) {
            if (!mSaveNotSameAsan.isEmpty()) {
                List<String> protobufNativeCrashList  = new ArrayList<>();
                // Collects the names of files containing "asan_report." under the native-crash
                // directory, again at most five entries per level.
                collectCrashLogDir(nativeCrashFileManager, LogPath.getNativeCrashDirectory(mContext), protobufNativeCrashList);
                if (protobufNativeCrashList.size() == 0) {
                    for (int j = 0; j < mSaveNotSameAsan.size(); j++) {
                        createAndUploadAsanFile(nativeCrashFileManager, mSaveNotSameAsan.get(j), LogPath.getNativeCrashDirectory(mContext), uploadCrashCrash);
                    }
                } else if (protobufNativeCrashList.size() > 0) {
                    for (int j = 0; j < mSaveNotSameAsan.size(); j++) {
                        for (int z = 0; z < protobufNativeCrashList.size(); z++) {
                            if (protobufNativeCrashList.get(z).equals(mSaveNotSameAsan.get(j).getName())) {
                                // Removing shifts the next item into index j, so j-- makes the
                                // outer loop look at that item too.
                                mSaveNotSameAsan.remove(j);
                                j--;
                                break;
                            }
                        }
                    }
                    if (mSaveNotSameAsan.size() > 0) {
                        for (int j = 0; j < mSaveNotSameAsan.size(); j++) {
                            createAndUploadAsanFile(nativeCrashFileManager, mSaveNotSameAsan.get(j), LogPath.getNativeCrashDirectory(mContext), uploadCrashCrash);
                        }
                    }
                }
                mSaveNotSameAsan.clear();
            }
        }

    }

    /**
     * Like collectAsanDir, but only records the names of files containing "asan_report.", checking
     * at most five entries per level.
     */
    private void collectCrashLogDir(NativeCrashFileManager nativeCrashFileManager, File dir, List<String> list) {
        File[] fileArray = dir.listFiles();
        for (int i = 0; i < fileArray.length && i < 5; i++) {
            File file = fileArray[i];
            try {
                if (file.isDirectory()) {
                    collectCrashLogDir(nativeCrashFileManager, file, list);
                    continue;
                }
                String name = file.getName();
                if (name.contains("asan_report.")) {
                    list.add(name);
                }

            } catch (Throwable t) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
                FileUtils.deleteFile(file);
            }
        }
    }

    /**
     * Copies one ASan report into a new directory named by NpthBus.getUUID() under dir and packs
     * it through the manager. It returns false only when the report is missing. An empty pack
     * removes the manager's files. When uploading, a successful upload deletes the source report,
     * and if the manager cannot remove its files the new directory is marked duplicated so the
     * next scan deletes it.
     */
    private boolean createAndUploadAsanFile(NativeCrashFileManager nativeCrashFileManager, File nativeFile, File dir, boolean uploadCrashCrash) {
        if (!nativeFile.exists()) {
            return false;
        }
        if (dir.exists()) {
            // mkdir's result is not checked; an existing directory of that name is reused.
            File childFile = new File(dir, NpthBus.getUUID());
            if (!childFile.exists()) {
                childFile.mkdir();
            }

            nativeCrashFileManager.setCurrentAsanCrashPath(nativeFile.getPath());
            nativeCrashFileManager.setCurrentCrashPath(childFile);
            File directory = LogPath.getNativeCrashDirectory(mContext);
            File[] fileArray = directory.listFiles();
            // The listing holds the child made above when it was created, so this return is taken
            // only when the directory still lists nothing.
            if (fileArray == null || fileArray.length == 0) {
                return true;
            }
            FileUtils.copy(nativeFile, new File(childFile, nativeFile.getName()));
            JSONObject jsonObject = nativeCrashFileManager.packAsanNativeCrash();
            if (jsonObject == null || jsonObject.length() == 0) {
                nativeCrashFileManager.remove();
                return true;
            }
            // Without uploadCrashCrash the packed report stays on disk and the source report is
            // kept.
            if (uploadCrashCrash && jsonObject.length() != 0) {
                boolean isUploadSuccess;
                File asanLogFile = LogPath.getNativeCrashDumpFile(childFile);
                isUploadSuccess = CrashUploadManager.getInstance().uploadAsanReportFile(jsonObject, asanLogFile, childFile);
                if (isUploadSuccess) {
                    FileUtils.deleteFile(nativeFile);
                    if (!nativeCrashFileManager.remove()) {
                        FileUtils.markDuplicated(childFile);
                    }
                }
            }
        }
        return true;
    }


    /**
     * Uploads the ANR, GWP-ASan, native-heap, fd-track and terminate-monitor data first; an
     * exception there is reported and does not stop the crash upload. An empty map ends the upload
     * at once.
     */
    private void doUploadAllEx() {
        try {
            AnrManagerNew.doUploadAll(1);
            NpthCore.GwpAsanUploadReport(ApmConfig.getGwpHookMonitorPath());
            NpthCore.nativeHeapUploadAll();
            NpthCore.fdTrackUploadAll();
            TerminateMonitor.uploadAll(false);
        } catch (Throwable t) {
            Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
        }

        if (mCrashMap.isEmpty()) {
            uploadEnd();
        } else {
            doUploadAll();
        }
    }

    /**
     * Uploads now when the network is available; otherwise it retries through mDoUploadRunnable
     * every five seconds until the upload has ended or uploading is stopped.
     */
    private void doUploadAll() {
        if (mUploadEnd || NpthCore.isStopUpload()) {
            return;
        }
        if (Net.isNetworkAvailable(mContext)) {
            realDoUpload();
        } else {
            NpthHandlerThread.getDefaultHandler().postDelayed(mDoUploadRunnable, 5 * 1000);
        }
    }

    /**
     * Decides upload-all once and caches it. When ApmConfig is not initialised yet, 0 is cached
     * and the later state of the config is not read again.
     */
    private boolean shouldUploadAllCrash() {
        if (mUploadCrashCrash == -1) {
            if (!ApmConfig.isInited()) {
                mUploadCrashCrash = DEFAULT_UPLOAD_CRASH_CRASH;
            } else if (ApmConfig.enableUploadCrashCrash()) {
                mUploadCrashCrash = 1;
            } else {
                mUploadCrashCrash = DEFAULT_UPLOAD_CRASH_CRASH;
                return false;
            }
        }

        return mUploadCrashCrash == 1;
    }

    /**
     * One full upload pass over mCrashMap, run on the caller's thread or on the handler thread
     * through mRealUploadRunnable.
     */
    private void realDoUpload() {
        if (mUploadEnd) {
            return;
        }
        if (mCrashMap == null || NpthCore.isStopUpload()) {
            return;
        }
        // Without network the upload is marked ended but the pass still runs; native records then
        // take the no-network branch and keep their files.
        if (!Net.isNetworkAvailable(mContext)) {
            uploadEnd();
        }
        boolean uploadAll = shouldUploadAllCrash();
        // All starts are parsed before any upload so filterBody and mLeakThreadCount have data in
        // both passes.
        for (CrashOneStart crashOneStart : mCrashMap.values()) {
            crashOneStart.parseNativeFiles();
            crashOneStart.parseExternalFiles();
        }
        // With three starts of three native records each, the first five records processed are
        // uploaded and the other four are deleted and reported as dropped with type 1.
        mUploadCount = 0;
        CrashTime crashTime = CrashTime.get();
        for (CrashOneStart crashOneStart : mCrashMap.values()) {
            uploadNativeCrashNpth(crashOneStart, uploadAll, crashTime);
        }
        mUploadCount = 0;
        for (CrashOneStart crashOneStart : mCrashMap.values()) {
            uploadJavaCrashNpth(crashOneStart, uploadAll, crashTime);
        }
        mUploadCount = 0;
        // Saved after both passes so the canUpload counts carry over to later runs.
        crashTime.writeCrashTimesFile();
        uploadEnd();
        // Runs inline; if alog is not ready or there is no network it reposts itself.
        mUploadAlogRunnable.run();
    }

    /**
     * 到此处有节流，每轮不超过5个，超出的按丢弃处理
     */
    private void uploadNativeCrashNpth(CrashOneStart crashOneStart, boolean uploadAll, @Nullable CrashTime crashTime) {
        // Runs for any start with native records; a start without any takes the else branch, which
        // only sets mFirstCrash.
        if (crashOneStart.mNativeCrashFile.size() > 1 || !crashOneStart.mNativeCrashFile.isEmpty()) {
            boolean networkAvailable = Net.isNetworkAvailable(mContext);
            crashOneStart.mNetworkType = Net.getNetworkAccessType(mContext);
            // mFirstCrash starts as the earliest Java crash; an earlier native crash can replace
            // it below.
            crashOneStart.mFirstCrash = crashOneStart.mFirstJavaCrash;
            NativeCrashFileManager nativeCrashFileManager = new NativeCrashFileManager(mContext);
            for (CrashInfo crashInfo : crashOneStart.mNativeCrashFile) {
                File fileForEx = crashInfo.mCrashFile;
                try {
                    nativeCrashFileManager.setCurrentCrashPath(fileForEx);

                    JSONObject header;
                    // 打包Native 数据
                    JSONObject nativeCrashBody = buildNativeCrashBody(nativeCrashFileManager);

                    // A body that is unusable, filtered out or empty removes the record's files
                    // and skips it.
                    if (nativeCrashBody == null || nativeCrashBody.length() == 0) {
                        nativeCrashFileManager.remove();
                        continue;
                    }

                    if (nativeCrashBody.length() == 0) {
                        continue;
                    }
                    // The crash time packed in the body replaces the record's time, which the
                    // native scan left at -1.
                    long crashTimeL = nativeCrashBody.optLong("crash_time");
                    crashInfo.mCrashTime = crashTimeL;
                    if (TextUtils.isEmpty(crashOneStart.mProcessName)) {
                        crashOneStart.mProcessName = nativeCrashBody.optString("process_name");
                    }
                    // With upload-all off, a native crash becomes the first crash when none is
                    // set, or when it is earlier and no native record of this start has passed the
                    // throttle yet. With a Java crash at 2000, a native one at 1500 takes its
                    // place.
                    if (!uploadAll) {
                        if (crashOneStart.mFirstCrash != null) {
                            if (!crashOneStart.mFirstUpload && crashTimeL < crashOneStart.mFirstCrash.mCrashTime) {
                                crashOneStart.mFirstCrash = crashInfo;
                            }
                        } else {
                            crashOneStart.mFirstCrash = crashInfo;
                        }
                    }


                    // The "default" key throttles all native records together; a rejected record
                    // is removed and flagged discarded so uploadAlogFiles skips it.
                    if (crashTime != null && !crashTime.canUpload("default")) {
                        nativeCrashFileManager.remove();
                        crashInfo.mDiscard = true;
                        continue;
                    }
                    //parse alog file and no expired
                    crashOneStart.parseAlogFiles();

                    crashOneStart.mFirstUpload = true;
                    boolean isForKCrash = NativeCrashFileManager.checkIsForkCrash(nativeCrashBody);
                    // When fork-crash upload is off, the original aid moves into the filters and
                    // the header gets a fixed aid. The record stops being the first crash, and if
                    // the "enable_fork_crash" switch is also off its directory is deleted without
                    // upload.
                    if (isForKCrash && !ApmConfig.enableUploadForkCrash()) {
                        header = nativeCrashBody.optJSONObject("header");
                        if (header != null) {
                            CrashBody.putInJson(nativeCrashBody, "filters", "aid", String.valueOf(header.opt("aid")));
                            header.put("aid", 2021212121);
                            crashOneStart.mFirstUpload = false;

                            if (crashOneStart.mFirstCrash == crashInfo) {
                                crashOneStart.mFirstCrash = null;
                            }
                            if (!ApmConfig.getServiceNameSwitchToken(MonitorCrashInner.get(), "enable_fork_crash")) {
                                FileUtils.deleteFile(fileForEx);
                                continue;
                            }
                        }
                    }
                    // A record already flagged as dropped, or one past the five-upload cap, is
                    // deleted and reported to the drop callbacks with type 1.
                    if (crashInfo.mDisasterDrop || mUploadCount >= 5) {
                        crashInfo.mDisasterDrop = true;
                        FileUtils.deleteFile(fileForEx);
                        String crashContent = nativeCrashFileManager.getCrashContent();
                        long startTime = nativeCrashFileManager.getStartTime();
                        notifyCrashOnDrop(1, crashInfo.mUUID, CrashType.NATIVE, startTime, crashInfo.mCrashTime, crashOneStart.mProcessName, crashContent);
                        continue;
                    }
                    mUploadCount += 1;
                    //上传添加kill info信息

                    File writeKillFile = new File(fileForEx, "has_kill_info");
                    String killInfoPath = null;
                    if (writeKillFile.exists()) {
                        killInfoPath = FileUtils.tryReadFile(writeKillFile);
                    }

                    File writeExitFile = new File(fileForEx, "has_exit_info");

                    CrashBody.putInJson(nativeCrashBody, "filters", "start_uuid", crashOneStart.mStartUUID);
                    CrashBody.putInJson(nativeCrashBody, "filters", "crash_thread_name", nativeCrashBody.optString("crash_thread_name", "unknown"));
                    if (HeaderCombiner.getBytestCoreInfoFlag()) {
                        CrashBody.putInJson(nativeCrashBody, "filters", "coredump_bytest", "true");
                    } else {
                        CrashBody.putInJson(nativeCrashBody, "filters", "coredump_bytest", "false");
                    }
                    CrashBody.putInJson(nativeCrashBody, "filters", "has_kill_info", String.valueOf(killInfoPath != null));
                    CrashBody.putInJson(nativeCrashBody, "filters", "has_exit_info", String.valueOf(writeExitFile.exists()));
                    crashOneStart.filterBody(nativeCrashBody);

                    String exitInfo = ExitReasonMonitor.getOneExitInfoStr(crashOneStart.mPid, crashInfo.mCrashTime);
                    if (exitInfo != null) {
                        CrashBody.putInJson(nativeCrashBody, "custom", "exit_info", exitInfo);
                        AppExitInfoUtils.filterExitReason(exitInfo, nativeCrashBody);
                    }
                    // The body's alog_inited filter updates the start's value only while it is not
                    // -1, so one "false" report holds for the rest of the pass.
                    if (crashOneStart.mAlogInited >= 0) {
                        JSONObject filter = nativeCrashBody.optJSONObject("filters");
                        String inited = filter.optString("alog_inited");
                        if (!TextUtils.isEmpty(inited)) {
                            crashOneStart.mAlogInited = "true".equals(inited) ? 1 : -1;
                        }
                    }
                    // Time spent in the on-start native callbacks, measured in notifyCrashOnStart.
                    CrashBody.putInJson(nativeCrashBody, "custom", "notify_ne_cost", String.valueOf(crashOneStart.mNotifyNativeCrashCost));

                    // Without network nothing is sent; the flag keeps the common logs and the
                    // record stays on disk for the next launch.
                    if (!networkAvailable) {
                        crashOneStart.mPendingUploadFailed = true;
                    } else {
                        // coredump 处理
                        try {
                            // Any exception while reading the core-dump state is swallowed, so the
                            // crash is still sent, just without these filters.
                            boolean coreResult = CoredumpAdapter.upload(crashOneStart.mStartUUID);
                            if (coreResult) {
                                nativeCrashBody.put("coredump_ver", 1);
                                nativeCrashBody.put("core_dump_uuid", crashOneStart.mStartUUID);
                                CrashBody.putInJson(nativeCrashBody, "filters", "may_have_core_dump", "true");
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_real_size", CoredumpAdapter.getDumpSize());
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_zip_size", CoredumpAdapter.getDumpZipSize());
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_size_range", CoredumpAdapter.getDumpSizeRange());
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_delete", CoredumpAdapter.getCoredumpMissReason());
                                CrashBody.putInJson(nativeCrashBody, "filters", "has_coredump_config", CoredumpAdapter.getConfigSize() > 0L);
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_status", CoredumpAdapter.getCoreStatus());
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_time_spent", CoredumpAdapter.getDumpTime());
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_mode", CoredumpAdapter.getDumpMode());
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_network_type", CoredumpAdapter.getNetworkType());
                            } else {
                                nativeCrashBody.put("coredump_ver", 0);
                                CrashBody.putInJson(nativeCrashBody, "filters", "may_have_core_dump", "false");
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_delete", CoredumpAdapter.getCoredumpMissReason());
                                CrashBody.putInJson(nativeCrashBody, "filters", "coredump_network_type", CoredumpAdapter.getNetworkType());
                                CrashBody.putInJson(nativeCrashBody, "filters", "has_coredump_config", CoredumpAdapter.getConfigSize() > 0L);
                                // When the core dump failed, size and status fields are added only
                                // if a non-"0" size was recorded.
                                if (!"0".equals(CoredumpAdapter.getDumpSize())) {
                                    CrashBody.putInJson(nativeCrashBody, "filters", "coredump_real_size", CoredumpAdapter.getDumpSize());
                                    CrashBody.putInJson(nativeCrashBody, "filters", "coredump_zip_size", CoredumpAdapter.getDumpZipSize());
                                    CrashBody.putInJson(nativeCrashBody, "filters", "coredump_size_range", CoredumpAdapter.getDumpSizeRange());
                                    CrashBody.putInJson(nativeCrashBody, "filters", "coredump_status", CoredumpAdapter.getCoreStatus());
                                    CrashBody.putInJson(nativeCrashBody, "filters", "coredump_time_spent", CoredumpAdapter.getDumpTime());
                                    CrashBody.putInJson(nativeCrashBody, "filters", "coredump_mode", CoredumpAdapter.getDumpMode());
                                }
                            }

                        } catch (Throwable e) {
                        }

                        // Records whether the config file exists; the config is refreshed in both
                        // cases.
                        File npthSendCfgFile = new File(LogPath.getRootDirectory(NpthBus.getApplicationContext()), FilePath.CONFIG_FILE);
                        if (npthSendCfgFile.exists()) {
                            CrashBody.putInJson(nativeCrashBody, "filters", "coredump_send_cfg_valid", "true");
                            npthSendCfgFile.length();
                            ApmConfigFetcher.updateWhenCrash();
                            CrashBody.putInJson(nativeCrashBody, "filters", "coredump_cfg_update", "upload config");
                        } else {
                            CrashBody.putInJson(nativeCrashBody, "filters", "coredump_cfg_update", "config not exist");
                            CrashBody.putInJson(nativeCrashBody, "filters", "coredump_send_cfg_valid", "false");
                            ApmConfigFetcher.updateWhenCrash();
                        }

                        nativeCrashFileManager.checkAndUpload(nativeCrashBody);
                        CrashUploadHandler.CrashInfo info = new CrashUploadHandler.CrashInfo(nativeCrashBody, CrashType.NATIVE);
                        //readall data on crash
                        RuntimeContext.getInstance().readAllData(info.getAppStartTime() == -1L
                                ? System.currentTimeMillis() : info.getAppStartTime());
                        //添加minidump标记
                        File minidumpFile = new File(fileForEx, "minidump");
                        CrashBody.putInJson(nativeCrashBody, "filters", "has_minidump", String.valueOf(minidumpFile.exists()));
                        try {
                            // The activity trace is built from the process track only when the
                            // body has none.
                            if (!nativeCrashBody.has("activity_trace")) {
                                int nativePid = nativeCrashBody.optInt("pid");
                                String packageName = nativeCrashBody.optString("process_name");
                                String trackStr = ProcessTrack.getActivityTrack(nativeCrashBody.optLong("app_start_time"), crashTimeL, packageName, String.valueOf(nativePid));
                                nativeCrashBody.put("activity_trace", trackStr);
                            }
                        } catch (Throwable t) {
                            Ensure.getInstance().ensureNotReachHereForce("fix activity trace", t);
                        }

                        // Sends the body with the minidump when one exists, the record directory,
                        // the external log directory and the kill-info file when its path is
                        // non-empty.
                        Response response = CrashUploadManager.getInstance().uploadNativeCrashFileEx(
                                nativeCrashBody,
                                minidumpFile.exists() ? minidumpFile : null,
                                fileForEx,
                                LogPath.getExternalFilePath(mContext, crashOneStart.mStartUUID),
                                TextUtils.isEmpty(killInfoPath) ? null : new File(killInfoPath),
                                crashTimeL
                        );

                        // A failed upload keeps the common logs and leaves the record for the next
                        // scan; on success the record's files are removed, and if that fails the
                        // directory is marked duplicated so the next scan deletes it.
                        if (!response.isSuccess()) {
                            crashOneStart.mKeepCommonLog = true;
                        } else {
                            if (!nativeCrashFileManager.remove()) {
                                FileUtils.markDuplicated(fileForEx);
                            }
                            // A drop reported in the server response is passed to the drop
                            // callbacks with type 0.
                            if (response.isDrop()) {
                                crashInfo.mDisasterDrop = true;
                                String crashContent = nativeCrashFileManager.getCrashContent();
                                notifyCrashOnDrop(0, crashInfo.mUUID, CrashType.NATIVE, crashOneStart.mStartTime, crashInfo.mCrashTime, crashOneStart.mProcessName, crashContent);
                            }
                        }
                    }
                    CrashUploadHandler.afterUploadOne(CrashType.NATIVE, nativeCrashBody);
                } catch (Throwable t) {
                    // Any failure while handling a record is reported and the record directory is
                    // deleted.
                    Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
                    FileUtils.deleteFile(fileForEx);
                }
            }
        } else {
            crashOneStart.mFirstCrash = crashOneStart.mFirstJavaCrash;
        }
    }

    /**
     * 到此处有节流，每轮不超过5个，超出的按丢弃处理
     */
    private void uploadJavaCrashNpth(CrashOneStart crashOneStart, boolean uploadAll, @Nullable CrashTime crashTime) {
        if (crashOneStart.mJavaCrashFiles.isEmpty()) {
            return;
        }
        // mFirstCrash is still null when the native pass found no crash; the earliest Java crash
        // then becomes the first.
        if (crashOneStart.mFirstCrash == null) {
            //Java 崩溃补偿，根据Java崩溃最早时间来补偿。
            crashOneStart.mFirstCrash = crashOneStart.mFirstJavaCrash;
        }
        for (Iterator<CrashInfo> iterator = crashOneStart.mJavaCrashFiles.iterator(); iterator.hasNext(); ) {
            CrashInfo crashInfo = iterator.next();
            File file = crashInfo.mCrashFile;
            try {
                CrashType crashType = crashInfo.mCrashType;
                String startUUID = crashOneStart.mStartUUID;
                long crashTimeL = crashInfo.mCrashTime;
                long startTimeL = crashInfo.mStartTime;
                UploadRequest request = buildJavaCrashBody(file, crashType, startUUID, crashTimeL, startTimeL);
                if (request == null) {
                    FileUtils.deleteFile(file);
                    continue;
                }
                JSONObject uploadBody = request.getUploadBody();
                if (uploadBody == null) {
                    FileUtils.deleteFile(file);
                    continue;
                }
                JSONObject header;
                header = uploadBody.optJSONObject("header");
                if (header == null) {
                    FileUtils.deleteFile(file);
                    continue;
                }
                JSONObject body;
                String stack;
                // Launch bodies arrive wrapped as {"data":[body],"header":...}, so the crash is
                // the first array item and its stack is under "stack"; other bodies carry the
                // stack in "data".
                if (crashType == CrashType.LAUNCH || uploadBody.opt("data") instanceof JSONArray) {
                    JSONArray msgArray = (JSONArray) uploadBody.opt("data");
                    body = msgArray.optJSONObject(0);
                    stack = body.optString("stack");
                } else {
                    body = uploadBody;
                    stack = uploadBody.optString("data");
                }

                // Throttled by crash_md5, or by "default" when the body has none; a rejected
                // record is deleted and flagged discarded.
                if (crashTime != null && !crashTime.canUpload(body.optString("crash_md5", "default"))) {
                    FileUtils.deleteFile(file);
                    crashInfo.mDiscard = true;
                    continue;
                }
                crashInfo.mCrashTime = body.optLong("crash_time");
                crashOneStart.mProcessName = body.optString("process_name");
                // Same cap as the native pass: flagged or over-cap records are deleted and
                // reported with type 1.
                if (crashInfo.mDisasterDrop || mUploadCount >= 5) {
                    crashInfo.mDisasterDrop = true;
                    FileUtils.deleteFile(file);
                    notifyCrashOnDrop(1, crashInfo.mUUID, crashType, crashInfo.mStartTime, crashInfo.mCrashTime, crashOneStart.mProcessName, stack);
                    continue;
                }
                mUploadCount += 1;
                //parse alog file and no expired
                crashOneStart.parseAlogFiles();
                File hasKillFile = new File(file, "has_kill_info");
                String killInfo = null;
                if (hasKillFile.exists()) {
                    killInfo = FileUtils.tryReadFile(hasKillFile);
                }

                File hasExitFile = new File(file, "has_exit_info");
                CrashBody.putInJson(body, "filters", "start_uuid", crashOneStart.mStartUUID);
                CrashBody.putInJson(body, "filters", "leak_threads_count", String.valueOf(crashOneStart.mLeakThreadCount));
                CrashBody.putInJson(body, "filters", "crash_thread_name", body.optString("crash_thread_name", "unknown"));
                CrashBody.putInJson(body, "filters", "upload_scene", "launch_scan");

                // True when the record directory name contains "nospace".
                CrashBody.putInJson(body, "filters", "no_space", String.valueOf(crashInfo.mUUID.contains("nospace")));

                CrashBody.putInJson(body, "filters", "has_kill_info", String.valueOf(!TextUtils.isEmpty(killInfo)));
                CrashBody.putInJson(body, "filters", "has_exit_info", String.valueOf(hasExitFile.exists()));
                crashOneStart.filterBody(body);
                NpthBus.getCallCenter().addPluginVersion(body);
                String exitInfo = ExitReasonMonitor.getOneExitInfoStr(crashOneStart.mPid, crashInfo.mCrashTime);
                if (exitInfo != null) {
                    CrashBody.putInJson(body, "custom", "exit_info", exitInfo);
                    AppExitInfoUtils.filterExitReason(exitInfo, body);
                }
                if (crashOneStart.mAlogInited >= 0) {
                    JSONObject filter = body.optJSONObject("filters");
                    String inited = filter.optString("alog_inited");
                    if (!TextUtils.isEmpty(inited)) {
                        crashOneStart.mAlogInited = "true".equals(inited) ? 1 : -1;
                    }
                }
                // The upload scene is also set on the outer upload body, which for launch crashes
                // is the wrapper and not body.
                request.getUploadBody().put("upload_scene", "launch_scan");
                // A record of unknown type is sent as raw JSON when its prepacked file exists or
                // its name has fewer than five parts; it is deleted only on success, and the rest
                // of the steps are skipped either way.
                if (crashType == null) {
                    String uuid = file.getName();
                    File currentFile = new File(file, uuid);
                    if (currentFile.exists() || file.getName().split("_").length < 5) {
                        if (CrashUploader.uploadJavaCrashLog(request.getUploadUrl(), uploadBody.toString()).isSuccess()) {
                            FileUtils.deleteFile(file);
                        }
                        continue;
                    }
                }
                File allDataFile = CustomBody.getAllDataFile(file);
                try {
                    // 仅尝试解析 all data 文件，结果不使用
                    String data = FileUtils.readFile(allDataFile);
                    new JSONArray(data);
                } catch (Throwable ignored) {

                }

                // With upload-all off, a non-custom crash later than the first crash gets a
                // replaced aid, as does any record whose name contains "ignore". The original aid
                // and the ignore flag go into the filters first. With the first crash at 1000, one
                // at 1200 is rewritten and one at 1000 is not.
                if ((!uploadAll && crashOneStart.mFirstCrash != null && !crashInfo.mFromCustom && crashOneStart.mFirstCrash.mCrashTime < crashInfo.mCrashTime) || crashInfo.mUUID.contains("ignore")) {
                    try {
                        CrashBody.putInJson(body, "filters", "aid", String.valueOf(header.opt("aid")));
                        CrashBody.putInJson(body, "filters", "has_ignore", String.valueOf(crashInfo.mUUID.contains("ignore")));
                        header.put("aid", 2010);
                    } catch (Throwable t) {
                        Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
                    }
                }
                CrashBody.putInJson(body, "custom", "notify_jc_cost", String.valueOf(crashOneStart.mNotifyJavaCrashCost));
                NpthUtil.checkUploadJson(uploadBody, LogPath.getExternalFilePath(mContext, crashOneStart.mStartUUID));
                String logType = crashType == null ? "unknown_java" : crashType.getName();
                String uploadUrl = request.getUploadUrl();
                String bodyString = uploadBody.toString();
                // Zip entries in order: the record directory, the external log directory, the
                // config directory, the kill-info file (null when there is none), the
                // process-track files for the crash time and the pid files for alive_pids.
                FileUtils.ZipEntryFile[] files = new FileUtils.ZipEntryFile[]{
                        new FileUtils.ZipEntryFile(file, true),
                        new FileUtils.ZipEntryFile(LogPath.getExternalFilePath(mContext, crashOneStart.mStartUUID), true),
                        new FileUtils.ZipEntryFile(NpthConfigFetcher.getConfigDir(), false),
                        TextUtils.isEmpty(killInfo) ? null : new FileUtils.ZipEntryFile(new File(killInfo), false),
                        ProcessTrack.processTrackFiles(crashInfo.mCrashTime),
                        TerminateMonitor.getPidsFiles(uploadBody.optJSONArray("alive_pids"))
                };
                Response response = CrashUploader.uploadNativeCrashLog(logType, uploadUrl, bodyString, files);
                // Same rule as the native pass: failure keeps the common logs and the record;
                // success deletes it, and if the delete fails it is marked duplicated.
                if (!response.isSuccess()) {
                    crashOneStart.mKeepCommonLog = true;
                } else {
                    //上传完成刪除文件
                    if (!FileUtils.deleteFile(file)) {
                        FileUtils.markDuplicated(file);
                    }
                    if (response.isDrop()) {
                        crashInfo.mDisasterDrop = true;
                        notifyCrashOnDrop(0, crashInfo.mUUID, crashType, crashInfo.mStartTime, crashInfo.mCrashTime, crashOneStart.mProcessName, stack);
                    }
                }
                CrashUploadHandler.afterUploadOne(crashType, uploadBody);
            } catch (Throwable e) {
                // A failure for one record is reported, its directory is deleted and the loop goes
                // on.
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
                FileUtils.deleteFile(crashInfo.mCrashFile);
            }
        }
    }

    /**
     * Tells the drop callbacks registered for the crash type about a dropped record and reports
     * the drop event with type (1 for a local drop, 0 for a server drop). Every exception is
     * swallowed so a callback cannot stop the upload loop.
     */
    private void notifyCrashOnDrop(int type, @NonNull String uuid, @NonNull CrashType crashType, @NonNull long startTime, @NonNull long crashTime, @NonNull String processName, @NonNull String crashStack) {
        try {
            List<CrashCallbackEx> crashCallbackEx = NpthCore.getCallCenter().getCrashCallbackOnDrop(crashType);
            if (crashCallbackEx != null && crashCallbackEx.size() > 0) {
                for (CrashCallbackEx callbackEx : crashCallbackEx) {
                    callbackEx.onCrash(1, uuid, crashType, startTime, crashTime, processName, crashStack, null, null);
                }
            }
            NetworkDisasterManager.reportDropEvent(crashType, type);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Marks the upload finished for this instance and tells NativeImpl and CrashUploadHandler.
     */
    private void uploadEnd() {
        mUploadEnd = true;
        NativeImpl.setUploadEnd();
        CrashUploadHandler.afterUploadEnd();
    }

    public boolean isUploadEnd() {
        return mUploadEnd;
    }
    /**
     * Runs the on-start callbacks once per instance. Native callbacks run only when some are
     * registered for NATIVE; Java ones when some are registered for LAUNCH or JAVA. The uptime
     * spent per start is stored and later sent as notify_ne_cost or notify_jc_cost.
     */
    private void notifyCrashOnStart() {
        if (mNotifyOnStart || mCrashMap == null) {
            return;
        }
        List<CrashCallbackEx> crashCallbackEx = NpthCore.getCallCenter().getCrashCallbackEx(CrashType.NATIVE);
        if (crashCallbackEx != null && crashCallbackEx.size() > 0) {
            for (CrashOneStart crashOneStart : mCrashMap.values()) {
                if (crashOneStart != null) {
                    long start = SystemClock.uptimeMillis();
                    notifyNativeCrashOnStart(crashOneStart);
                    crashOneStart.mNotifyNativeCrashCost = SystemClock.uptimeMillis() - start;
                }
            }
        }
        List<CrashCallbackEx> launchCrashEx = NpthCore.getCallCenter().getCrashCallbackEx(CrashType.LAUNCH);
        List<CrashCallbackEx> javaCrashEx = NpthCore.getCallCenter().getCrashCallbackEx(CrashType.JAVA);
        if ((launchCrashEx != null && launchCrashEx.size() > 0) || (javaCrashEx != null && javaCrashEx.size() > 0)) {
            for (CrashOneStart crashOneStart : mCrashMap.values()) {
                if (crashOneStart != null) {
                    long start = SystemClock.uptimeMillis();
                    notifyJavaCrashOnStart(crashOneStart);
                    crashOneStart.mNotifyJavaCrashCost = SystemClock.uptimeMillis() - start;
                }
            }
        }
        mNotifyOnStart = true;

    }

    /**
     * Rebuilds each Java record the way the upload pass does and hands its stack to the callbacks
     * registered for the record's type.
     */
    private void notifyJavaCrashOnStart(CrashOneStart crashOneStart) {
        if (crashOneStart.mJavaCrashFiles.isEmpty()) {
            NpthLog.d("notifyJavaCrashOnStart: mJavaCrashFiles isEmpty mStartUUID=" + crashOneStart.mStartUUID);
            return;
        }
        for (CrashInfo crashInfo : crashOneStart.mJavaCrashFiles) {
            try {
                File file = crashInfo.mCrashFile;
                CrashType crashType = crashInfo.mCrashType;
                UploadRequest request = buildJavaCrashBody(file, crashType, crashOneStart.mStartUUID, crashInfo.mCrashTime, crashInfo.mStartTime);
                if (request == null) {
                    continue;
                }
                JSONObject body = request.getUploadBody();
                if (body == null || body.optJSONObject("header") == null) {
                    continue;
                }
                String stack;
                // Same unwrapping as in uploadJavaCrashNpth: launch bodies keep the crash inside a
                // "data" array.
                if (crashType == CrashType.LAUNCH || body.opt("data") instanceof JSONArray) {
                    body = ((JSONArray) body.opt("data")).optJSONObject(0);
                    stack = body.optString("stack");
                } else {
                    stack = body.optString("data");
                }
                // Keeps a process name already known for the start, else takes it from the body.
                String processName = TextUtils.isEmpty(crashOneStart.mProcessName) ? body.optString("process_name") : crashOneStart.mProcessName;
                List<String> files;
                // 仅在工程模式下把数据和文件路径交给回调
                if (NpthBus.getConfigManager().isEngMode()) {
                    files = new ArrayList<>();
                    files.add(crashInfo.mCrashFile.getAbsolutePath());
                    files.add(LogPath.getExternalFilePath(mContext, crashOneStart.mStartUUID).getAbsolutePath());
                } else {
                    body = null;
                    files = null;
                }
                for (CrashCallbackEx callbackEx : NpthCore.getCallCenter().getCrashCallbackEx(crashInfo.mCrashType)) {
                    try {
                        NpthLog.d("notifyJavaCrashOnStart: begin");
                        callbackEx.onCrash(1, crashInfo.mUUID, crashInfo.mCrashType, crashInfo.mStartTime, crashInfo.mCrashTime, processName, stack, body, files);
                        NpthLog.d("notifyJavaCrashOnStart: end");
                    } catch (Throwable t) {
                        Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
                    }
                }
            } catch (Throwable t) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
            }
        }
    }

    /**
     * Reads content, times and process name from each native record and passes them to the NATIVE
     * callbacks; outside engineering mode body and files are null.
     */
    private void notifyNativeCrashOnStart(CrashOneStart crashOneStart) {
        if (crashOneStart.mNativeCrashFile.isEmpty()) {
            NpthLog.d("notifyNativeCrashOnStart: mNativeCrashFile isEmpty, mStartUUID=" + crashOneStart.mStartUUID);
            return;
        }
        NativeCrashFileManager nativeCrashFileManager = new NativeCrashFileManager(mContext);
        for (CrashInfo crashInfo : crashOneStart.mNativeCrashFile) {
            File fileForEx = crashInfo.mCrashFile;
            NpthLog.d("notifyNativeCrashOnStart: dir=" + fileForEx.getAbsolutePath());
            try {
                nativeCrashFileManager.setCurrentCrashPath(fileForEx);
                String crashContent = nativeCrashFileManager.getCrashContent();
                long startTime = nativeCrashFileManager.getStartTime();
                long crashTime = nativeCrashFileManager.getCrashTime();
                String processName = nativeCrashFileManager.getProcessName();
                List<String> files;
                JSONObject body;
                // 仅在工程模式下把数据和文件路径交给回调
                if (NpthBus.getConfigManager().isEngMode()) {
                    List<String> paths = new ArrayList<>();
                    paths.add(crashInfo.mCrashFile.getAbsolutePath());
                    paths.add(LogPath.getExternalFilePath(mContext, crashInfo.mUUID).getAbsolutePath());
                    paths.add(LogPath.getCoreDumpFile(crashInfo.mUUID).getAbsolutePath());
                    body = buildNativeCrashBody(nativeCrashFileManager);
                    // In engineering mode the callbacks get the paths that copyToDiggo returns for
                    // the record, external and core-dump paths.
                    files = FileUtils.copyToDiggo(paths);
                } else {
                    body = null;
                    files = null;
                }
                for (CrashCallbackEx callbackEx : NpthCore.getCallCenter().getCrashCallbackEx(CrashType.NATIVE)) {
                    try {
                        NpthLog.d("notifyNativeCrashOnStart: begin");
                        callbackEx.onCrash(1, crashInfo.mUUID, CrashType.NATIVE, startTime, crashTime, processName, crashContent, body, files);
                        NpthLog.d("notifyNativeCrashOnStart: end");
                    } catch (Throwable t) {
                        Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
                    }
                }
            } catch (Throwable t) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
            }
        }
    }

    /**
     * Lets one callback see native crashes without touching mCrashMap or deleting anything. At
     * most the first 50 directory entries are read, duplicated, non-directory, non-"G" and dropped
     * UUIDs are skipped, and the five starts with the largest start time are reported.
     */
    public static void scanNativeCrash(Context ctx, CrashCallbackEx callbackEx, String[] dropUUIDs) {

        try {
            long start = SystemClock.uptimeMillis();
            File dir = new File(LogPath.getRootDirectory(ctx), FilePath.NATIVE_CRASH_LOG_DIR);
            File[] files = dir.listFiles();
            NpthLog.i("scanNativeCrash begin");

            if (files == null || files.length == 0) {
                NpthLog.i("no native crash");
                return;
            }
            List<CrashOneStart> list = new ArrayList<>();
            // Only the first 50 entries in listing order are looked at, before sorting, so newer
            // starts past them are not seen.
            for (int i = 0; i < files.length && i < 50; i++) {
                File file = files[i];

                NpthLog.i("dir:" + file.getAbsolutePath());

                if (!file.isDirectory() || FileUtils.isDuplicated(file)) {
                    NpthLog.i("duplicated");
                    continue;
                }


                String name = file.getName();
                if (name.endsWith("G")) {

                    if (dropUUIDs != null && new HashSet<>(Arrays.asList(dropUUIDs)).contains(name)) {
                        NpthLog.i("drop uuid:" + name);
                        continue;
                    }

                    NpthLog.i("create CrashOneStart uuid:" + name);

                    CrashOneStart crashOneStart = new CrashOneStart(name);

                    list.add(crashOneStart);

                    crashOneStart.mNativeCrashFile.add(new CrashInfo(file, CrashType.NATIVE));

                }

            }

            CrashOneStart[] array = new CrashOneStart[list.size()];

            list.toArray(array);

            // Sorts by start time, newest first; with start times 100, 300, 200 the order becomes
            // 300, 200, 100, and an unparsed -1 sorts last.
            Arrays.sort(array, new Comparator<CrashOneStart>() {
                @Override
                public int compare(CrashOneStart crashOneStart, CrashOneStart t1) {
                    return crashOneStart.mStartTime > t1.mStartTime ? -1 : crashOneStart.mStartTime == t1.mStartTime ? 0 : 1;
                }
            });
            // The native library is loaded before the manager reads any record.
            NativeImpl.loadLibrary();
            NativeCrashFileManager nativeCrashFileManager = new NativeCrashFileManager(ctx);
            for (int i = 0, size = array.length; i < size && i < 5; i++) {
                CrashOneStart crashOneStart = array[i];
                for (CrashInfo crashInfo : crashOneStart.mNativeCrashFile) {
                    File fileForEx = crashInfo.mCrashFile;
                    NpthLog.i("parse CrashInfo dir=" + fileForEx.getAbsolutePath());
                    nativeCrashFileManager.setCurrentCrashPath(fileForEx);

                    String body = nativeCrashFileManager.getCrashContent();
                    long startTime = nativeCrashFileManager.getStartTime();
                    long crashTime = nativeCrashFileManager.getCrashTime();
                    String processName = nativeCrashFileManager.getProcessName();

                    if (callbackEx != null) {
                        NpthLog.i("notifyNativeCrash: begin startTime=" + startTime);
                        long b = SystemClock.uptimeMillis();
                        callbackEx.onCrash(1, crashInfo.mUUID, CrashType.NATIVE, startTime, crashTime, processName, body, null, null);
                        NpthLog.i("notifyNativeCrash: end cost=" + (SystemClock.uptimeMillis() - b));
                    }
                }
            }
            long cost = SystemClock.uptimeMillis() - start;
            NpthLog.d("scanNativeCrash cost:" + cost + "ms");
        } catch (Throwable throwable) {
            Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", throwable);
        }

    }

    /**
     * Returns null and removes the record's files when it is unusable or rejected by the crash
     * filter; otherwise it returns the repacked body.
     */
    private JSONObject buildNativeCrashBody(NativeCrashFileManager nativeCrashFileManager) {
        if (!nativeCrashFileManager.isUsable()) {
            nativeCrashFileManager.remove();
            return null;
        }
        if (!nativeCrashFileManager.checkCrashFilter()) {
            nativeCrashFileManager.remove();
            return null;
        }
        return nativeCrashFileManager.repackIncompleteNativeCrash();
    }

    @Nullable
    private UploadRequest buildJavaCrashBody(File dir, CrashType crashType, String startUUID, long crashTime, long appStartTime) {
        boolean launchCrash = CrashType.LAUNCH == crashType;
        UploadRequest uploadRequest = null;
        try {
            if (dir.isFile()) {
                FileUtils.deleteFile(dir);
                return null;
            }
            //前台补偿打包会提前封装此文件，直接读文件可以提高效率
            if (crashType == null || new File(dir, dir.getName()).exists() || crashType == CrashType.ANR) {
                return FileUtils.readCrashFile(new File(dir, dir.getName()).getAbsolutePath());
            }
            uploadRequest = FileUtils.repackJavaCrashFile(dir, crashType);
            JSONObject body = uploadRequest.getUploadBody();
            // A repack without a body deletes the directory, yet the request is still returned;
            // callers then see a null upload body and delete the record.
            if (body == null) {
                FileUtils.deleteFile(dir);
                return uploadRequest;
            }
            body.put("crash_time", crashTime);
            body.put("app_start_time", appStartTime);
            String uuid = dir.getName();
            try {
                body = repackBodyFinally(body, launchCrash, startUUID, uuid);
                uploadRequest.setUploadBody(body);
            } catch (Throwable ignored) {
            }

            return uploadRequest;
        } catch (Throwable e) {
            FileUtils.deleteFile(dir);
            Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", e);
        }
        return uploadRequest;
    }

    /**
     * True when a non-directory in the config directory whose name starts with prefix was last
     * modified at least 604800 seconds (seven days) ago and not in the future. For prefix
     * "cfgclose" that file is deleted too. Last modified 8 days ago gives true; 6 days gives
     * false.
     */
    private boolean isCheckFileOutOfDate(String prefix) {
        try {
            Context ctx = NpthBus.getApplicationContext();
            File fileDir = LogPath.getNpthConfigDirectory(ctx);
            long oneWeekTime = 7 * 24 * 60 * 60;
            long currentTime = System.currentTimeMillis() / 1000;
            if (fileDir.exists() && fileDir.isDirectory()) {
                if (checkFileExist(fileDir, prefix)) {
                    long lastModifyTime = mRecordFile.lastModified() / 1000;
                    if (currentTime >= lastModifyTime && currentTime - lastModifyTime >= oneWeekTime) {
                        if ("cfgclose".equals(prefix)) {
                            FileUtils.deleteFile(mRecordFile);
                        }
                        return true;
                    }
                }
            }
        } catch (Throwable throwable) {
            Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", throwable);
        }
        return false;
    }

    /**
     * Last file found by checkFileExist; shared between calls and read by isCheckFileOutOfDate
     * right after a successful check.
     */
    private static File mRecordFile;

    /**
     * Finds the first non-directory in listing order whose name starts with the prefix, stores it
     * in mRecordFile and returns true; an entry that throws is reported and skipped.
     */
    private static boolean checkFileExist(File fileDir, String crashType) {
        File[] fileArray = fileDir.listFiles();
        for (int i = 0; i < fileArray.length; i++) {
            File file = fileArray[i];
            try {
                if (file.isDirectory()) {
                    continue;
                }
                if (file.getName().startsWith(crashType) && file.length() >= 0) {
                    mRecordFile = file.getAbsoluteFile();
                    return true;
                }

            } catch (Throwable t) {
                Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
            }
        }
        return false;
    }

    /**
     * True when the GWP-ASan log directory holds a file whose name starts with "gwpfile"; any
     * exception gives false.
     */
    private static boolean checkGwpAsanFile() {
        try {
            File gwpAsanLogDir = LogPath.getGwpAsanLogPath(NpthBus.getApplicationContext());
            if (gwpAsanLogDir.exists() && gwpAsanLogDir.isDirectory()) {
                return checkFileExist(gwpAsanLogDir, "gwpfile");
            }
            return false;
        } catch (Throwable t) {
            Ensure.getInstance().ensureNotReachHereForce("NPTH_CATCH", t);
            return false;
        }
    }


    /**
     * pack some unimportant info
     */
    public static JSONObject repackBodyFinally(JSONObject body, boolean launchCrash, String startUUID,
                                               String uuid)
            throws JSONException {
        JSONObject header = body.optJSONObject("header");
        if (header == null) {
            header = new JSONObject();
        } else {
            if (launchCrash) {
                body.remove("header");
            }
        }

        // optString with a null default returns null only when the key is absent, which is what
        // selects the fallback.
        String sdkVersion = header.optString("sdk_version_name", null);
        if (sdkVersion == null) {
            sdkVersion = "3.1.7-rc.95";
        }

        CrashBody.putInJson(body, "filters", "sdk_version", sdkVersion);
        JSONArray logArray = body.optJSONArray("logcat");
        // Empty logcat is filled from the native logcat dump for the start UUID.
        if (FileUtils.isEmpty(logArray)) {
            logArray = LogcatDump.getLogcatFromNative(startUUID);
            body.put("logcat", logArray);
        }
        CrashBody.putInJson(body, "filters", "has_dump", "true");

        CrashBody
                .putInJson(body, "filters", "is_64_devices",
                        String.valueOf(Header.is64BitDevice()));
        CrashBody
                .putInJson(body, "filters", "is_64_runtime",
                        String.valueOf(NativeTools.get().is64BitRuntime()));
        CrashBody
                .putInJson(body, "filters", "is_x86_devices",
                        String.valueOf(Header.isX86Device()));
        boolean isRoot = NativeCrashFileManager.checkRoot();
        CrashBody.putInJson(body, "filters", "is_root", String.valueOf(isRoot));
        boolean isHarmyOs = RomUtils.isHarmonyOs();
        CrashBody.putInJson(body, "filters", "is_hm_os", String.valueOf(isHarmyOs));
        String kernelVersion = HardwareUtils.getKernelVersion();
        CrashBody.putInJson(body, "filters", "kernel_version", kernelVersion);
        body.put("launch_did", DeviceUuidFactory.getDeviceId(NpthBus.getApplicationContext()));
        body.put("crash_uuid", uuid);
        body.put("jiffy", ProcessCpuTracker.Sysconf.getJiffyMills());
        body.put("has_dump", "true");
        // Storage info is added only when the body has none yet.
        if (body.opt("storage") == null) {
            HashMap<String, Object> map = new HashMap<>();
            CrashBody.setStorageInfo(
                    body,
                    Storage.getStorageData(
                            NpthBus.getApplicationContext(),
                            map));
            Set<String> keys = map.keySet();
            for (String key : keys) {
                map.put(key, map.get(key));
            }
        }

        if (Header.hasParamsErrInfo(header)) {
            CrashBody.putInJson(body, "filters", "params_err", header.optString("params_err"));
        }

        HeaderCombiner.expandFilter(body);
        // For a launch, "data" is renamed "stack" and the body is wrapped: {"header":h,"data":"t"}
        // becomes {"data":[{"stack":"t","event_type":"start_crash",...}],"header":h}. Other bodies
        // get isJava=1 and stay unwrapped.
        if (launchCrash) {
            JSONObject finally_body = new JSONObject();
            body.put("event_type", "start_crash");
            //transferFieldCondition for launch only
            JSONObject dataObject = body;
            Object stack = dataObject.remove("data");
            if (stack != null) {
                dataObject.put("stack", stack);
            }
            finally_body.put("data", new JSONArray().put(dataObject));
            finally_body.put("header", header);
            body = finally_body;
        } else {
            body.put("isJava", 1);
        }
        return body;
    }

    /**
     * Posted by doUploadAll to try again after five seconds without network.
     */
    private final Runnable mDoUploadRunnable = new Runnable() {
        @Override
        public void run() {
            doUploadAll();
        }
    };

    /**
     * Posted by forceUploadWhenCrash so the full pass runs on the handler thread.
     */
    private final Runnable mRealUploadRunnable = new Runnable() {
        @Override
        public void run() {
            realDoUpload();
        }
    };

    /**
     * Once alog is initialised and the network is up, it uploads alog files and deletes the common
     * logs for every start, then clears mCrashMap so a later collect rescans. Otherwise it reposts
     * itself every second; the pre-decrement from 100 allows 99 reposts, 100 runs in all.
     */
    private final Runnable mUploadAlogRunnable = new Runnable() {
        private int mMaxAlogCheckTimes = 100;

        @Override
        public void run() {
            if (AlogUploadManager.getInstance().isInit() && Net.isNetworkAvailable(mContext)) {
                for (CrashOneStart crashOneStart : mCrashMap.values()) {
                    crashOneStart.uploadAlogFiles();
                    deleteCommonLog(crashOneStart);
                }
                mCrashMap = null;
            } else if (--mMaxAlogCheckTimes > 0) {
                NpthHandlerThread.getDefaultHandler().postDelayed(this, 1000);
            }
        }
    };

    /**
     * Runs a pass on the handler thread, but only in the main process and only while this
     * instance's upload has not ended; exceptions are swallowed.
     */
    public void forceUploadWhenCrash() {
        try {
            if (!mUploadEnd && App.isMainProcess(NpthBus.getApplicationContext())) {
                NpthHandlerThread.getDefaultHandler().post(mRealUploadRunnable);
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Double-checked creation; sInst is volatile so another thread never sees a half-built
     * instance.
     */
    public static CrashFileCollector getInst() {
        if (sInst == null) {
            synchronized (CrashFileCollector.class) {
                if (sInst == null) {
                    sInst = new CrashFileCollector(NpthBus.getApplicationContext());
                }
            }
        }
        return sInst;
    }

    /**
     * One record directory. mUUID is the directory name, and the drop flag is read from disk when
     * the record is created, so an earlier drop carries over to this scan.
     */
    public static class CrashInfo {
        public File mCrashFile;
        long mCrashTime = -1;
        long mStartTime = -1;
        boolean mDiscard = false;
        boolean mFromCustom = false;
        String mUUID;
        boolean mDisasterDrop = false;
        @Nullable
        public CrashType mCrashType;

        /**
         * Used for native records, whose crash time stays -1 until the packed body provides it.
         */
        CrashInfo(File crashFile, @Nullable CrashType crashType) {
            mCrashFile = crashFile;
            mCrashType = crashType;
            mUUID = mCrashFile.getName();
            mDisasterDrop = FileUtils.checkDropFlag(mCrashFile);
        }

        /**
         * Used for Java records, whose crash time comes from the directory name.
         */
        CrashInfo(File crashFile, long crashTime, @Nullable CrashType crashType) {
            mCrashFile = crashFile;
            mCrashTime = crashTime;
            mCrashType = crashType;
            mUUID = mCrashFile.getName();
            mDisasterDrop = FileUtils.checkDropFlag(mCrashFile);
        }
    }

}
