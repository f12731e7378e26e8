// Stand-in for the Keva engine's repo base (com.bytedance.keva.KevaImpl): a repo of the in-memory Keva, the engine's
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
    private volatile boolean mInited;

    protected KevaImpl(String name) {
        mName = name;
    }

    /** Marks the repo loaded; an in-memory repo has nothing to read. */
    public void init(boolean sync) {
        mInited = true;
    }

    public interface Monitor {
        void reportEvent(Map<String, Object> event);
    }
}
