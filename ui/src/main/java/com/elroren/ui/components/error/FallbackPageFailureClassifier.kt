/*
 * Gives every throwable a failure kind, mapping all of them to Unknown except cancellation.
 */
package com.elroren.ui.components.error

import java.util.concurrent.CancellationException

object FallbackPageFailureClassifier : PageFailureClassifier {
    override fun classify(error: Throwable): PageFailureKind? =
        if (error is CancellationException) {
            // Cancellation yields no kind. Coroutine cancellation uses this same exception type on
            // the JVM, so it also maps to null.
            null
        } else {
            PageFailureKind.Unknown
        }
}
