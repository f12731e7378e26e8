package com.elroren.app

import com.elroren.launcher.CozeFeatureFlagProvider
import com.elroren.plugin.LibraExperimentService

/// Reads a Libra experiment string value.
///
/// Returns null when the Libra experiment service is unavailable.
fun androidLibraStringValue(
    key: String,
    withExposure: Boolean = false,
): String? {
    // Availability is checked on every call, not cached.
    return if (LibraExperimentService.isAvailable()) {
        LibraExperimentService.getStringValue(key, withExposure)
    } else {
        null
    }
}

/**
 * Every call wraps this provider in a new delegating instance.
 */
fun CozeFeatureFlagProvider.withAndroidLibraExposure(): CozeFeatureFlagProvider {
    return AndroidLibraExposureFeatureFlagProvider(delegate = this)
}
