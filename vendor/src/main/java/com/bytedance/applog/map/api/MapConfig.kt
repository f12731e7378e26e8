/*
 * Gathers the settings of the map feature into one read-only MapConfig, whose private constructor
 * means that outside this class it can only be created through Builder.build(). Builder holds
 * mutable defaults; each fluent setter overwrites one field and returns the same Builder, and
 * build() copies the current values by position into a new MapConfig. Two sub-configs follow the
 * same pattern: MapTriggerConfigBuilder yields a MapTriggerConfig and
 * SurfaceViewCaptureConfigBuilder yields a SurfaceViewCaptureConfig. Each result is passed to
 * Builder through its triggerConfig or surfaceViewCaptureConfig setter. Several defaults live in
 * Builder's companion object and are read by the trigger classes as well.
 */
package com.bytedance.applog.map.api

import android.graphics.Bitmap
import android.view.SurfaceView

/**
 * All properties are vals fixed at construction. httpClient, userInfoProvider and monitor stay
 * null when the Builder never sets them, while triggerConfig, though nullable here, is always
 * non-null when built through Builder.
 */
class MapConfig private constructor(
    val aid: Int,
    val os: String,
    val appName: String,
    val appVersion: String,
    val versionCode: Int,
    val updateVersionCode: Int,
    val mode: MapMode,
    val logEnabled: Boolean,
    val serverDomain: String,
    val httpClient: IMapNetworkClient?,
    val gzipEnabled: Boolean,
    val reportInterval: Long,
    val fragmentAsPageRatio: Float,
    val floatButtonEnabled: Boolean,
    val screenCaptureEnabled: Boolean,
    val screenCaptureMethod: MapScreenCaptureMethod,
    val snapshotQuality: Int, // 快照质量
    val screenCaptureAsync: Boolean,
    val mapInfoWithSnapshot: Boolean,
    val maxReferFieldSize: Int,
    val lightRefer: Boolean,
    val triggerConfig: MapTriggerConfig?,
    val userInfoProvider: UserInfoProvider?,
    val monitor: IMapMonitor?,
    val clickViewCacheable: Boolean,
    val clickViewCacheDuration: Long,
    val updateUuidAfterClick: Boolean,
    val updateUuidAfterClickDelay: Long,
    val surfaceViewCaptureConfig: SurfaceViewCaptureConfig,
    val maxBitmapMemCacheSize: Long // Capture截图的Bitmap缓存最大内存。默认 50M
) {
    
    /**
     * Prints only aid, appVersion and logEnabled, so logging this object leaves out the providers,
     * callbacks and all other settings.
     */
    override fun toString(): String {
        return "MapConfig[aid:$aid, version:$appVersion, log:$logEnabled]"
    }

    /**
     * Chooses how screens are captured; Builder starts with Canvas.
     */
    enum class MapScreenCaptureMethod {
        Canvas,
        PixCopy;
    }

    /**
     * Read-only result of SurfaceViewCaptureConfigBuilder; the callback receives the SurfaceView
     * and a Float ratio and may return null. Its own defaults leave backgroundClasses empty,
     * unlike the builder, which starts with one entry.
     */
    class SurfaceViewCaptureConfig(
        val backgroundEnabled: Boolean = true,
        val backgroundClasses: List<String> = emptyList(),
        val captureCallback: ((view: SurfaceView, ratio: Float) -> Bitmap?)? = null,
    )
    class SurfaceViewCaptureConfigBuilder{
        var backgroundEnabled = true
            private set
        /**
         * Starts as a one-element list naming android.view.SurfaceView; backgroundClasses(value)
         * replaces the whole list rather than adding to it, and keeps the given list as passed.
         */
        var backgroundClasses: List<String> = mutableListOf("android.view.SurfaceView")
            private set
        /**
         * Private with no getter, unlike the other two fields; stays null unless
         * captureCallback(value) is called, in which case build() passes a null callback.
         */
        private var captureCallback: ((view: SurfaceView, ratio:Float) -> Bitmap?)? = null

        fun backgroundEnabled(value: Boolean) = apply {
            backgroundEnabled = value
        }

        fun backgroundClasses(value: List<String>) = apply {
            backgroundClasses = value
        }

        fun captureCallback(value: (view: SurfaceView, ratio: Float) -> Bitmap?) = apply {
            captureCallback = value
        }

        /**
         * Each call creates a new config from the current fields, so the builder can be reused,
         * and later setter calls replace fields without touching configs already built.
         */
        fun build(): SurfaceViewCaptureConfig {
            return SurfaceViewCaptureConfig(backgroundEnabled, backgroundClasses, captureCallback)
        }
    }

    /**
     * Every default here equals the matching MapTriggerConfigBuilder default, so
     * MapTriggerConfig() and MapTriggerConfigBuilder().build() hold the same values.
     * updateMaxCount defaults to Int.MAX_VALUE, and updateInterval's literal 1000 equals
     * Builder.DEFAULT_UPDATE_INTERVAL without referring to it.
     */
    class MapTriggerConfig(
        val fragmentEnabled: Boolean = true,

        val customPageEnabled: Boolean = true,

        val timerEnabled: Boolean = true,
        val timerInterval: Long = Builder.DEFAULT_TIMER_COLLECT_INTERVAL,

        val lifecycleEnabled: Boolean = true,
        val lifecycleDelay: Long = 2000,

        val touchDownEnabled: Boolean = true,
        val touchDownDelay: Long = 0,

        val touchUpEnabled: Boolean = false,
        val touchUpDelay: Long = 0,

        val rootViewAddObserved: Boolean = false,
        val rootViewRemoveObserved: Boolean = false,
        val rootViewChangeDelay: Long = Builder.DEFAULT_ROOT_VIEW_CHANGE_DELAY,

        val updatable: Boolean = false,
        val updateInterval: Long = 1000,
        val updateMaxCount: Int = Int.MAX_VALUE,
    )

    /**
     * Fluent builder for MapTriggerConfig: every property can be read publicly but only set
     * through the method of the same name, which returns this builder.
     */
    class MapTriggerConfigBuilder {

        /**
         * Touch-up is the only touch trigger off by default; touchDownEnabled starts true.
         */
        var touchUpEnabled: Boolean = false
            private set

        var touchDownEnabled: Boolean = true
            private set

        var lifecycleEnabled: Boolean = true
            private set

        var customPageEnabled: Boolean = true
            private set

        var timerEnabled: Boolean = true
            private set

        var fragmentEnabled: Boolean = true
            private set

        var rootViewAddObserved: Boolean = false
            private set

        var rootViewRemoveObserved: Boolean = false
            private set

        var rootViewChangeDelay: Long = Builder.DEFAULT_ROOT_VIEW_CHANGE_DELAY
            private set

        /**
         * A literal rather than Builder.DEFAULT_UPDATE_INTERVAL, so changing that constant leaves
         * this default unchanged.
         */
        var updateInterval: Long = 1000
            private set

        var updateMaxCount: Int = Int.MAX_VALUE
            private set

        var updatable = false
            private set

        var touchUpDelay: Long = 0
            private set

        var touchDownDelay: Long = 0
            private set

        var timerInterval: Long = Builder.DEFAULT_TIMER_COLLECT_INTERVAL
            private set

        var lifecycleDelay: Long = 2000
            private set

        fun fragmentEnabled(value: Boolean) = apply {
            fragmentEnabled = value
        }

        fun customPageEnabled(value: Boolean) = apply {
            customPageEnabled = value
        }

        fun updateMaxCount(value: Int) = apply {
            updateMaxCount = value
        }

        fun updatable(value: Boolean) = apply {
            updatable = value
        }

        fun updateInterval(value: Long) = apply {
            updateInterval = value
        }


        fun timerEnabled(value: Boolean) = apply {
            timerEnabled = value
        }

        fun timerInterval(value: Long) = apply {
            timerInterval = value
        }

        fun lifecycleEnabled(value: Boolean) = apply {
            lifecycleEnabled = value
        }

        fun lifecycleDelay(value: Long) = apply {
            lifecycleDelay = value
        }

        fun touchDownEnabled(value: Boolean) = apply {
            touchDownEnabled = value
        }

        fun touchDownDelay(value: Long) = apply {
            touchDownDelay = value
        }

        fun touchUpEnabled(value: Boolean) = apply {
            touchUpEnabled = value
        }

        fun touchUpDelay(value: Long) = apply {
            touchUpDelay = value
        }

        fun rootViewAddObserved(value: Boolean) = apply {
            rootViewAddObserved = value
        }

        fun rootViewRemoveObserved(value: Boolean) = apply {
            rootViewRemoveObserved = value
        }

        fun rootViewChangeDelay(value: Long) = apply {
            rootViewChangeDelay = value
        }

        /**
         * Arguments go by position in the constructor's order. Many neighbours share a type, so a
         * swapped pair would still compile. For example, touchDownDelay and touchUpDelay are both
         * Long, and rootViewAddObserved and rootViewRemoveObserved are both Boolean.
         */
        fun build(): MapTriggerConfig {
            return MapTriggerConfig(
                fragmentEnabled,
                customPageEnabled,
                timerEnabled,
                timerInterval,
                lifecycleEnabled,
                lifecycleDelay,
                touchDownEnabled,
                touchDownDelay,
                touchUpEnabled,
                touchUpDelay,
                rootViewAddObserved,
                rootViewRemoveObserved,
                rootViewChangeDelay,
                updatable,
                updateInterval,
                updateMaxCount
            )
        }
    }

    /**
     * Main fluent builder. Fields start at the defaults below, and setters store values without
     * range checks, so a negative interval or a fragmentAsPageRatio outside 0..1 reaches MapConfig
     * unchanged.
     */
    class Builder {
        // 1. 基础配置
        private var aid = 0
        private var os = "Android"
        private var appName = ""
        private var appVersion = ""
        private var versionCode = 0
        private var updateVersionCode = 0
        private var mode: MapMode = MapMode.RealtimeSearch
        private var logEnabled = false

        // 2. 网络配置
        private var serverDomain = ""
        private var httpClient: IMapNetworkClient? = null
        private var gzipEnabled: Boolean = true
        private var reportInterval: Long = DEFAULT_REPORT_INTERVAL

        // 3. View配置
        private var fragmentAsPageRatio: Float = DEFAULT_FRAGMENT_AS_PAGE_RATIO
        private var floatButtonEnabled = false
        private var screenCaptureEnabled = true
        private var screenCaptureMethod = MapScreenCaptureMethod.Canvas
        /**
         * Literal 10, equal to DEFAULT_SNAPSHOT_QUALITY but not tied to it, so editing the
         * constant alone does not move this default.
         */
        private var snapshotQuality: Int = 10
        private var mapInfoWithSnapshot = false
        private var maxReferFieldSize: Int = DEFAULT_MAX_REFER_FIELD_SIZE
        private var lightRefer: Boolean = true
        private var screenCaptureAsync: Boolean = false
        /**
         * Stays non-null because triggerConfig(value) accepts only a non-null config, so every
         * MapConfig built here has a trigger config.
         */
        private var triggerConfig: MapTriggerConfig = MapTriggerConfig()
        private var clickViewCacheable: Boolean = false
        private var clickViewCacheDuration: Long = DEFAULT_CLICK_VIEW_CACHE_DURATION
        private var updateUuidAfterClick: Boolean = true
        private var updateUuidAfterClickDelay: Long = DEFAULT_UPDATE_UUID_DELAY_AFTER_CLICK

        /**
         * Built from the constructor defaults, so unless surfaceViewCaptureConfig(value) is
         * called, background capture is enabled with an empty class list and no callback.
         */
        private var surfaceViewCaptureConfig = SurfaceViewCaptureConfig()

        private var maxBitmapMemCacheSize = DEFAULT_MAX_BITMAP_MEM_CACHE_SIZE

        // 4. 业务配置
        private var userInfoProvider: UserInfoProvider? = null
        /**
         * Unlike httpClient and userInfoProvider, whose setters take non-null values,
         * monitor(value) accepts null, so a monitor set earlier can be cleared again.
         */
        private var monitor: IMapMonitor? = null

        fun aid(aid: Int) = apply {
            this.aid = aid
        }

        fun mode(value: MapMode) = apply {
            mode = value
        }

        fun os(value: String) = apply {
            this.os = value
        }

        fun appName(value: String) = apply {
            this.appName = value
        }

        fun appVersion(value: String) = apply {
            this.appVersion = value
        }

        fun versionCode(value: Int) = apply {
            this.versionCode = value
        }

        fun updateVersionCode(value: Int) = apply {
            this.updateVersionCode = value
        }

        /**
         * The parameter defaults to true, so logEnabled() with no argument turns logging on, while
         * the field itself starts false.
         */
        fun logEnabled(value: Boolean = true) = apply {
            this.logEnabled = value
        }

        fun serverDomain(serverDomain: String) = apply {
            this.serverDomain = serverDomain
        }

        fun httpClient(value: IMapNetworkClient) = apply {
            this.httpClient = value
        }

        fun gzipEnabled(value: Boolean) = apply {
            this.gzipEnabled = value
        }

        fun reportInterval(value: Long) = apply {
            this.reportInterval = value
        }

        fun fragmentAsPageRatio(ratio: Float) = apply {
            this.fragmentAsPageRatio = ratio
        }

        fun floatButtonEnabled(value: Boolean) = apply {
            this.floatButtonEnabled = value
        }

        fun screenCaptureEnabled(value: Boolean) = apply {
            this.screenCaptureEnabled = value
        }

        fun screenCaptureMethod(value: MapScreenCaptureMethod) = apply {
            this.screenCaptureMethod = value
        }

        fun screenCaptureAsync(value: Boolean) = apply {
            this.screenCaptureAsync = value
        }

        fun snapshotQuality(value: Int) = apply {
            this.snapshotQuality = value
        }

        fun mapInfoWithSnapshot(value: Boolean) = apply {
            this.mapInfoWithSnapshot = value
        }

        /**
         * max refer field size
         */
        fun maxReferFieldSize(value: Int) = apply {
            this.maxReferFieldSize = value
        }

        /**
         * light refer
         */
        fun lightRefer(value: Boolean) = apply {
            this.lightRefer = value
        }

        fun triggerConfig(value: MapTriggerConfig) = apply {
            this.triggerConfig = value
        }

        fun userInfoProvider(value: UserInfoProvider) = apply {
            this.userInfoProvider = value
        }

        fun monitor(value: IMapMonitor?) = apply {
            this.monitor = value
        }

        fun clickViewCacheable(value: Boolean) = apply {
            this.clickViewCacheable = value
        }

        fun clickViewCacheDuration(value: Long) = apply {
            this.clickViewCacheDuration = value
        }

        fun updateUuidAfterClick(value: Boolean) = apply {
            this.updateUuidAfterClick = value
        }

        fun updateUuidAfterClickDelay(value: Long) = apply {
            this.updateUuidAfterClickDelay = value
        }

        fun surfaceViewCaptureConfig(value: SurfaceViewCaptureConfig) = apply {
            this.surfaceViewCaptureConfig = value
        }

        fun maxBitmapMemCacheSize(value: Long) = apply {
            this.maxBitmapMemCacheSize = value
        }

        /**
         * Copies every field by position into a new MapConfig, so the order must follow the
         * constructor. Adjacent parameters of the same type would not flag a swap, for example
         * versionCode/updateVersionCode or screenCaptureAsync/mapInfoWithSnapshot. Configs built
         * from one builder still share the same triggerConfig, provider, client and monitor
         * objects.
         */
        fun build(): MapConfig {
            return MapConfig(
                aid,
                os,
                appName,
                appVersion,
                versionCode,
                updateVersionCode,
                mode,
                logEnabled,
                serverDomain,
                httpClient,
                gzipEnabled,
                reportInterval,
                fragmentAsPageRatio,
                floatButtonEnabled,
                screenCaptureEnabled,
                screenCaptureMethod,
                snapshotQuality,
                screenCaptureAsync,
                mapInfoWithSnapshot,
                maxReferFieldSize,
                lightRefer,
                triggerConfig,
                userInfoProvider,
                monitor,
                clickViewCacheable,
                clickViewCacheDuration,
                updateUuidAfterClick,
                updateUuidAfterClickDelay,
                surfaceViewCaptureConfig,
                maxBitmapMemCacheSize
            )
        }

        /**
         * DEFAULT_TIMER_COLLECT_INTERVAL and DEFAULT_ROOT_VIEW_CHANGE_DELAY are also read by
         * MapTriggerConfig and MapTriggerConfigBuilder, so changing them shifts the trigger
         * defaults too.
         */
        companion object {
            const val DEFAULT_FRAGMENT_AS_PAGE_RATIO = 0.9f
            const val DEFAULT_REPORT_INTERVAL = 1000L
            /**
             * 100 * 1024 = 102,400.
             */
            const val DEFAULT_MAX_REFER_FIELD_SIZE = 100 * 1024
            const val DEFAULT_CLICK_VIEW_CACHE_DURATION = 300L
            const val DEFAULT_SNAPSHOT_QUALITY = 10
            const val DEFAULT_UPDATE_UUID_DELAY_AFTER_CLICK = 100L
            const val DEFAULT_TIMER_COLLECT_INTERVAL = 5000L
            const val DEFAULT_UPDATE_INTERVAL = 1000L
            const val DEFAULT_ROOT_VIEW_CHANGE_DELAY = 500L

            /**
             * 50 * 1024 * 1024L = 52,428,800. The L suffix makes the result a Long, which is the
             * type Builder's maxBitmapMemCacheSize field takes by inference and the type MapConfig
             * expects.
             */
            const val DEFAULT_MAX_BITMAP_MEM_CACHE_SIZE =
                50 * 1024 * 1024L // 最大允许使用50M的内存来缓存bitmap
        }
    }
}
