/*
 * Saves one profile text field from the edit state, picking the repository argument by which field
 * is being edited. On success it shows feedback and leaves through onBack. On failure the screen
 * stays, errorText holds the resolved message, and the same message is shown as feedback. The
 * saving flag is cleared afterwards either way.
 */
package com.elroren.feature.auth

import androidx.compose.runtime.MutableState
import com.elroren.domain.auth.AuthRepository

internal suspend fun saveTextField(
    field: ProfileEditTarget,
    repository: AuthRepository,
    editState: UserInfoTextEditState,
    showFeedback: (AuthFeedbackKind, String) -> Unit,
    onBack: () -> Unit,
    errorCodeResolver: AuthErrorCodeResolver,
    errorText: MutableState<String?>,
    saving: MutableState<Boolean>,
) {
    val result = when (field) {
        ProfileEditTarget.Name -> repository.updateUserProfile(name = editState.saveValue)
        ProfileEditTarget.UserName -> repository.updateUserProfile(userName = editState.saveValue)
    }
    result.onSuccess {
        showFeedback(AuthFeedbackKind.Success, "提交成功，请等待审核")
        onBack()
    }.onFailure { error ->
        val message = profileUpdateErrorMessage(error, "更新用户信息失败", errorCodeResolver)
        errorText.value = message
        showFeedback(AuthFeedbackKind.Error, message)
    }
    saving.value = false
}
