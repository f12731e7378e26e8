/*
 * Wraps a skill primary action as a composable lambda that renders only its label as button text.
 */
package com.elroren.feature.skill

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

private class MyAccountSkillActionButton(
    private val action: SkillPrimaryAction,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CozeButtonText(action.label)
    }
}
