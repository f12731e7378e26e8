package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.FileDriveArchiveCreateRequest
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveJobStatus
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import java.util.concurrent.CancellationException

internal class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi,
    private val suspendDelay: suspend (Long) -> Unit
) : CloudDriveRepository, CloudDriveUploadGateway {
    private companion object

    override suspend fun createArchiveJob(
        location: DriveLocation,
        items: List<DriveItem>
    ): Result<DriveArchiveJob> = try {
        val firstItem = items.firstOrNull()
        // Only the first item's volume ID is used for the whole request, falling back to the
        // location's.
        val volumeId = firstItem?.volumeId ?: location.volumeId
        val validatedVolumeId = requireValidVolumeId(volumeId)
        // With no items, the location itself is archived.
        val pathList = if (items.isEmpty()) {
            listOf(archivePath(location))
        } else {
            items.map { item ->
                toVolumeInternalPath(
                    absolutePath = item.resolveItemOperationPath(validatedVolumeId, operation = "打包"),
                    volumePrefixPath = item.location.volumePrefixPath ?: location.volumePrefixPath
                )
            }
        }
        if (pathList.isEmpty()) {
            error("未找到可打包的文件路径")
        }

        val response = driveApi.driveArchiveCreate(
            FileDriveArchiveCreateRequest(
                volumeId = validatedVolumeId,
                pathList = pathList
            )
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "创建打包任务失败")
        Result.success(
            DriveArchiveJob(jobId = response.data?.jobId?.takeIf { it.isNotBlank() } ?: error("创建打包任务未返回任务 ID"))
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createArchive(
        location: DriveLocation,
        items: List<DriveItem>
    ): Result<String> {
        return try {
            val job = createArchiveJob(location = location, items = items).getOrThrow()
            // Poll up to 150 times, waiting 2 seconds between attempts.
            repeat(150) { attempt ->
                if (attempt > 0) {
                    // The first status check is immediate, so at most 149 waits of 2000 ms, about
                    // 298 s, pass before timing out.
                    suspendDelay(2000L)
                }
                val status = getArchiveStatus(jobId = job.jobId).getOrThrow()
                when (status.status) {
                    DriveArchiveJobStatus.Succeeded -> {
                        // return inside repeat leaves createArchive itself, since repeat is
                        // inline, so the loop stops at the first success.
                        return Result.success(
                            status.fileUrl.takeIf { it.isNotBlank() }
                                ?: error("打包完成但未返回下载地址")
                        )
                    }
                    DriveArchiveJobStatus.Failed,
                    DriveArchiveJobStatus.Rejected,
                    DriveArchiveJobStatus.Expired -> {
                        error(status.failReason.ifBlank { "文件夹打包失败" })
                    }
                    // Unknown counts as still in progress and keeps polling until success, a
                    // terminal status or timeout.
                    DriveArchiveJobStatus.Pending,
                    DriveArchiveJobStatus.Running,
                    DriveArchiveJobStatus.Unknown -> Unit
                }
            }
            error("文件夹打包超时，请稍后重试")
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
