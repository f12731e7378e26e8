/*
 * Renders one lazy-list legend row for the leftover storage, passing the held byte count and the
 * remaining-space color to DriveStorageLegendItem.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class RemainingStorageLegendContent(
    private val remainingBytes: Long,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
    DriveStorageLegendItem(
        name = "剩余可用",
        bytes = remainingBytes,
        color = driveStorageRemainingColor,
    )
    }
}
