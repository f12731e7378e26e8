/*
 * Bundles a drive's root listing, its storage usage items and its quota into one snapshot.
 */
package com.elroren.domain.file

data class DriveOverview(
    val rootItems: List<DriveItem>,
    val storageUsageItems: List<DriveStorageUsageItem>,
    val quota: DriveQuota,
)
