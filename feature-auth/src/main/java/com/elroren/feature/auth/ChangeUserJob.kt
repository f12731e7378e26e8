/*
 * Sends the chosen job's id to the repository. On success it closes the job dialog and bumps the
 * refresh counter. Either outcome shows feedback.
 */
package com.elroren.feature.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserJobOption

internal suspend fun changeUserJob(
    repository: AuthRepository,
    job: UserJobOption,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    jobDialogOpen: MutableState<Boolean>,
    refreshKey: MutableIntState,
    savingJobId: MutableState<String?>,
) {
    repository.updateUserJob(job.jobId).onSuccess {
        jobDialogOpen.value = false
        refreshKey.intValue += 1
        showFeedback(AuthFeedbackKind.Success, "职业修改成功")
    }.onFailure { error ->
        showFeedback(AuthFeedbackKind.Error, error.message ?: "职业修改失败")
    }
    // Runs after both branches, so the saving marker clears whether or not the update succeeded.
    savingJobId.value = null
}
