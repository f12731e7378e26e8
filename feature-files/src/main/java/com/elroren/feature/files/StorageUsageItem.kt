/*
 * Renders the storage-usage card as one lazy-list item, passing the usage data and the callback,
 * which takes a Long, straight through to StorageUsageCard.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.file.FileStorageUsage

private class StorageUsageItem(
    private val storageUsage: FileStorageUsage,
    private val onOpenStorageInfo: (Long) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content() {
        StorageUsageCard(
            storageUsage = storageUsage,
            onOpenStorageInfo = onOpenStorageInfo,
        )
    }
}
