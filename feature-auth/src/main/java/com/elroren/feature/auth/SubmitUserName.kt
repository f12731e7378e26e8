/*
 * Submits a new user name through the repository's profile update, following the same path as the
 * nickname submit but with its own fallback error text. Success closes the editor by nulling
 * editTarget, advances the refresh counter and shows feedback. Failure shows the resolved message
 * inline and as feedback.
 */
package com.elroren.feature.auth

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository

internal suspend fun submitUserName(
    repository: AuthRepository,
    nextUserName: String,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    editTarget: MutableState<ProfileEditTarget?>,
    refreshKey: MutableIntState,
    errorCodeResolver: AuthErrorCodeResolver,
    showInlineError: (String) -> Unit,
    savingProfileTarget: MutableState<ProfileEditTarget?>,
) {
    // The user name goes out as userName; name carries the nickname instead.
    val result = repository.updateUserProfile(userName = nextUserName)
    result.onSuccess {
        editTarget.value = null
        refreshKey.intValue += 1
        showFeedback(AuthFeedbackKind.Success, "提交成功，请等待审核")
    }.onFailure { error ->
        val errorMessage = profileUpdateErrorMessage(error, "更新用户名失败", errorCodeResolver)
        showInlineError(errorMessage)
        showFeedback(AuthFeedbackKind.Error, errorMessage)
    }
    // Cleared after both branches, so a failed submit also drops the saving marker.
    savingProfileTarget.value = null
}
