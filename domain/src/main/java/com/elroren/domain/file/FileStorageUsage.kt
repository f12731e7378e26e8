/*
 * Snapshot of storage consumption: totals, quota, percentage, per-item usage and an optional limit
 * policy.
 */
package com.elroren.domain.file

data class FileStorageUsage(
    val totalUsedBytes: Long,
    val totalQuotaBytes: Long,
    val usagePercent: Double,
    val items: List<FileStorageUsageItem>,
    val limitPolicy: FileStorageLimitPolicy? = null
)
