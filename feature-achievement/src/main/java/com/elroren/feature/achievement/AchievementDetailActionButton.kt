/*
 * Draws the button text for a task's detail action from the task capability's actionLabel, or 去完成
 * when that label is null.
 */
package com.elroren.feature.achievement

import androidx.compose.runtime.Composable
import com.elroren.ui.components.button.CozeButtonText

private class AchievementDetailActionButton(
    private val task: AchievementTaskPresentation,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        CozeButtonText(task.capability.actionLabel ?: "去完成")
    }
}
