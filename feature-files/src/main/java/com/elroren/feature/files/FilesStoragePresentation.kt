/*
 * Storage usage for display: percent used, usage items and limit level.
 */
package com.elroren.feature.files

import com.elroren.domain.file.FileStorageUsageItem

data class FilesStoragePresentation(
  val usagePercent: Double,
  val storageItems: List<FileStorageUsageItem>,
  val limitState: FilesStorageLimitState,
)
