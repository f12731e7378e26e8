/*
 * Adapts a function taking an event name and a string map to this reporter interface, so the
 * function can be passed in its place.
 */
package com.elroren.launcher

import com.elroren.feature.files.FavoriteProductTrackingReporter
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a reporter; equality follows the wrapped function
private class FavoriteProductTrackingReporterAdapter(
    private val function: (String, Map<String, String>) -> Unit
) : FavoriteProductTrackingReporter, FunctionAdapter {
    /**
     * Calls the wrapped function with the same two arguments.
     */
    override fun report(event: String, params: Map<String, String>) {
        function(event, params)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Wrappers of one function instance compare equal, even when they were built separately.
     */
    override fun equals(other: Any?): Boolean =
        other is FavoriteProductTrackingReporter && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Delegate hash keeps hashing consistent with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
