/*
 * Logs one diagnostic line about the agent profile top bar: title font size and weight, the
 * more-icon size, fixed reference values, and the current density and font scale. The log is sent
 * again whenever density, font scale or visibility of the more action changes.
 */
package com.elroren.feature.agent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTextSize

/**
 * The log compares this to 20f, so moreIconSizeMatch is true only while this stays 20.dp.
 */
internal val AgentProfileMoreIconSize = 20.dp

@Composable
internal fun AgentProfileTopBarDiagnosticEffect(
    onDiagnosticLog: (String) -> Unit,
    moreActionVisible: Boolean,
) {
    val density = LocalDensity.current
    // Lets the effect call the newest callback without restarting when only the lambda changes.
    val currentOnDiagnosticLog by rememberUpdatedState(onDiagnosticLog)
    // Any change to these three keys cancels and relaunches the effect, producing a fresh log
    // line.
    LaunchedEffect(density.density, density.fontScale, moreActionVisible) {
        // harmonyCompensationApplied is true only at weight 400; with FontWeight.Medium (500) it
        // reports false.
        currentOnDiagnosticLog(
            "AgentProfileTopBarFontDiagnostic" +
                " phase=after_fix" +
                " title=AgentDetail" +
                " titleFontSp=${CozeTextSize.lg.value}" +
                " titleWeight=${AgentProfileTopBarTitleFontWeight.weight}" +
                " androidBaselineTitleWeight=500" +
                " harmonyVisualTargetTitleWeight=400" +
                " harmonyCompensationApplied=${AgentProfileTopBarTitleFontWeight.weight == 400}" +
                " moreIconDp=${AgentProfileMoreIconSize.value}" +
                " androidBaselineMoreIconPx=20" +
                " moreIconSizeMatch=${AgentProfileMoreIconSize.value == 20f}" +
                " moreActionVisible=$moreActionVisible" +
                " density=${density.density}" +
                " fontScale=${density.fontScale}" +
                " source=AgentProfileChrome.kt:AgentProfileScaffold.titleFontWeight,AgentProfileScreen.kt:MoreAction.size",
        )
    }
}
