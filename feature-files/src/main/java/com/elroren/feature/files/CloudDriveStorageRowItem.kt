/*
 * Renders the storage usage row for a quota, where tapping the row and tapping its info control
 * dispatch two different intents.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.elroren.domain.file.DriveQuota

internal class CloudDriveStorageRowItem(
    private val quota: DriveQuota,
    private val dispatch: (CloudDriveIntent) -> Unit
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(
        item: LazyItemScope
    ) {
        // Both handlers are remembered on dispatch alone, so recomposing with the same dispatcher
        // reuses them.
        DriveStorageRow(
            quota = quota,
            onClick = remember(dispatch) {
                {
                    dispatch(CloudDriveIntent.OpenStorageUsage)
                }
            },
            onInfoClick = remember(dispatch) {
                {
                    dispatch(CloudDriveIntent.OpenStorageInfo)
                }
            }
        )
    }
}
