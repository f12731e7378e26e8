/*
 * Wraps the skill fallback icon, drawn at 18dp, in a composable lambda that callers render later.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.dp

@Suppress("FunctionName")
internal fun skillAgentManagementRowIcon(
    icons: SkillIcons,
): @Composable () -> Unit = {
    SkillIconFallback(icons, size = 18.dp)
}
