/*
 * Emits a 16 dp new-message icon with no content description, directly in the caller's layout and
 * not wrapped in its own node. As in the other icon lambdas, the body is skipped as a whole when
 * shouldExecute declines.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

// New-message icon with the default tint.
internal object MessagePlusIconLambda : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Example: changed = 2 makes the first argument false, so the call may be skipped. changed
        // = 0 always runs it.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            if (isTraceInProgress()) traceEventStart(-595783360, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleScreenKt.lambda\$-595783360.<anonymous> (ScheduleScreen.kt:1441)")
            // The null description leaves the icon without an accessibility label, and 0L is
            // passed in place of a tint colour.
            Icon(CozeIcons.MessageCirclePlus, null, Modifier.size(16.dp), 0L, composer, 432, 8)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
