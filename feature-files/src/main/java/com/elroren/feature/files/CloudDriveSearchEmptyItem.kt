/*
 * Renders the empty search result state inside the drive list in its compact query layout, handing
 * the exit callback straight through.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class CloudDriveSearchEmptyItem(
    private val onExitSearch: () -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope
    ) {
        DriveSearchEmptyState(
            compactQuery = true,
            onExitSearch = onExitSearch
        )
    }
}
