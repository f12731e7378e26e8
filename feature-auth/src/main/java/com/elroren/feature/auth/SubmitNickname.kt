/*
 * Submits a new nickname through the repository's profile update. On success the editor closes and
 * the refresh counter advances. On failure the resolved message is shown both inline and as
 * feedback, while the editor stays open. The saving target is cleared after either branch.
 */
package com.elroren.feature.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository

internal suspend fun submitNickname(
    repository: AuthRepository,
    nextName: String,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    editTarget: MutableState<ProfileEditTarget?>,
    refreshKey: MutableIntState,
    errorCodeResolver: AuthErrorCodeResolver,
    showInlineError: (String) -> Unit,
    savingProfileTarget: MutableState<ProfileEditTarget?>,
) {
    val result = repository.updateUserProfile(name = nextName)
    result.onSuccess {
        editTarget.value = null
        // Advancing the counter gives observers a new key value, for example 5 becomes 6.
        refreshKey.intValue += 1
        showFeedback(AuthFeedbackKind.Success, "提交成功，请等待审核")
    }.onFailure { error ->
        val errorMessage = profileUpdateErrorMessage(error, "更新用户昵称失败", errorCodeResolver)
        showInlineError(errorMessage)
        showFeedback(AuthFeedbackKind.Error, errorMessage)
    }
    savingProfileTarget.value = null
}
