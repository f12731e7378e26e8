/*
 * Lets a function taking an event name and a string map serve as this reporter wherever the
 * interface is expected.
 */
package com.elroren.launcher

import com.elroren.feature.settings.ImageProductTrackingReporter
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a reporter; equality follows the wrapped function
private class ImageProductTrackingReporterAdapter(
    private val function: (String, Map<String, String>) -> Unit
) : ImageProductTrackingReporter, FunctionAdapter {
    /**
     * Forwards the event and params directly to the wrapped function.
     */
    override fun report(event: String, params: Map<String, String>) {
        function(event, params)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Separately built adapters compare equal when they wrap the same function instance.
     */
    override fun equals(other: Any?): Boolean =
        other is ImageProductTrackingReporter && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Hashing the delegate keeps the hash in line with equals.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
