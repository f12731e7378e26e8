package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.FileDriveUploadRequest
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.network.CozeUploadProgressContext
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi,
    private val streamingUploadCall: CloudDriveStreamingUploadCall? = null,
) : CloudDriveRepository, CloudDriveUploadGateway {
    private companion object

    /**
     * runCatching also catches coroutine cancellation, so each method rethrows
     * CancellationException to keep cancellation propagating instead of returning a failed Result.
     */
    override suspend fun upload(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<DriveItem.File>> = runCatching {
        val preparedNames = prepareUploadNames(
            location = location,
            fileNames = files.map { file -> file.name },
            conflictStrategy = conflictStrategy,
        ).getOrThrow()
        // zip drops unmatched entries, so a short name list would silently skip files; this fails
        // instead.
        check(preparedNames.size == files.size) { "上传文件准备结果不完整" }
        // Files upload one at a time. The first failure stops the rest, and files already uploaded
        // stay in the drive.
        files.zip(preparedNames).map { (file, fileName) ->
            file.copy(name = fileName).let { preparedFile ->
                uploadPreparedFile(location, preparedFile) { _, _ -> }.getOrThrow()
            }
        }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun prepareUploadNames(
        location: DriveLocation,
        fileNames: List<String>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<String>> = runCatching {
        require(location.kind != DriveLocationKind.Root) { "请选择文件目录后再上传" }
        val uploadNames = fileNames.map { fileName -> normalizeName(fileName) }
        when (conflictStrategy) {
            DriveUploadConflictStrategy.Replace -> uploadNames
            DriveUploadConflictStrategy.KeepBoth -> resolveKeepBothNames(location, uploadNames)
        }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun uploadPreparedFile(
        location: DriveLocation,
        file: DriveUploadFile,
        onProgress: (Long, Long) -> Unit,
    ): Result<DriveItem.File> = runCatching {
        // Checked again because this method can be called without prepareUploadNames.
        require(location.kind != DriveLocationKind.Root) { "请选择文件目录后再上传" }
        val volumeId = location.requireVolumeId()
        // A blank URI counts as absent, so the in-memory content is sent.
        val streamingSourceUri = file.sourceUri?.takeIf { it.isNotBlank() }
        // With a streaming source the bytes are read from the URI, so the request body is empty.
        val request = FileDriveUploadRequest(
            volumeId = volumeId,
            remotePath = normalizePath(location.folderPath),
            fileName = normalizeName(file.name),
            content = if (streamingSourceUri == null) file.content else byteArrayOf(),
            isContinueUpload = false,
            contentType = file.mimeType,
        )
        val response = if (streamingSourceUri == null) {
            // On the in-memory path progress reaches the network layer through the coroutine
            // context. The streaming call takes it directly.
            withContext(CozeUploadProgressContext(onProgress)) {
                driveApi.driveUpload(request).getOrThrow()
            }
        } else {
            (streamingUploadCall
                ?: error("当前环境不支持流式云盘上传"))
                .upload(
                    request = request,
                    file = CozeFileRef(
                        uri = streamingSourceUri,
                        name = file.name,
                        contentType = file.mimeType.orEmpty(),
                        sizeBytes = file.sizeBytes,
                        filePath = file.sourceLocalPath,
                    ),
                    onProgress = onProgress,
                ).getOrThrow()
        }
        ensureSuccess(response.code, response.msg, "上传「${file.name}」失败")
        response.data?.file?.toDriveFile(location, volumeId, fallbackName = file.name)
            ?: error("上传「${file.name}」未返回文件信息")
    }.onFailure { if (it is CancellationException) throw it }
}
