/*
 * Reports no capacity limit: succeeds with a null DriveCapacityLimit.
 */
package com.elroren.data.file

import com.elroren.domain.file.DriveCapacityLimit
import kotlin.Result

private suspend fun cozeCloudDriveRepositoryCapacityLimit(): Result<DriveCapacityLimit?> =
    Result.success(null)
