/*
 * Loads an app URI through an injected Expo controller and reports lifecycle events to an optional
 * delegate. load rewrites the scheme and reports a fixed manifest, then starts timed progress and
 * finish callbacks on background threads. A generation counter, bumped by close and by a failed
 * load, silences callbacks left over from an earlier load. reload is close followed by load.
 */
package com.bytedance.pai.core.delegate

import android.util.Log

import com.bytedance.pai.app.PAIAppInfo
import com.bytedance.pai.app.PAIAppLifecycle
import com.bytedance.pai.app.PAIAppProtocol
import com.bytedance.pai.expo.api.IExpoController
import com.bytedance.pai.monitor.IAppEventMonitor
import com.bytedance.pai.monitor.bean.LoadSource

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.java.KoinJavaComponent

/**
 * [PAIAppProtocol] for expo.
 *
 */
class ExpoAppDelegate(private val appInfo: PAIAppInfo) : PAIAppProtocol, KoinComponent {
    private val TAG = "ExpoAppDelegate"

    /**
     * Resolved through Koin on first use; loadExpo needs this binding to exist.
     */
    private val paiExpoController: IExpoController by inject()
    private var delegate: PAIAppLifecycle? = null
    /**
     * injectOrNull yields null when no monitor is bound, and load then skips recording.
     */
    private val appEventMonitor: IAppEventMonitor? by KoinJavaComponent.injectOrNull(IAppEventMonitor::class.java)
    private var isLoaded = false
    private var isVisible = false
    /**
     * Each load captures this value, and its delayed threads call the delegate only while it is
     * unchanged. Volatile so the sleeping threads see increments made on the calling thread.
     */
    @Volatile
    private var loadGeneration = 0
    var currentUri: String? = null
        private set

    override fun getAppInfo(): PAIAppInfo = appInfo

    override fun close() {
        Log.d(TAG, "close: ${appInfo.uri}")
        loadGeneration++
        isLoaded = false
        currentUri = null
    }

    override fun load() {
        Log.d(TAG, "load: ${appInfo.uri}")
        
        // Map the aipa:// scheme to the exp:// scheme
        val uri = if (appInfo.uri.startsWith("aipa://")) {
            appInfo.uri.replace("aipa://", "exp://")
        } else {
            appInfo.uri
        }
        
        currentUri = uri
        
        // Monitor app load start
        appEventMonitor?.recordPaiAppLoadStart(uri, LoadSource.SCAN)
        
        // Report the manifest to the delegate
        delegate?.onDidLoadManifest(this, mapOf(
            "appName" to "Expo App",
            "version" to "1.0.0",
            "uri" to uri
        ))

        // Simulate progress callbacks
        val progressSteps = listOf(0.2, 0.5, 0.8, 1.0)
        val generation = loadGeneration
        progressSteps.forEachIndexed { index, progress ->
            Thread {
                // Steps 0 to 3 sleep 500, 1000, 1500 and 2000 ms, so progress 0.2, 0.5, 0.8 and
                // 1.0 arrive in order off the caller's thread.
                Thread.sleep((index + 1) * 500L)
                if (generation == loadGeneration) delegate?.onLoadBundleProgress(this, progress)
            }.start()
        }

        try {
            paiExpoController.loadExpo(appInfo.activity, uri, false)
            isLoaded = true
            
            // Start a thread to call finish loading after a delay
            Thread {
                Thread.sleep(2500L) // Wait for a bit longer than the progress simulation
                // Fires at 2500 ms, after the last progress step at 2000 ms, and only if no close
                // or failure happened meanwhile.
                if (generation == loadGeneration) delegate?.onAppDidFinishLoading(this)
            }.start()
        } catch (e: Exception) {
            Log.e(TAG, "Failed to load Expo app: ${e.message}")
            // Bumping the generation also silences the progress threads already started, so a
            // failed load reports only the failure.
            loadGeneration++
            isLoaded = false
            delegate?.onDidFailToLoadWith(this, e)
        }
    }

    override fun markVisible(visible: Boolean) {
        Log.d(TAG, "markVisible: $visible")
        isVisible = visible
    }

    override fun reload() {
        Log.d(TAG, "reload: ${appInfo.uri}")
        // Close and reload the app
        close()
        // close runs first so its bump cancels pending callbacks of the previous load before load
        // captures the new generation.
        load()
    }

    override fun setDelegate(delegate: PAIAppLifecycle?) {
        this.delegate = delegate
    }
}
