/*
 * Shows a more-actions control in the row once a project is loaded; clicking it sets the flag that
 * opens the action sheet.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

import com.elroren.domain.coding.CodingProjectProfile

@Composable
private fun RowScope.ProfileMoreActionSlot(project: MutableState<CodingProjectProfile?>, showActionSheet: MutableState<Boolean>) {
    val current = project.value
    // While the project is null, the slot renders nothing.
    if (current != null) {
        ProfileMoreAction(
            onClick = { showActionSheet.value = true },
        )
    }
}
