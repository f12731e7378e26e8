package com.elroren.feature.auth

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserJobOption
import kotlinx.coroutines.CancellationException

/**
 * Saves the picked job. On success the caller hears of the saved job and the page closes; a
 * failure is shown as feedback and the page stays. onFinished runs after either outcome.
 */
internal suspend fun saveUserJobAndClose(
    repository: AuthRepository,
    job: UserJobOption,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    onSaved: (UserJobOption) -> Unit,
    onBack: () -> Unit,
    onFinished: () -> Unit,
) {
    try {
        repository.updateUserJob(job.jobId)
            .onSuccess {
                onSaved(job)
                onBack()
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                showFeedback(AuthFeedbackKind.Error, error.message ?: "保存失败")
            }
    } finally {
        onFinished()
    }
}

/**
 * Saves the edited nickname or user name. On success the page closes with a success message; a
 * failure shows the resolved reason under the field. setSaving(false) runs after either outcome.
 */
internal suspend fun submitUserInfo(
    target: ProfileEditTarget,
    repository: AuthRepository,
    state: UserInfoTextEditState,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    resolver: AuthErrorCodeResolver,
    setErrorText: (String) -> Unit,
    setSaving: (Boolean) -> Unit,
) {
    try {
        val result = when (target) {
            ProfileEditTarget.Name -> repository.updateUserProfile(name = state.saveValue)
            ProfileEditTarget.UserName -> repository.updateUserProfile(userName = state.saveValue)
        }
        result
            .onSuccess {
                showFeedback(AuthFeedbackKind.Success, "保存成功")
                onBack()
            }
            .onFailure { error ->
                if (error is CancellationException) throw error
                setErrorText(profileUpdateErrorMessage(error, "保存失败", resolver))
            }
    } finally {
        setSaving(false)
    }
}

/** The job list of the job page, one row per job with dividers between them. */
@Composable
internal fun UserInfoJobGroupedOptions(
    options: List<UserJobOption>,
    selectedOption: UserJobOption?,
    onOptionClick: (UserJobOption) -> Unit,
) {
    Column(modifier = Modifier.fillMaxWidth()) {
        options.forEachIndexed { index, job ->
            JobOptionRow(
                option = job,
                selected = job.jobId == selectedOption?.jobId,
                loading = false,
                enabled = true,
                onClick = { onOptionClick(job) },
            )
            if (index != options.lastIndex) PersonalInfoDivider()
        }
    }
}
