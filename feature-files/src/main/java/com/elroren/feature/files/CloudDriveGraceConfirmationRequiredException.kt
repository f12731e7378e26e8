/*
 * Failure carrying the DriveQuota, so callers can read the quota when catching it.
 */
package com.elroren.feature.files

import com.elroren.domain.file.DriveQuota

internal class CloudDriveGraceConfirmationRequiredException(
    val quota: DriveQuota
) : IllegalStateException("云盘容量已超额")
