/*
 * Suspending single-method contract that uploads a file for an upload request, passing sent and
 * total bytes to onProgress and returning the response in Result.
 */
package com.elroren.data.file

import com.elroren.api.claw_drive.FileDriveUploadRequest
import com.elroren.api.claw_drive.FileDriveUploadResponse
import com.elroren.runtime.file.CozeFileRef
import kotlin.Result

fun interface CloudDriveStreamingUploadCall {
    suspend fun upload(
        request: FileDriveUploadRequest,
        file: CozeFileRef,
        onProgress: (bytesSent: Long, totalBytes: Long) -> Unit,
    ): Result<FileDriveUploadResponse>
}
