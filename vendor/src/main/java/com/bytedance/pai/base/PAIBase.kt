/*
 * Holds SDK-wide services in one singleton. Logger, tracker and URI filter are set by initialize
 * and fall back to the default implementations while unset. The Application is captured by the
 * nested androidx.startup initializer, and reading inst before its create has run throws.
 */
package com.bytedance.pai.base

import android.app.Application
import android.content.Context
import androidx.startup.Initializer
import com.bytedance.pai.base.imageloader.ImageLoader
import com.bytedance.pai.base.imageloader.ImageLoaderInterface
import com.bytedance.pai.base.logger.DefaultLogImpl
import com.bytedance.pai.base.logger.PAILogInterface
import com.bytedance.pai.base.tracker.DefaultTrackerImpl
import com.bytedance.pai.base.tracker.PAITrackerInterface

object PAIBase {
    private var trackerImpl: PAITrackerInterface? = null

    private var loggerImpl: PAILogInterface? = null

    private var appLoaderUriFilterImpl: AppLoaderUriFilter? = null

    lateinit var inst: Application

    val appLoaderUriFilter: AppLoaderUriFilter?
        get() = appLoaderUriFilterImpl

    val imageLoader: ImageLoaderInterface
        get() = ImageLoader

    /**
     * Once initialize has run, this never falls back, because PAIConfig's logger and tracker are
     * non-null with default values.
     */
    val logger: PAILogInterface
        get() = loggerImpl ?: DefaultLogImpl

    val tracker: PAITrackerInterface
        get() = trackerImpl ?: DefaultTrackerImpl

    val did: String
        get() = tracker.getDid()

    /**
     * Overwrites all three services on every call, so a config without a filter clears a
     * previously set one.
     */
    fun initialize(config: PAIConfig) {
        this.loggerImpl = config.logInterface
        this.trackerImpl = config.trackerInterface
        this.appLoaderUriFilterImpl = config.appLoaderUriFilter
    }

    class AppInitContentProvider : Initializer<Unit> {
        override fun create(context: Context) {
            inst = context.applicationContext as Application
            ActivityManager.init(inst)
        }

        override fun dependencies(): List<Class<out Initializer<*>>> {
            return emptyList()
        }
    }
}
