/*
 * Gathers signals that the app runs cloned, inside a virtual container or under a secondary user,
 * returns them as JSON and reports each abnormal finding to the register parameter monitor.
 * collectRaw guards against a null context, then collectRawInternal runs three probes: the data
 * directory path, the process uid and a symlink readability test. Each probe stamps start and end
 * times on the monitor, and the overall flag is set only after all three checks.
 */
package com.ss.android.deviceregister.multi_app;

import android.content.Context;
import android.os.Process;
import android.system.Os;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.android.deviceregister.monitor.MonitorManager;

import java.io.File;

import org.json.JSONObject;

public class MultiAppDetector {

    @NonNull
    public static JSONObject collectRaw(@Nullable Context context) {
        // A null context yields an empty object and records the reason on the monitor instead of
        // throwing.
        if (context == null) {
            MonitorManager.getInstance().getDrRegisterParamMonitor().setErrorSymLink("context is null");
            return new JSONObject();
        }
        // The probes run against the application context rather than the caller's component.
        return collectRawInternal(context.getApplicationContext());
    }

    @NonNull
    private static JSONObject collectRawInternal(@NonNull Context appContext) {
        JSONObject json = new JSONObject();
        try {
            String packageName = appContext.getPackageName();
            // Expected data directory prefixes for the app in the primary user; matching either
            // form counts as normal.
            String path1 = "/data/user/0/" + packageName;
            String path2 = "/data/data/" + packageName;
            String vaMockPath = isVirtualAppMockPath(appContext);
            int mu = getProcessUserId();
            int mk = symLinkDetect(appContext);
            json.putOpt("va_path", vaMockPath);
            json.putOpt("mu", mu);
            json.putOpt("symlink", mk);
            boolean abnormal = false;
            // A data directory outside both prefixes marks the run abnormal, e.g. a container path
            // not starting with /data/user/0/ or /data/data/.
            if (!vaMockPath.startsWith(path1) && !vaMockPath.startsWith(path2)) {
                abnormal = true;
                MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiAppVirtualPathResult(1);
            }
            // Integer division by 100000 gives the user id: uid 10123 gives 0 and passes, while
            // uid 1010123 gives 10 and is flagged.
            if ((mu / 100000) != 0) {
                abnormal = true;
                MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiAppUserResult(1);
            }
            // Only 1 counts here; the -1 returned when the symlink probe fails leaves the flag
            // untouched.
            if (mk == 1) {
                abnormal = true;
                MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiSymLinkResult(1);
            }
            // This is reached only if nothing above threw; a throwable skips the overall result
            // and returns whichever keys were already put.
            MonitorManager.getInstance().getDrRegisterParamMonitor().setResult(abnormal ? 1 : 0);
        } catch (Throwable ignored) {
        }
        return json;
    }

    /**
     * 使用 DataDir
     */
    private static String isVirtualAppMockPath(Context appContext) {
        MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiAppVirtualPathStart(System.currentTimeMillis());
        String dataDir = appContext.getApplicationInfo().dataDir;
        MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiAppVirtualPathEnd(System.currentTimeMillis());
        return dataDir;
    }
    /**
     * 返回当前进程 uid，uid / 100000 即用户 id
     */
    private static int getProcessUserId() {
        MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiAppUserStart(System.currentTimeMillis());
        int myUid = Process.myUid();
        MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiAppUserEnd(System.currentTimeMillis());
        return myUid;
    }


    private static int symLinkDetect(Context appContext) {
        MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiSymLinkStart(System.currentTimeMillis());
        try {
            final String meResDirName = appContext.getPackageName();
            // The link target is this user's /data/user/<id> directory, padded with ./ and extra
            // slashes that resolve to the same path, and the id comes from the same uid/100000
            // split.
            final String burstOwnerResPath = "/././//data/././user/././" + Process.myUid() / 100000 + "/./././";
            // The link is named after the current millisecond in the cache dir, and any leftover
            // file with that name is removed first.
            final File linkFile = new File(appContext.getCacheDir(), String.valueOf(System.currentTimeMillis()));
            if (linkFile.exists()) {
                linkFile.delete();
            }
            Os.symlink(burstOwnerResPath, linkFile.getAbsolutePath());
            File meRes = new File(linkFile, meResDirName);
            int result = 0;
            // If the app's package directory can't be read through the link, the user's data path
            // isn't reachable, so the result is 1.
            if (!meRes.canRead()) {
                result = 1; // 这个路径中访问不到了
            }
            linkFile.delete();
            MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiSymLinkEnd(System.currentTimeMillis());
            return result;
        } catch (Throwable e) {
            MonitorManager.getInstance().getDrRegisterParamMonitor().setMultiSymLinkEnd(System.currentTimeMillis());
            MonitorManager.getInstance().getDrRegisterParamMonitor().setErrorSymLink("error:" + e);
        }
        return -1;
    }
}
