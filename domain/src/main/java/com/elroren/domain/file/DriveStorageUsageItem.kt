/*
 * Holds one entry's identifier, display name and the number of bytes it uses.
 */
package com.elroren.domain.file

data class DriveStorageUsageItem(
    val id: String,
    val name: String,
    val usedBytes: Long,
)
