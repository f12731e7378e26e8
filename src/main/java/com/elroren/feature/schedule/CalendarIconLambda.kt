/*
 * Draws the calendar icon as the only child of a box layout node that centres its content. The
 * body runs only when shouldExecute permits it; otherwise the composer skips the whole group and
 * leaves the node and icon from the last pass as they were. Inside, the node is opened and given
 * its measure policy, composition locals, key hash and modifier, the icon is then emitted, and the
 * node is closed with endNode. That open and close must stay paired.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.runtime.Applier
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.Updater
import androidx.compose.runtime.invalidApplier
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.materializeModifier
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.unit.dp
import com.elroren.ui.icons.CozeIcons

// Date picker icon centred in a box.
internal object CalendarIconLambda : Function2<Composer, Int, Unit> {
    @Composable
    @ComposableTarget(applier = "androidx.compose.ui.UiComposable")
    override fun invoke(
        composer: Composer,
        changed: Int
    ) {
        // Worked case: changed = 2 gives 2 and 3 = 2, so the first argument is false and the group
        // may be skipped. changed = 0 gives 0, which is not 2, so the body runs.
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            // Only runs when a trace is being recorded, and it is matched by the traceEventEnd
            // under the same check below.
            if (isTraceInProgress()) traceEventStart(-2020117684, changed, -1, "com.elroren.feature.schedule.ComposableSingletons\$ScheduleScreenKt.lambda\$-2020117684.<anonymous> (ScheduleScreen.kt:890)")
            // Box layout node with centre alignment
            val policy = maybeCachedBoxMeasurePolicy(Alignment.Center, false)
            val hashCode = composer.compositeKeyHashCode.hashCode()
            val currentCompositionLocalMap = composer.currentCompositionLocalMap
            val modifier = composer.materializeModifier(Modifier)
            val companion = ComposeUiNode.Companion
            val constructor = companion.Constructor
            if (composer.applier !is Applier<*>) {
                invalidApplier()
            }
            composer.startReusableNode()
            // On the first composition the composer is inserting and builds a fresh node from the
            // constructor. On later passes it moves onto the node it already holds.
            if (composer.inserting) {
                composer.createNode(constructor)
            } else {
                composer.useNode()
            }
            val updater = Updater<ComposeUiNode>(composer)
            updater.set(policy, companion.SetMeasurePolicy)
            updater.set(currentCompositionLocalMap, companion.SetResolvedCompositionLocals)
            val setCompositeKeyHash = companion.SetCompositeKeyHash
            // The key hash is pushed to the node only when the node is new or the remembered hash
            // differs, so an unchanged key costs no node update.
            if (composer.inserting || composer.rememberedValue() != hashCode) {
                composer.updateRememberedValue(hashCode)
                composer.apply(hashCode, setCompositeKeyHash)
            }
            updater.set(modifier, companion.SetModifier)
            // Emitted after the node's setup and before endNode, so the icon becomes the box's
            // child. It is 18 dp, with the content description "选择日期" and the tint returned by
            // getSettingsPrimaryText.
            Icon(
                CozeIcons.CalendarFilled,
                "选择日期",
                Modifier.size(18.dp),
                getSettingsPrimaryText(composer, 0),
                composer,
                432,
                0
            )
            composer.endNode()
            if (isTraceInProgress()) traceEventEnd()
        } else {
            composer.skipToGroupEnd()
        }
    }
}
