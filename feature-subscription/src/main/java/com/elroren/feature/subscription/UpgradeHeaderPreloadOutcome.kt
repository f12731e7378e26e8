/*
 * Records whether the dialog header preload was skipped, succeeded or failed.
 */
package com.elroren.feature.subscription

enum class UpgradeHeaderPreloadOutcome {
    NotAttempted,
    Succeeded,
    Failed,
}
