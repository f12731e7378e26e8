/*
 * Provides an empty composable body as one shared object, and when run it records only a trace
 * start and end if tracing is active.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("FunctionName")
internal object ComposableSingletonsCozeProductionRootKtLambda1150878535 : Function2<Composer, Int, Unit> {

    // Empty composable content slot.
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Runs the body unless (changed and 3) is 2 and the composer is skipping, so changed = 0
        // always runs.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1150878535,
                    changed,
                    -1,
                    "com.elroren.launcher.ComposableSingletons\$CozeProductionRootKt.lambda\$1150878535.<anonymous> (CozeProductionRoot.kt:191)",
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            // Lets the composer keep its previous output for this group, which here is empty
            // anyway.
            composer.skipToGroupEnd()
        }
    }
}
