/*
 * Keeps one stored composable lambda that passes a plugin segment and its scope straight to the
 * segment renderer.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable

internal object ComposableSingletonsCozeClawSkillsPlugin {
    val cozeClawSkillSegment: @Composable (scope: InputAreaSegmentScope, segment: InputSegment.Plugin) -> Unit = { scope, segment ->
        CozeClawSkillSegmentRenderer(scope, segment)
    }
}
