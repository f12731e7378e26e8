package com.elroren.data.file

import com.elroren.domain.file.FileStorageUsageItem
import kotlin.comparisons.compareValues

/**
 * Sorts storage usage entries by highest used size first.
 */
class UsedBytesDescendingComparator : Comparator<FileStorageUsageItem> {
    override fun compare(
        a: FileStorageUsageItem,
        b: FileStorageUsageItem,
    ): Int {
        // Arguments are swapped for descending order, so 500 bytes sorts before 200.
        return compareValues(b.usedBytes, a.usedBytes)
    }
}
