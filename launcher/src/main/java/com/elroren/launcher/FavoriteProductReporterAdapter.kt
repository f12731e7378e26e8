/*
 * Lets a plain two-argument function serve as a FavoriteProductTrackingReporter. report hands the
 * event name and params straight to that function. Equality and hashing are based on the wrapped
 * function, so two adapters around the same function land in the same hash bucket.
 */
package com.elroren.launcher

import com.elroren.feature.files.FavoriteProductTrackingReporter

import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class FavoriteProductReporterAdapter(
    private val function: (String, Map<String, String>) -> Unit,
) : FavoriteProductTrackingReporter, FunctionAdapter {

    override fun report(eventName: String, params: Map<String, String>) {
        function.invoke(eventName, params)
    }

    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    // Two adapters are equal when they wrap the same function.
    override fun equals(other: Any?): Boolean {
        // The other object must implement both interfaces, so any other reporter implementation
        // never equals this adapter.
        return if (other is FavoriteProductTrackingReporter && other is FunctionAdapter) {
            getFunctionDelegate() == other.getFunctionDelegate()
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
