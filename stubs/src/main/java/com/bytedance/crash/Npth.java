// Stand-in for the vendor crash SDK (com.bytedance.crash.Npth), not in the tree and not served by any registry. Crash
// stand-in: init installs an uncaught-exception handler that hands a Java crash's stack trace to the registered
// callbacks and then to the previous handler; crashes are not uploaded; stopUpload sets NpthCore's stop flag (which
// the app clears by reflection).
package com.bytedance.crash;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Npth {
    private static final Map<ICrashCallback, CrashType> CALLBACKS = new ConcurrentHashMap<>();
    private static final List<ICrashCallback> ORDER = new CopyOnWriteArrayList<>();
    private static volatile Application application;
    private static volatile ICommonParams commonParams;
    private static volatile boolean initialized;

    private Npth() {
    }

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    public static synchronized void init(Context context, ICommonParams params, boolean javaCrash, boolean nativeCrash,
            boolean anrCrash) {
        if (initialized) {
            return;
        }
        commonParams = params;
        initialized = true;
        if (!javaCrash) {
            return;
        }
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, error) -> {
            dispatch(CrashType.JAVA, stackTrace(error), thread);
            if (previous != null) {
                previous.uncaughtException(thread, error);
            }
        });
    }

    public static void registerCrashCallback(ICrashCallback callback, CrashType type) {
        if (CALLBACKS.put(callback, type) == null) {
            ORDER.add(callback);
        }
    }

    public static void stopUpload() {
        NpthCore.sStopUpload = true;
    }

    public static ICommonParams getCommonParams() {
        return commonParams;
    }

    static void dispatch(CrashType type, String stack, Thread thread) {
        for (ICrashCallback callback : ORDER) {
            CrashType wanted = CALLBACKS.get(callback);
            if (wanted == CrashType.ALL || wanted == type) {
                try {
                    callback.onCrash(type, stack, thread);
                } catch (RuntimeException e) {
                    Log.w("Npth", "crash callback failed", e);
                }
            }
        }
    }

    private static String stackTrace(Throwable error) {
        StringWriter out = new StringWriter();
        error.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
