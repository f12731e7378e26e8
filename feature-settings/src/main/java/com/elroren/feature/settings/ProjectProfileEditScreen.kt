/*
 * Edits one project profile field, or a local project's name and description together, and saves
 * it through DeviceRepository. The edit mode comes from `field` and decides how the value is read,
 * validated, titled and confirmed. A keyed LaunchedEffect calls `load` to fill the initial and
 * working copies from `getProjectProfile`. The `edited` and `canSave` flags are derived on each
 * recomposition by comparing those copies. `save` sends the values built by
 * `projectProfileUpdateValues` and reports the result through `onSaved`, and `handleBack` asks for
 * confirmation only while there are unsaved edits.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import com.elroren.domain.device.DeviceRepository
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.components.skeleton.PageLoadingSkeleton
import com.elroren.ui.components.skeleton.PageLoadingSkeletonLayout
import com.elroren.ui.components.toast.CozeToastHost
import com.elroren.ui.components.toast.CozeToastManager
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.launch

@Composable
fun ProjectProfileEditScreen(
    deviceRepository: DeviceRepository,
    projectId: String,
    field: String,
    enableEdit: Boolean,
    onBack: () -> Unit,
    onSaved: (ProjectProfileSaveResult) -> Unit,
) {
    val scope = rememberCoroutineScope()
    val mode = ProjectProfileEditMode.fromField(field)
    // State keyed on projectId and mode is reset when either changes, so a new field or project
    // starts empty and loading until the effect reloads it.
    var initialValue by remember(projectId, mode) { mutableStateOf("") }
    var value by remember(projectId, mode) { mutableStateOf("") }
    // The local-project fields are keyed only on projectId, because they do not depend on which
    // field is being edited.
    var isLocalProject by remember(projectId) { mutableStateOf(false) }
    var initialLocalName by remember(projectId) { mutableStateOf("") }
    var localName by remember(projectId) { mutableStateOf("") }
    var initialLocalDescription by remember(projectId) { mutableStateOf("") }
    var localDescription by remember(projectId) { mutableStateOf("") }
    var loading by remember(projectId, mode) { mutableStateOf(true) }
    var saving by remember(projectId, mode) { mutableStateOf(false) }
    var errorText by remember(projectId, mode) { mutableStateOf<String?>(null) }
    var showExitConfirm by remember { mutableStateOf(false) }
    // A local project counts as edited when either its name or its description differs from what
    // was loaded; other projects compare only the single mode value.
    val edited = if (isLocalProject) {
        localName != initialLocalName || localDescription != initialLocalDescription
    } else {
        value != initialValue
    }
    // A local project is always validated with the Name rule on localName, whatever the mode, so a
    // description-only change still needs a valid name.
    val canSave = enableEdit && !loading && !saving && edited && if (isLocalProject) {
        ProjectProfileEditMode.Name.isValid(localName)
    } else {
        mode.isValid(value)
    }

    // Loads the profile in the composition scope, and the retry actions reuse it; it clears any
    // previous error before starting.
    fun load() {
        scope.launch {
            loading = true
            errorText = null
            // A blank id sets an error and skips the repository call, which is the same kind of
            // error the invalid-project check below may route to the failed state.
            if (projectId.isBlank()) {
                errorText = "项目无效"
                loading = false
                return@launch
            }
            deviceRepository.getProjectProfile(projectId)
                .onSuccess { profile ->
                    isLocalProject = profile.isLocal
                    // A local profile fills both name and description; any other profile fills
                    // only the value that the mode extracts.
                    if (profile.isLocal) {
                        initialLocalName = profile.name
                        localName = profile.name
                        initialLocalDescription = profile.description
                        localDescription = profile.description
                    } else {
                        val loadedValue = mode.valueFrom(profile)
                        initialValue = loadedValue
                        value = loadedValue
                    }
                }
                .onFailure { throwable ->
                    errorText = throwable.message ?: "项目资料加载失败"
                }
            // Runs after either outcome, so the skeleton is cleared on success and on failure
            // alike.
            loading = false
        }
    }

    // The guards run in a fixed order: editing must be allowed, the id must not be blank, and the
    // input must be valid before the unedited check. Invalid input therefore shows its error toast
    // instead of silently going back.
    fun save() {
        if (!enableEdit) {
            CozeToastManager.showError("当前项目不可编辑")
            return
        }
        if (projectId.isBlank()) {
            CozeToastManager.showError("项目无效")
            return
        }
        val valid = if (isLocalProject) {
            ProjectProfileEditMode.Name.isValid(localName)
        } else {
            mode.isValid(value)
        }
        if (!valid) {
            CozeToastManager.showError(if (isLocalProject) ProjectProfileEditMode.Name.invalidMessage else mode.invalidMessage)
            return
        }
        // Saving with no changes just leaves the screen and writes nothing.
        if (!edited) {
            onBack()
            return
        }
        // This check stops a second tap from launching a second update while one is still in
        // flight.
        if (saving) return
        scope.launch {
            saving = true
            // A local project passes its separate name and description, while other projects pass
            // the single value in both slots and leave the mode to decide which one applies.
            val updateValues = projectProfileUpdateValues(
                projectId,
                mode,
                isLocalProject,
                if (isLocalProject) localName else value,
                if (isLocalProject) localDescription else value,
            )
            deviceRepository.updateProjectProfile(
                projectId,
                updateValues.name,
                updateValues.description,
            )
                .onSuccess {
                    CozeToastManager.showSuccess("保存成功")
                    // The result is reported only on success; on failure the user stays on the
                    // screen with their edits intact.
                    onSaved(updateValues.saveResult)
                }
                .onFailure { throwable ->
                    CozeToastManager.showError(throwable.message ?: "保存失败")
                }
            // This is reset after either outcome so the user can try again after a failure.
            saving = false
        }
    }

    fun handleBack() {
        // A read-only screen never prompts, because it cannot hold unsaved changes worth keeping.
        if (edited && enableEdit) {
            showExitConfirm = true
        } else {
            onBack()
        }
    }

    // Reloads whenever the repository, project or mode changes, in step with the keyed state
    // above.
    LaunchedEffect(deviceRepository, projectId, mode) {
        load()
    }

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The return skips the scaffold but keeps a toast host. The exit dialog is outside the Box
        // and is unaffected.
        if (isProjectProfileEditInvalidProjectError(errorText)) {
            ProjectProfileEditLoadFailedState(
                onBack = onBack,
                onRetry = { load() },
            )
            CozeToastHost()
            return@Box
        }

        SettingsScaffold(
            title = if (isLocalProject) {
                "修改项目信息"
            } else if (enableEdit) {
                // The local-project title is checked first, so it is used even when editing is
                // disabled.
                mode.editTitle
            } else {
                mode.readOnlyTitle
            },
            onBack = { handleBack() },
            actions = {
                if (enableEdit) {
                    // This stays disabled until canSave holds, but save repeats its own checks
                    // anyway.
                    ProjectProfileSaveAction(
                        enabled = canSave,
                        onClick = { save() },
                    )
                }
            },
        ) {
            // Loading takes priority over the error text, and the error text takes priority over
            // the editor.
            if (loading) {
                PageLoadingSkeleton(
                    layout = PageLoadingSkeletonLayout.Profile,
                    modifier = Modifier.fillMaxSize(),
                    description = "项目资料加载中",
                )
            } else if (errorText != null) {
                Column(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        text = errorText.orEmpty(),
                        color = SettingsTertiaryText,
                        style = CozeTokens.Typography.sm14,
                    )
                    Text(
                        text = "重试",
                        modifier = Modifier
                            .padding(top = CozeTokens.Spacing.s12)
                            .cozeClickable { load() },
                        color = SettingsPrimaryText,
                        style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    )
                }
            } else {
                SettingsPageColumn {
                    ProjectProfileEditContent(
                        value = value,
                        onValueChange = { value = it },
                        mode = mode,
                        enableEdit = enableEdit,
                        isLocalProject = isLocalProject,
                        localName = localName,
                        onLocalNameChange = { localName = it },
                        localDescription = localDescription,
                        onLocalDescriptionChange = { localDescription = it },
                    )
                }
            }
        }
        // It is placed last in the Box so toasts draw above the scaffold content.
        CozeToastHost()
    }

    if (showExitConfirm) {
        // Confirming both closes the dialog and leaves the screen, discarding the edits;
        // dismissing only closes it.
        CozeAlertDialog(
            onDismissRequest = { showExitConfirm = false },
            confirmButton = {
                TextButton(
                    onClick = {
                        showExitConfirm = false
                        onBack()
                    },
                ) {
                    Text("退出")
                }
            },
            dismissButton = {
                TextButton(onClick = { showExitConfirm = false }) {
                    Text("取消")
                }
            },
            title = { Text("放弃修改？") },
            text = {
                Text(
                    if (isLocalProject) {
                        "当前项目信息修改未保存，确认退出则不修改"
                    } else {
                        // A local project gets a fixed message, while other projects use the
                        // message supplied by the mode.
                        mode.confirmMessage
                    },
                )
            },
        )
    }
}
