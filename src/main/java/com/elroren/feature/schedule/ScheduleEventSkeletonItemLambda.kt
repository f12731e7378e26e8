/*
 * Renders one skeleton placeholder of the Management kind as a lazy list item. The LazyItemScope
 * receiver is accepted to fit the item slot but is not read. Skipping follows the 17/16 mask
 * check.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart

// List item showing a skeleton placeholder for the management list.
internal object ScheduleEventSkeletonItemLambda : Function3<LazyItemScope, Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        itemScope: LazyItemScope,
        composer: Composer,
        changed: Int
    ) {
        // The mask 17 keeps bit 0 and bit 4. changed = 16 gives 16 and 17 = 16, so the item may be
        // skipped. changed = 17 gives 17, so it runs.
        if (composer.shouldExecute((changed and 17) != 16, changed and 1)) {
            if (isTraceInProgress()) traceEventStart(-1408082168, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleScreenKt.lambda\$-1408082168.<anonymous> (ScheduleScreen.kt:1215)")
            // The fixed kind means this placeholder always renders with the Management list's
            // layout, whatever list holds the item.
            ScheduleEventSkeleton(ScheduleListKind.Management, composer, 6)
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
