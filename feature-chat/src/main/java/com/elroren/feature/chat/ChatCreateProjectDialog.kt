/*
 * Builds the chat's create-project dialog and its default project name. The host may supply a
 * work-directory field that picks a drive binding; that binding is held as state here and handed
 * to onConfirm with the chosen name.
 */
package com.elroren.feature.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.ui.components.project.CozeProjectCreatePanel

const val ChatProjectNameMaxLength = 30

/**
 * Trims the agent name. A blank name falls back to the generic name, and any other name is put
 * into the template. The result is cut to ChatProjectNameMaxLength characters, so a long agent
 * name yields a 30-character name.
 */
fun chatDefaultProjectName(agentName: String): String =
    agentName
        .trim()
        .takeIf { it.isNotBlank() }
        ?.let { "和${it}的新项目" }
        .orEmpty()
        .ifBlank { "新项目" }
        .take(ChatProjectNameMaxLength)

@Composable
fun ChatCreateProjectDialog(
    agentName: String,
    projectName: String? = chatDefaultProjectName(agentName),
    visible: Boolean,
    submitting: Boolean = false,
    onDismiss: () -> Unit,
    workDirectoryField: (@Composable (
        String,
        DriveCreationBinding?,
        (DriveCreationBinding?) -> Unit,
    ) -> Unit)? = null,
    onConfirm: (String, DriveCreationBinding?) -> Unit,
) {
    // Reset the chosen drive binding whenever the agent or the initial project name changes.
    var driveBinding by remember(agentName, projectName) {
        mutableStateOf<DriveCreationBinding?>(null)
    }
    // The binding is remembered before this early return, so hiding and showing the dialog again
    // keeps the chosen binding unless agentName or projectName changes.
    if (!visible) return
    CozeProjectCreatePanel(
        initialProjectName = projectName ?: chatDefaultProjectName(agentName),
        submitting = submitting,
        onDismiss = onDismiss,
        workDirectoryContent = { projectName ->
            workDirectoryField?.invoke(projectName, driveBinding) { binding ->
                driveBinding = binding
            }
        },
        onConfirm = { name -> onConfirm(name, driveBinding) },
    )
}
