/*
 * Lets a lambda taking an event name and a string map be passed wherever this reporter interface
 * is required.
 */
package com.elroren.launcher

import com.elroren.feature.settings.FavoritePreviewProductTrackingReporter
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a reporter; equality follows the wrapped function
private class FavoritePreviewProductTrackingReporterAdapter(
    private val function: (String, Map<String, String>) -> Unit
) : FavoritePreviewProductTrackingReporter, FunctionAdapter {
    /**
     * Passes the event and params straight through to the wrapped function.
     */
    override fun report(event: String, params: Map<String, String>) {
        function(event, params)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Only another adapter of this same reporter type can match; two wrappers around one function
     * instance are equal.
     */
    override fun equals(other: Any?): Boolean =
        other is FavoritePreviewProductTrackingReporter && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashes the delegate, so the result agrees with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
