/*
 * Gives the dialog title its own private composable, which forwards icons, renderSkillImage and
 * skill unchanged to MySkillOperationTitle.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.skill.SkillSummary

@Composable
private fun MySkillOperationDialogTitle(
    icons: SkillIcons,
    renderSkillImage: @Composable (String, Modifier, @Composable () -> Unit) -> Unit,
    skill: SkillSummary,
) {
    MySkillOperationTitle(icons, renderSkillImage, skill)
}
