/*
 * Connects the Npth crash SDK to the app. init stores the Application, records the current process
 * name read from /proc, and starts Npth with a provider of common params. The other methods
 * register a crash callback and turn uploading off or back on. The provider reports fixed app
 * identifiers, plus device, session and user ids looked up on each call.
 */
package com.elroren.apm;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.common.utility.reflect.Reflect;
import com.bytedance.crash.CrashType;
import com.bytedance.crash.ICommonParams;
import com.bytedance.crash.Npth;
import com.bytedance.crash.util.App;
import com.elroren.applog.AppLogHelper;
import com.elroren.pangolin.Pangolin;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Npth 实现类
 */
public class NpthImpl {


    /**
     * Reads the first line of this process's cmdline file and trims it. For example,
     * "com.app:push\0" becomes "com.app:push", because trim also strips the trailing NUL
     * characters.
     */
    private String getProcessNameFromCmd() {
        String cmd = null;
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(
                    new FileReader("/proc/" + android.os.Process.myPid() + "/cmdline")
            );
            cmd = bufferedReader.readLine();
            if (!TextUtils.isEmpty(cmd)) {
                cmd = cmd.trim();
            }
        } catch (Throwable e) {
            // Any failure, such as a missing or unreadable file, yields null, and init then passes
            // that null to App.setCurProcessName.
            cmd = null;
        } finally {
            // The reader is closed even after an error, and a failed close is ignored.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    // do nothing
                }
            }
        }
        return cmd;
    }

    public void goUpload() {
        try {
            // Clears the static sStopUpload flag on NpthCore by reflection. If the class or field
            // is not found, the error is swallowed and nothing changes.
            Reflect.on("com.bytedance.crash.NpthCore")
                    .set("sStopUpload", false);
        } catch (Throwable e) {
            // do nothing
        }
    }

    /**
     * The context must be an Application, or the cast throws ClassCastException. The process name
     * is recorded before Npth.init runs.
     */
    public void init(Context context) {
        Npth.setApplication((Application) context);
        App.setCurProcessName(getProcessNameFromCmd());
        Npth.init(context, setCommonParams(), true, true, true);
    }


    public void registerCrashCallback(ICrashCallback callback) {
        // Registered for every crash type, but the callback receives only the message; crash type
        // and thread are dropped.
        Npth.registerCrashCallback((crashType, crashMeg, thread) -> callback.onCrash(crashMeg), CrashType.ALL);
    }

    public void setCollectAndroidIdEnable(boolean isEnable) {
        // do nothing
    }

    public void stopUpload(boolean isEnable) {
        // Passing false leaves the current upload state unchanged; goUpload is the path that
        // clears the stop flag.
        if (isEnable) {
            Npth.stopUpload();
        }
    }

    /**
     * Builds and returns a new provider each time; nothing is stored on this object.
     */
    private ICommonParams setCommonParams() {
        return new ICommonParams() {
            @Override
            public List<String> getPatchInfo() {
                // No patch info or plugin info is reported; both return null.
                return null;
            }

            @Override
            public Map<String, Integer> getPluginInfo() {
                return null;
            }

            @Override
            public Map<String, Object> getCommonParams() {
                // A new map on every call. aid is a String, while the version codes are Integers.
                // The channel here comes from Pangolin, whereas ApmImpl takes it from
                // AppLogHelper.
                Map<String, Object> commonParams = new HashMap<>();
                commonParams.put("aid", "8705");
                commonParams.put("channel", Pangolin.getChannel());
                commonParams.put("app_version", "2.0.4");
                commonParams.put("version_code", 200040100);
                commonParams.put("update_version_code", 1001);
                return commonParams;
            }

            @Override
            public String getDeviceId() {
                return AppLogHelper.getDid();
            }

            @Override
            public String getSessionId() {
                return AppLogHelper.getSessionId();
            }

            @Override
            public long getUserId() {
                // The user id is stored as text. "12345" gives 12345, while null, empty or
                // non-numeric text throws and falls back to 0.
                try {
                    return Long.parseLong(AppLogHelper.getUserId());
                } catch (Throwable e) {
                    return 0;
                }
            }

        };
    }


}
