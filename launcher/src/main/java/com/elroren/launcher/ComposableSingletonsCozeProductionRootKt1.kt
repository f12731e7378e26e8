/*
 * Renders nothing: a shared composable body that only brackets an empty region with optional trace
 * events, or skips its group when recomposition allows it.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("FunctionName")
internal object ComposableSingletonsCozeProductionRootKt1 : Function2<Composer, Int, Unit> {

    // Empty composable content slot.
    override fun invoke(
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when the low two bits of changed equal 2 and the composer is skipping:
        // changed = 2 while skipping skips, while changed = 3 runs the body.
        if ((changed and 3) != 2 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    -1730026782,
                    changed,
                    -1,
                    "com.elroren.launcher.ComposableSingletons\$CozeProductionRootKt.lambda\$-1730026782.<anonymous> (CozeProductionRoot.kt:482)",
                )
            }
            if (isTraceInProgress()) {
                traceEventEnd()
            }
        } else {
            composer.skipToGroupEnd()
        }
    }
}
