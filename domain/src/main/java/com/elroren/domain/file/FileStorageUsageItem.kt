/*
 * One named entry in a storage usage breakdown, with its byte count.
 */
package com.elroren.domain.file

data class FileStorageUsageItem(
    val id: String,
    val name: String,
    val usedBytes: Long
)
