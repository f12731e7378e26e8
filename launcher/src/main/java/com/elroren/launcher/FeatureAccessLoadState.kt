/*
 * A snapshot of feature-access loading, where a null scope means the feature is off and the flags
 * produce a diagnostic label.
 */
package com.elroren.launcher

import com.elroren.domain.featureaccess.FeatureAccessScope

internal data class FeatureAccessLoadState(
    val scope: FeatureAccessScope? = null,
    val loading: Boolean = false,
    val error: Boolean = false,
    val invisibleFeatureKeys: Set<String> = emptySet(),
    val requestGeneration: Long = 0,
) {
    val enabled: Boolean
        get() = scope != null

    val diagnosticState: String
        get() = when {
            scope == null -> "disabled"
            // This check runs before the single-flag cases, so loading while an error is still set
            // reads as "recovering", not "loading".
            loading && error -> "recovering"
            loading -> "loading"
            error -> "fail_open"
            else -> "ready"
        }
}
