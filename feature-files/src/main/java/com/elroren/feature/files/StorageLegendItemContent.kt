/*
 * Renders one lazy-list legend row for a single storage usage item, showing its name and used
 * bytes.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.elroren.domain.file.DriveStorageUsageItem

internal class StorageLegendItemContent(
    private val item: DriveStorageUsageItem,
    private val index: Int,
    private val storageColors: List<Color>,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
    // The color depends on the item, its position and the shared palette, and the item also
    // supplies the optional action label.
    DriveStorageLegendItem(
        name = item.name,
        bytes = item.usedBytes,
        color = driveStorageUsageItemColor(item, index, storageColors),
        actionLabel = driveStorageUsageCleanupTag(item),
    )
    }
}
