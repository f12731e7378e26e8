/*
 * Thrown when a write is refused because drive storage is full, carrying the quota.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveQuota

internal class CloudDriveWriteBlockedException(
    val quota: DriveQuota,
) : IllegalStateException("云盘存储空间已满")
