/*
 * Collects detail-screen effects and maps each one to a UI action: a text toast or the back
 * callback.
 */
package com.elroren.feature.task

import kotlinx.coroutines.flow.FlowCollector

class TaskEffectCollector(
    private val onBack: () -> Unit,
) : FlowCollector<TaskDetailEffect> {
    override suspend fun emit(value: TaskDetailEffect) {
        when (value) {
            is TaskDetailEffect.ShowText -> TaskToastManager.showText(value.message)
            TaskDetailEffect.NavigateBack -> onBack()
        }
    }
}
