package com.elroren.feature.files

/**
 * Both optional fields default to null, so a request can carry neither.
 */
data class DriveStorageUpgradeRequest(
    val capacityLimitReached: Boolean,
    val requestedAddCount: Double? = null,
    val onContinueUpload: (() -> Unit)? = null
)
