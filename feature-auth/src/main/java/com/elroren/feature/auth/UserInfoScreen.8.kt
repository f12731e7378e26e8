package com.elroren.feature.auth

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.elroren.domain.auth.AuthRepository
import com.elroren.domain.auth.UserJobOption

@Composable
private fun ProfileTextEditDialog(
    visible: Boolean,
    title: String,
    initialValue: String,
    hint: String,
    minLength: Int,
    maxLength: Int,
    isSaving: Boolean,
    onDismiss: () -> Unit,
    onSave: (String, (String) -> Unit) -> Unit
) {
    // Keyed on visible and initialValue, so reopening the dialog or a new initial value discards
    // unsaved edits and starts again from initialValue.
    var value by remember(visible, initialValue) { mutableStateOf(initialValue) }
    var errorText by remember(visible, initialValue) { mutableStateOf("") }
    // The title text picks the target: a title containing this substring edits UserName, any other
    // title edits Name.
    val target = if (title.contains("用户名")) ProfileEditTarget.UserName else ProfileEditTarget.Name
    val editState = userInfoTextEditState(
        title = title,
        target = target,
        value = value,
        initialValue = initialValue,
        minLength = minLength,
        maxLength = maxLength,
        saving = isSaving,
        hint = hint,
        error = errorText
    )
    // A tap outside is ignored while a save is running, so the dialog cannot close mid-save.
    UserInfoOverlay(visible = visible, onDismiss = { if (!isSaving) onDismiss() }) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = UserInfoSpacing.s6)
                // Swallows clicks on the card
                .userInfoClickable {},
            shape = RoundedCornerShape(UserInfoRadius.rounded2xl),
            color = getCardBackground()
        ) {
            // The caller gets a setter for errorText to report a failed save. Typing clears that
            // error.
            profileTextEditDialogContent(
                title = title,
                value = value,
                errorText = errorText,
                maxLength = maxLength,
                editState = editState,
                isSaving = isSaving,
                onValueChange = {
                    value = it
                    errorText = ""
                },
                onDismiss = onDismiss,
                onSave = { newValue -> onSave(newValue) { errorText = it } }
            )
        }
    }
}

@Composable
private fun JobEditDialog(
    visible: Boolean,
    repository: AuthRepository,
    currentJobName: String,
    currentJobId: String?,
    onDismiss: () -> Unit,
    onSelect: (UserJobOption) -> Unit
) {
    var loading by remember(visible) { mutableStateOf(false) }
    var loadError by remember(visible) { mutableStateOf<String?>(null) }
    var jobs by remember(visible) { mutableStateOf<List<UserJobOption>>(emptyList()) }
    var selectedJob by remember(visible, currentJobName) { mutableStateOf<UserJobOption?>(null) }
    val jobEditState = userInfoJobEditState(
        jobs = jobs,
        currentJobName = currentJobName,
        selected = selectedJob,
        currentJobId = currentJobId
    )
    // Keyed on visible, so the list reloads on every opening. Closing cancels nothing and loads
    // nothing.
    LaunchedEffect(visible) {
        if (!visible) return@LaunchedEffect
        loading = true
        loadError = null
        // A failure with a null message falls back to a fixed text, so loadError is never null
        // after a failure.
        repository.getUserJobList().onSuccess { jobs = it }.onFailure { loadError = it.message ?: "职业列表加载失败" }
        loading = false
    }
    // A tap outside closes the dialog only when currentJobId is null. Otherwise it is ignored.
    UserInfoOverlay(visible = visible, onDismiss = { if (currentJobId == null) onDismiss() }) {
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = UserInfoSpacing.s5)
                // Swallows clicks on the card
                .userInfoClickable {},
            shape = RoundedCornerShape(UserInfoRadius.rounded2xl),
            color = getCardBackground()
        ) {
            jobEditDialogContent(
                loading = loading,
                loadError = loadError,
                jobEditState = jobEditState,
                selectedJob = selectedJob,
                onSelectedJobChange = { selectedJob = it },
                onSelect = onSelect
            )
        }
    }
}
