/*
 * Renders a task's onboarding text as one lazy-list item, using the primary text colour and the
 * base16 typography token.
 */
package com.elroren.feature.task

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import com.elroren.domain.task.TaskDetail
import com.elroren.ui.theme.CozeTokens

private class TaskChatOnboardingItem(
    private val task: TaskDetail,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        Text(
            text = task.onboarding,
            color = taskPrimaryText,
            style = CozeTokens.Typography.base16,
        )
    }
}
