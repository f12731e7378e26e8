/*
 * One-time setup task. The first run starts the shared worker thread and creates its handler. It
 * then gets the Application through a static method found by reflection and registers an
 * ActivityWatcher for activity lifecycle callbacks.
 */
package ms.bd.device;

import android.app.Application;
import android.os.Handler;
import android.os.HandlerThread;

public final class LifecycleRegistrar implements Runnable {

    @Override
    public final void run() {
        // getAndSet lets only the first caller, on any thread, do the setup; every later run does
        // nothing.
        if (AppInfoCache.firstRun.getAndSet(false)) {
            try {
                HandlerThread thread = AppInfoCache.workerThread;
                // HandlerThread.start throws if called twice, and the firstRun guard prevents
                // that. getLooper blocks until the thread's looper exists.
                thread.start();
                AppInfoCache.workerHandler = new Handler(thread.getLooper());
            } catch (Exception ignore) {
            }
            Application app = null;
            try {
                Class<?> holderClass = Class.forName(
                    (String) StringDecryptor.decrypt(
                        16777217, 0, 0L, "", new byte[]{}));
                java.lang.reflect.Method mth = holderClass.getMethod(
                    (String) StringDecryptor.decrypt(
                        16777217, 0, 0L, "", new byte[]{}),
                    new Class[]{});
                Object result = mth.invoke(null, new Object[0]);
                app = (Application) result;
            } catch (Throwable ignore) {
            }
            try {
                // If the reflective lookup failed, app is null and the resulting exception is
                // caught here, so no watcher is registered.
                app.registerActivityLifecycleCallbacks(new ActivityWatcher());
            } catch (Throwable ignore) {
            }
        }
    }
}
