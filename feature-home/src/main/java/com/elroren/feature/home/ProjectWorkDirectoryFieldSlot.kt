/*
 * Composable slot that shows the optional work-directory field for a project name and wires it to
 * the caller's projectDriveBinding state.
 */
package com.elroren.feature.home

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.elroren.domain.file.DriveCreationBinding

internal class ProjectWorkDirectoryFieldSlot(
    private val projectWorkDirectoryField: (@Composable (
        projectName: String,
        driveBinding: DriveCreationBinding,
        onDriveBindingChange: (DriveCreationBinding) -> Unit,
    ) -> Unit)?,
    private val projectDriveBinding: MutableState<DriveCreationBinding>,
) : @Composable (String) -> Unit {
    @Composable
    override fun invoke(projectName: String) {
        // With no field supplied, the slot renders nothing.
        if (projectWorkDirectoryField != null) {
            val driveBinding = projectDriveBinding.value
            // Remembered without keys, so the field gets one stable callback. Each change writes
            // projectDriveBinding, and its read above then recomposes the slot with the new
            // binding.
            val onDriveBindingChange = remember {
                { binding: DriveCreationBinding -> projectDriveBinding.value = binding }
            }
            projectWorkDirectoryField.invoke(
                projectName,
                driveBinding,
                onDriveBindingChange
            )
        }
    }
}
