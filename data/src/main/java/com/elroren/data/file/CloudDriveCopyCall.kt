/*
 * Suspending single-method contract that copies sourcePath to destinationPath in a volume,
 * reporting failure through Result.
 */
package com.elroren.data.file

import kotlin.Result
import kotlin.Unit

fun interface CloudDriveCopyCall {
    suspend fun copy(
        volumeId: String,
        sourcePath: String,
        destinationPath: String,
    ): Result<Unit>
}
