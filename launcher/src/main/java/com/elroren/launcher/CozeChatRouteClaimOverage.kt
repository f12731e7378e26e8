package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

/**
 * Returns claimDriveStorageOverageWarning's result for this storage user unchanged.
 */
internal suspend fun awaitDriveStorageOverageClaim(
    depend: CozeRuntimeDepend,
    storageUserId: String,
): Boolean = claimDriveStorageOverageWarning(
    depend = depend,
    storageUserId = storageUserId,
)

/**
 * Claims the drive storage overage warning for [storageUserId]: true the first time only, so the
 * warning shows once per storage user.
 */
internal suspend fun claimDriveStorageOverageWarning(
    depend: CozeRuntimeDepend,
    storageUserId: String,
): Boolean {
    val key = "drive_storage_overage_warning_claimed_$storageUserId"
    if (depend.kv.getBoolean(key) == true) return false
    depend.kv.putBoolean(key, true)
    return true
}
