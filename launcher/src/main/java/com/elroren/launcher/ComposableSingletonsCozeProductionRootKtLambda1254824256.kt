/*
 * Supplies an empty composable slot that takes a String callback and never calls it, so the slot
 * draws nothing and reports nothing back.
 */
package com.elroren.launcher

import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

@Suppress("FunctionName")
internal object ComposableSingletonsCozeProductionRootKtLambda1254824256 : Function3<(String) -> Unit, Composer, Int, Unit> {

    // Empty composable slot; the callback is ignored.
    override fun invoke(
        it: (String) -> Unit,
        composer: Composer,
        changed: Int,
    ) {
        // Skips only when bit 4 is set and bit 0 is clear in changed while the composer is
        // skipping: changed = 16 skips, and changed = 17 runs the body.
        if ((changed and 0x11) != 16 || !composer.skipping) {
            if (isTraceInProgress()) {
                traceEventStart(
                    1254824256,
                    changed,
                    -1,
                    "com.elroren.launcher.ComposableSingletons\$CozeProductionRootKt.lambda\$1254824256.<anonymous> (CozeProductionRoot.kt:210)",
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
