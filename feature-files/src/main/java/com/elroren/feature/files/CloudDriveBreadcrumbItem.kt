/*
 * Renders the folder breadcrumb of the drive list from the location stack, and tapping a crumb
 * dispatches NavigateToLocation with that crumb's index.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class CloudDriveBreadcrumbItem(
    private val state: CloudDriveUiState,
    private val dispatch: (CloudDriveIntent) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope
    ) {
        // The tap handler is remembered on dispatch only, because it captures nothing else, so
        // recompositions reuse the same lambda.
        DriveBreadcrumb(
            locationStack = state.locationStack,
            onNavigate = remember(dispatch) {
                { index: Int ->
                    dispatch(CloudDriveIntent.NavigateToLocation(index))
                }
            }
        )
    }
}
