package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

/**
 * Returns claimDriveStorageOverageWarning's result for this storage user unchanged.
 */
private suspend fun awaitDriveStorageOverageClaim(
    depend: CozeRuntimeDepend,
    storageUserId: String,
): Boolean = claimDriveStorageOverageWarning(
    depend = depend,
    storageUserId = storageUserId,
)
