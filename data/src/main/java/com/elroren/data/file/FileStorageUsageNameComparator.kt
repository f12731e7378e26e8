/*
 * Wraps another comparator and, when it reports a tie, breaks the tie by comparing the names of
 * both items after casting them to FileStorageUsageItem.
 */
package com.elroren.data.file

import com.elroren.domain.file.FileStorageUsageItem

class FileStorageUsageNameComparator<T>(private val comparator: Comparator<T>) : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val primary = comparator.compare(a, b)
        return if (primary != 0) {
            primary
        } else {
            compareValues((a as FileStorageUsageItem).name, (b as FileStorageUsageItem).name)
        }
    }
}
