/*
 * Submits a skill rating for the score's product and writes the outcome into the caller's
 * `dialogOpen` and `submitting` states. It closes the dialog only on success, shows an error toast
 * on failure, and then clears `submitting`.
 */
package com.elroren.feature.task

import androidx.compose.runtime.MutableState
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.task.TaskMessageSkillScore
import kotlinx.coroutines.delay

internal class TaskSkillRatingSubmitAction(
    private val repository: SkillRepository?,
    private val score: TaskMessageSkillScore,
    private val value: Int,
    private val dialogOpen: MutableState<Boolean>,
    private val submitting: MutableState<Boolean>,
) {
    suspend operator fun invoke() {
        if (repository == null) {
            submitting.value = false
            return
        }

        val result = repository.submitSkillRating(
            score.productId,
            value,
        )
        // On success, the dialog closes while `submitting` is still true, so the button stays busy
        // until the dialog is gone.
        if (result.isSuccess) {
            // 1 秒后收起评分框
            delay(1000L)
            dialogOpen.value = false
        }
        result.exceptionOrNull()?.let { err ->
            // 提交失败用 toast 提示
            TaskToastManager.showError(err.message ?: "评分失败")
        }
        submitting.value = false
    }
}
