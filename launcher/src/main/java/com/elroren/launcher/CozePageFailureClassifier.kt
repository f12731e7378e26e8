/*
 * Maps a page load error to the failure kind shown for that page, or to null for cancellations.
 */
package com.elroren.launcher

import com.elroren.runtime.appstate.CozeAppRecoveryState
import com.elroren.runtime.observability.RuntimeErrorCategory
import com.elroren.runtime.observability.toRuntimeErrorMetadata
import com.elroren.ui.components.error.PageFailureClassifier
import com.elroren.ui.components.error.PageFailureKind

import java.util.concurrent.CancellationException

internal class CozePageFailureClassifier(
    private val recoveryState: () -> CozeAppRecoveryState,
) : PageFailureClassifier {
    override fun classify(error: Throwable): PageFailureKind? {
        if (error is CancellationException) return null
        val recovery = recoveryState()
        // An observed offline state takes priority over the error's own category, so a timeout
        // raised while the network is known to be down becomes Offline. Until the network has been
        // observed, the category decides.
        if (recovery.hasNetworkObservation && !recovery.isNetworkAvailable) {
            return PageFailureKind.Offline
        }
        return when (error.toRuntimeErrorMetadata().category) {
            RuntimeErrorCategory.Cancelled -> null
            RuntimeErrorCategory.Timeout -> PageFailureKind.Timeout
            RuntimeErrorCategory.Transport -> PageFailureKind.Network
            RuntimeErrorCategory.Http,
            RuntimeErrorCategory.Decoding,
            -> PageFailureKind.Server
            RuntimeErrorCategory.Unavailable,
            RuntimeErrorCategory.Platform,
            RuntimeErrorCategory.Unknown,
            -> PageFailureKind.Unknown
        }
    }
}
