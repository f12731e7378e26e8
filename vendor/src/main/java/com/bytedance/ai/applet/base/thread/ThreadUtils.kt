/*
 * Sends runnables to the main thread or to one shared background HandlerThread, and runs them
 * inline when the caller is already on the target looper. Work posted by runOnMain and
 * runOnBackground is wrapped in SafeWrapper, so an Exception it throws is logged rather than
 * rethrown on the looper. Inline runs and delayed posts are not wrapped. The main-thread Handler
 * is cached behind a soft reference and rebuilt once that reference is cleared.
 */
package com.bytedance.ai.applet.base.thread

import android.os.Handler
import android.os.HandlerThread
import android.os.Looper
import android.util.Log

import com.bytedance.ai.applet.base.log.AppletLog

import java.lang.ref.SoftReference

object ThreadUtils {

    private var sMainThreadHandlerSoftReference: SoftReference<Handler>? = null

    /**
     * Created and started lazily on first use of backgroundHandler, and never quit here.
     */
    private val backgroundThread: HandlerThread by lazy {
        HandlerThread("ai_thread").also { it.start() }
    }

    val backgroundHandler by lazy { Handler(backgroundThread.looper) }
    
    val mainThreadHandler: Handler
        get() {
            // If the soft reference has been cleared, get returns null and a fresh main Handler is
            // built and cached below.
            val cached = if (sMainThreadHandlerSoftReference != null) {
                sMainThreadHandlerSoftReference!!.get()
            } else {
                null
            }
            return cached ?: Handler(Looper.getMainLooper()).also {
                sMainThreadHandlerSoftReference = SoftReference(it)
            }

        }

    @JvmStatic
    fun checkMainThread(): Boolean {
        return isMainThread()
    }

    @JvmStatic
    fun isMainThread(): Boolean {
        // Compares looper identity; Looper.myLooper() is null on a thread without a looper, so
        // such a thread reports false.
        return mainThreadHandler.looper == Looper.myLooper()
    }

    @JvmStatic
    fun cancelOnUiThread(runnable: Runnable) {
        // Removes only callbacks posted as this exact runnable, such as by runOnUiThreadDelayed.
        // runOnMain posts a SafeWrapper around the runnable instead, so its posts don't match
        // here.
        mainThreadHandler.removeCallbacks(runnable)
    }

    @JvmStatic
    fun runOnBackground(runnable: Runnable) {
        // Running inline keeps the call synchronous on the background thread and avoids queuing it
        // behind itself.
        if (backgroundHandler.looper == Looper.myLooper()) {
            runnable.run()
        } else {
            backgroundHandler.post(SafeWrapper(runnable))
        }
    }

    @JvmStatic
    fun runOnMain(runnable: Runnable) {
        if (mainThreadHandler.looper == Looper.myLooper()) {
            runnable.run()
        } else {
            mainThreadHandler.post(SafeWrapper(runnable))
        }
    }


    // Runs the target and logs instead of propagating any exception it throws.
    private class SafeWrapper constructor(target: Runnable) : Runnable {
        val target: Runnable? = target

        override fun run() {
            if (target != null) {
                try {
                    target.run()
                } catch (e: Exception) {
                    AppletLog.e("SafeWrapper", "fail to execute runnable = ${target} error = ${Log.getStackTraceString(e)}")
                }
            }
        }

    }

    @JvmStatic
    fun runOnUiThreadDelayed(runnable: Runnable, delay: Long) {
        // Posted as given, without SafeWrapper, which is what lets cancelOnUiThread remove it by
        // the same runnable.
        mainThreadHandler.postDelayed(runnable, delay)
    }

}
