/*
 * Builds the item lambda for a lazy folder list: each index resolves to a folder row with its
 * selection and separator state. The caller's MutableState holders carry the outcome back. Tapping
 * a row writes the draft binding, entering a row pushes a location onto the stack, and git folders
 * set the alert flag instead. A row counts as selected when it matches the current draft binding.
 * The separator is hidden on the last index of `folders`, a list separate from `items`.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.elroren.domain.file.DriveCreationBinding
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.enterLocation
import com.elroren.domain.file.toDriveCreationBinding

// Row content for one folder in the selector list: git folders only raise the alert.
internal fun folderItemContent(
    items: List<DriveItem.Folder>,
    gitFolderAlertVisible: MutableState<Boolean>,
    draftBinding: MutableState<DriveCreationBinding?>,
    locationStack: MutableState<List<DriveLocation>>,
    folders: MutableState<List<DriveItem.Folder>>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val row = items[index]
    val selected = draftBinding.value?.let { binding -> row.matches(binding) } ?: false
    val separatorVisible = index < folders.value.lastIndex
    val selectFolder: () -> Unit = {
        if (row.isGit) {
            // Selecting a git folder leaves the draft binding unchanged.
            gitFolderAlertVisible.value = true
        } else {
            // Replaces any earlier draft, so at most one folder matches the binding and shows as
            // selected.
            draftBinding.value = row.toDriveCreationBinding()
        }
    }
    val enterFolder: () -> Unit = {
        if (row.isGit) {
            gitFolderAlertVisible.value = true
        } else {
            // Assigns a new list, for example [root, A] becomes [root, A, B], so the state holder
            // sees a changed value. A null location leaves the stack unchanged.
            row.enterLocation()?.let { locationStack.value = locationStack.value + it }
        }
    }
    DriveFolderSelectorRow(
        row,
        selected,
        separatorVisible,
        selectFolder,
        enterFolder
    )
}
