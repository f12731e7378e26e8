// Stand-in for the Keva engine's repo base (com.bytedance.keva.KevaImpl): a Keva repo kept under its name, the engine's
// start time, its background executor and its monitor (reported events go to the log).
package com.bytedance.keva;

import android.util.Log;

import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class KevaImpl extends Keva {
    public static final long sInitStamp = System.currentTimeMillis();

    public static final Executor sExecutor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "keva-executor");
        thread.setDaemon(true);
        return thread;
    });

    public static volatile Monitor sMonitor = event -> Log.i("Keva", "event " + event);

    protected final String mName;

    protected KevaImpl(String name) {
        mName = name;
    }

    /** Loads the repo (from SharedPreferences when KevaBuilder has a context, see Keva). */
    public void init(boolean sync) {
        keepWith(mName);
    }

    public interface Monitor {
        void reportEvent(Map<String, Object> event);
    }
}
