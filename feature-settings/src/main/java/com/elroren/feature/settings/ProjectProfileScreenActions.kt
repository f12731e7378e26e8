/*
 * Shows the profile's more action in the given row. While loading or when there is no project it
 * does nothing; otherwise a tap opens the action sheet.
 */
package com.elroren.feature.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

@Composable
fun ProjectProfileScreenActions(
    scope: RowScope,
    project: MutableState<ProjectProfileData?>,
    loading: MutableState<Boolean>,
    showActionSheet: MutableState<Boolean>,
) {
    if (loading.value || project.value == null) {
        // The empty lambda keeps the action visible but makes it inert.
        scope.ProfileMoreAction {}
    } else if(project.value != null){
        scope.ProfileMoreAction { showActionSheet.value = true }
    }
}
