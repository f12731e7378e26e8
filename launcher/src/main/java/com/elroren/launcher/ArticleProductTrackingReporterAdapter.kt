/*
 * Lets a plain function taking an event name and a string map stand in wherever this reporter
 * interface is expected.
 */
package com.elroren.launcher

import com.elroren.feature.settings.ArticleProductTrackingReporter
import kotlin.jvm.internal.FunctionAdapter

// Wraps a function as a reporter; equality follows the wrapped function
private class ArticleProductTrackingReporterAdapter(
    private val function: (String, Map<String, String>) -> Unit
) : ArticleProductTrackingReporter, FunctionAdapter {
    /**
     * Forwards both arguments unchanged to the wrapped function.
     */
    override fun report(event: String, params: Map<String, String>) {
        function(event, params)
    }

    override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters that wrap the same function instance compare equal, even when they were created
     * separately.
     */
    override fun equals(other: Any?): Boolean =
        other is ArticleProductTrackingReporter && other is FunctionAdapter &&
            getFunctionDelegate() == other.getFunctionDelegate()

    /**
     * Uses the delegate's hash, so adapters that are equal also hash alike.
     */
    override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
