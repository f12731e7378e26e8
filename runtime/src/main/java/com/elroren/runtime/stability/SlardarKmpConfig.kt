/*
 * Holds the settings for the stability reporting runtime and rejects, when constructed, any values
 * whose limits are non-positive or out of range.
 */
package com.elroren.runtime.stability

/**
 * Size and age defaults are computed from their factors: maxQueueBytes is 524,288 bytes, and
 * maxEventAgeMillis is 604,800,000 ms, which is seven days.
 */
data class SlardarKmpConfig(
    val bid: String,
    val release: String,
    val environment: String,
    val platform: String,
    val appVersion: String,
    val buildNumber: String,
    val reportDomain: String = "reports.example",
    val webOrigin: String = "local",
    val sdkName: String = "SDK_SLARDAR_WEB",
    val sdkVersion: String = "1.14.5",
    val debugLoggingEnabled: Boolean = false,
    val defaultSampleRate: Double = 1.0,
    val batchSize: Int = 20,
    val batchWaitMillis: Long = 1_000L,
    val maxQueueEvents: Int = 500,
    val maxQueueBytes: Int = 512 * 1024,
    val maxEventAgeMillis: Long = 7L * 24L * 60L * 60L * 1_000L,
    val maxCommandQueueSize: Int = 256,
    val reservedCriticalCommands: Int = 32,
    val maxCustomEventBytes: Int = 4 * 1024,
    val maxCategoryLength: Int = 512,
    val maxBreadcrumbs: Int = 30,
    val maxBreadcrumbBytes: Int = 24 * 1024,
    val maxStateSnapshots: Int = 16,
    val maxStateSnapshotBytes: Int = 8 * 1024,
) {
    /**
     * Each require throws IllegalArgumentException with its message, and copy() runs this block
     * again.
     */
    init {
        // The range is closed, so 0.0 and 1.0 both pass, while NaN fails.
        require(defaultSampleRate in 0.0..1.0) { "defaultSampleRate must be in [0, 1]" }
        require(batchSize > 0) { "batchSize must be positive" }
        // Zero is allowed here, unlike the other limits.
        require(batchWaitMillis >= 0) { "batchWaitMillis must be non-negative" }
        require(maxQueueEvents > 0) { "maxQueueEvents must be positive" }
        require(maxQueueBytes > 0) { "maxQueueBytes must be positive" }
        require(maxEventAgeMillis > 0) { "maxEventAgeMillis must be positive" }
        require(maxCommandQueueSize > 0) { "maxCommandQueueSize must be positive" }
        // The range excludes maxCommandQueueSize, so at least one slot stays unreserved; with the
        // default of 256, values 0 to 255 pass.
        require(reservedCriticalCommands in 0 until maxCommandQueueSize) {
            "reservedCriticalCommands must be smaller than maxCommandQueueSize"
        }
        require(maxCustomEventBytes > 0) { "maxCustomEventBytes must be positive" }
        require(maxCategoryLength > 0) { "maxCategoryLength must be positive" }
        require(maxBreadcrumbs > 0) { "maxBreadcrumbs must be positive" }
        require(maxBreadcrumbBytes > 0) { "maxBreadcrumbBytes must be positive" }
        require(maxStateSnapshots > 0) { "maxStateSnapshots must be positive" }
        require(maxStateSnapshotBytes > 0) { "maxStateSnapshotBytes must be positive" }
    }
}
