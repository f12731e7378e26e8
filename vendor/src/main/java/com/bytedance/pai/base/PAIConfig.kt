/*
 * Carries the settings passed to PAIBase.initialize. Defaults are empty strings, debug off, the
 * default logger and tracker, no URI filter and an empty parameter map. The nested fluent builder
 * writes each setter straight into one shared instance and returns itself for chaining.
 */
package com.bytedance.pai.base

import com.bytedance.pai.base.logger.DefaultLogImpl
import com.bytedance.pai.base.logger.PAILogInterface
import com.bytedance.pai.base.tracker.DefaultTrackerImpl
import com.bytedance.pai.base.tracker.PAITrackerInterface

class PAIConfig {
    var appId: String = ""
    var appKey: String = ""
    var debugMode: Boolean = false
    var logInterface: PAILogInterface = DefaultLogImpl
    var trackerInterface: PAITrackerInterface = DefaultTrackerImpl
    var appLoaderUriFilter: AppLoaderUriFilter? = null
    var customParams: Map<String, Any> = emptyMap()
    companion object {
        fun newBuilder() = Builder()
    }

    class Builder {
        /**
         * This is the single instance every setter mutates, and it is created with the builder
         * rather than at build time.
         */
        private val config = PAIConfig()
        fun withAppId(appId: String): Builder {
            config.appId = appId
            return this
        }

        fun withAppKey(appKey: String): Builder {
            config.appKey = appKey
            return this
        }

        fun withDebugMode(debugMode: Boolean): Builder {
            config.debugMode = debugMode
            return this
        }

        fun withLogInterface(logInterface: PAILogInterface): Builder {
            config.logInterface = logInterface
            return this
        }

        fun withTrackerInterface(trackerInterface: PAITrackerInterface): Builder {
            config.trackerInterface = trackerInterface
            return this
        }

        /**
         * The parameter is non-null, so the builder can set a filter but cannot clear it back to
         * null.
         */
        fun withAppLoaderUriFilter(filter: AppLoaderUriFilter): Builder {
            config.appLoaderUriFilter = filter
            return this
        }

        fun withCustomParams(params: Map<String, Any>): Builder {
            config.customParams = params
            return this
        }

        /**
         * Returns that same instance without copying, so later setter calls still change a config
         * already built.
         */
        fun build(): PAIConfig {
            return config
        }
    }
}
