package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.ResourceGetGlobalStorageUsageRequest
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveCapacityLimit
import com.elroren.domain.file.DriveOverview
import com.elroren.domain.file.DriveQuota
import com.elroren.domain.file.DriveStorageUsageItem
import kotlinx.coroutines.delay

import java.util.concurrent.CancellationException

/**
 * By default there is no plan limit and no copy call, so copyFile fails unless one is given.
 */
internal class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi,
    private val capacityLimitProvider: suspend () -> Result<DriveCapacityLimit?> = { Result.success(null) },
    private val streamingUploadCall: CloudDriveStreamingUploadCall? = null,
    private val suspendDelay: suspend (Long) -> Unit = { delayMillis -> delay(delayMillis) },
    private val copyCall: CloudDriveCopyCall? = null,
) : CloudDriveRepository, CloudDriveUploadGateway {
    private companion object {
        const val SEARCH_PAGE_SIZE = 100
        const val KEEP_BOTH_NAME_LIMIT = 9999
        const val ARCHIVE_POLL_INTERVAL_MILLIS = 2_000L
        const val ARCHIVE_POLL_ATTEMPTS = 150
    }

    // Cancellation is rethrown; any other failure becomes a failed Result.
    suspend fun copyFile(
        volumeId: String,
        sourcePath: String,
        destinationPath: String,
    ): Result<Unit> = try {
        // The volume id is validated before checking copy support, so a bad id fails even where
        // copying is unsupported.
        val cleanedVolumeId = requireValidVolumeId(volumeId)
        // Without a copy call this throws IllegalStateException, which the catch below returns as
        // a failed Result.
        val call = checkNotNull(copyCall) { "当前环境不支持复制云盘文件" }
        call.copy(
            volumeId = cleanedVolumeId,
            sourcePath = normalizePath(sourcePath),
            destinationPath = normalizePath(destinationPath),
        ).getOrThrow()
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getOverview(): Result<DriveOverview> = try {
        val response = driveApi.getGlobalStorageUsage(ResourceGetGlobalStorageUsageRequest()).getOrThrow()
        ensureSuccess(response.code, response.msg, "获取云盘空间失败")

        val data = response.data
        val storageItems = data?.items.orEmpty()
        val summary = data?.summary
        // A failed capacity lookup only drops the limit, unless the failure is a cancellation.
        val capacityLimit = capacityLimitProvider()
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
        val folders = storageItems.toRootFolders()
        val storageBreakdown = buildList {
            // The trash entry is always added first, even when the response carries no data.
            add(
                DriveStorageUsageItem(
                    id = "trash_usage",
                    name = "垃圾箱",
                    usedBytes = data?.trashUsage?.trashUsedBytes.toLongValue(),
                ),
            )
            // Ids favour the resource id, then the volume id, then the index, and names fall back
            // to the resource id and then a 1-based label; an item at index 2 with blank
            // resourceId, blank name and null volumeId gets id "storage:2" and name "资源 3".
            storageItems.forEachIndexed { index, item ->
                add(
                    DriveStorageUsageItem(
                        id = item.resourceId?.takeIf { it.isNotBlank() }?.let { "resource:$it" }
                            ?: "storage:${item.volumeId ?: index}",
                        name = item.name?.takeIf { it.isNotBlank() }
                            ?: item.resourceId?.takeIf { it.isNotBlank() }
                            ?: "资源 ${index + 1}",
                        usedBytes = item.storageUsedBytes.toLongValue(),
                    ),
                )
            }
        }
        Result.success(
            DriveOverview(
                files = folders,
                storageBreakdown = storageBreakdown,
                quota = DriveQuota(
                    usedBytes = summary?.totalUsedBytes.toLongValue(),
                    limitBytes = summary?.totalQuotaBytes.toLongValue(),
                    usagePercent = summary?.usagePercent ?: 0.0,
                    baseCapacityBytes = summary?.benefits?.baseCapacityBytes.toLongValue(),
                    expandedCapacityBytes = summary?.benefits?.expandedCapacityBytes.toLongValue(),
                    warningMessage = summary?.warningMessage?.takeIf { it.isNotBlank() },
                    planLimit = capacityLimit,
                ),
            ),
        )
    } catch (e: CancellationException) {
        // This must stay ahead of the Throwable catch, or cancellation would be swallowed into a
        // failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
