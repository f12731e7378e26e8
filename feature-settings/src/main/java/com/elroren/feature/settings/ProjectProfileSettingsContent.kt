package com.elroren.feature.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier

/**
 * This is a ColumnScope composable lambda. The editable flag is the inverse of enableEdit in both
 * branches.
 */
internal class ProjectProfileSettingsContent(private val value: MutableState<String>, private val mode: ProjectProfileEditMode, private val enableEdit: Boolean, private val isLocalProject: MutableState<Boolean>, private val localName: MutableState<String>, private val localDescription: MutableState<String>) : @Composable() (ColumnScope.() -> Unit) {
    @Composable
    override fun invoke(`$this$SettingsPageColumn`: ColumnScope) {
        // This reads isLocalProject during composition, so a change to it recomposes and switches
        // between the two-field and single-field layouts.
        if (isLocalProject.value) {
            // Local projects edit both name and description; input is cut to each mode's max length.
            ProjectProfileEditField("\u9879\u76ee\u540d\u79f0", true) {
                ProjectProfileEditInput(
                    localName.value,
                    { localName.value = it.take(ProjectProfileEditMode.Name.presentation.maxLength) },
                    ProjectProfileEditMode.Name,
                    !enableEdit,
                    Modifier.fillMaxWidth()
                )
            }
            ProjectProfileEditField("\u63cf\u8ff0\uff08\u53ef\u9009\uff09") {
                ProjectProfileEditInput(
                    localDescription.value,
                    { localDescription.value = it.take(ProjectProfileEditMode.Description.presentation.maxLength) },
                    ProjectProfileEditMode.Description,
                    !enableEdit,
                    Modifier.fillMaxWidth()
                )
            }
        } else {
            // Other projects edit only the field chosen by mode, held in value. take() keeps at
            // most maxLength characters, so overlong pasted text is cut, not rejected.
            ProjectProfileEditInput(
                value.value,
                { value.value = it.take(mode.presentation.maxLength) },
                mode,
                !enableEdit,
                Modifier.fillMaxWidth()
            )
        }
    }
}
