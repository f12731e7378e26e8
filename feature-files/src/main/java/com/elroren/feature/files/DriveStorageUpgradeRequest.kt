package com.elroren.feature.files

import com.elroren.domain.file.DriveQuota

/**
 * Both optional fields default to null, so a request can carry neither.
 */
data class DriveStorageUpgradeRequest(
    val capacityLimitReached: Boolean,
    val requestedAddCount: Double? = null,
    val onContinueUpload: (() -> Unit)? = null
)

/** The upgrade request for this quota: whether its capacity limit is already reached. */
internal fun driveStorageUpgradeRequest(quota: DriveQuota?, requestedAddCount: Double?): DriveStorageUpgradeRequest =
    DriveStorageUpgradeRequest(
        capacityLimitReached = quota?.capacityLimit?.reached == true,
        requestedAddCount = requestedAddCount,
    )
