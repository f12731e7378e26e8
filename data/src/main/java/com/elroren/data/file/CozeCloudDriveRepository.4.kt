package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.FileDriveDeleteRequest
import com.elroren.api.claw_drive.FileDriveSearchRequest
import com.elroren.api.claw_drive.FileDriveVolumeDeleteRequest
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocationKind
import java.util.concurrent.CancellationException

internal class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi,
    private val clawId: String,
) : CloudDriveRepository, CloudDriveUploadGateway {

    override suspend fun search(
        keyword: String,
        volumeId: String?,
        prefixPath: String?,
    ): Result<List<DriveItem>> = try {
        // Scope is both volume and prefix or neither; a mismatch throws here and is returned as a
        // failed Result.
        require((volumeId == null) == (prefixPath == null)) {
            "云盘搜索范围需要同时包含 volume_id 和 prefix_path"
        }

        val query = keyword.trim()
        // A blank keyword returns no items without calling the server.
        if (query.isBlank()) {
            Result.success(emptyList())
        } else {
            val items = mutableListOf<DriveItem>()
            var offset = 0
            // Page through the results until the server reports no more hits.
            do {
                val response = driveApi.driveSearch(
                    FileDriveSearchRequest(
                        query = query,
                        volumeId = volumeId,
                        limit = 100.0,
                        offset = offset.toDouble(),
                        prefixPath = prefixPath,
                    ),
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "搜索云盘失败")
                val data = response.data
                val hits = data?.hits.orEmpty()
                hits.forEach { hit ->
                    hit.toDriveItem()?.let(items::add)
                }
                // The offset advances by raw hits, including those toDriveItem drops. Stopping on
                // an empty page keeps the loop finite even if hasMore stays true.
                offset += hits.size
            } while (data?.hasMore == true && hits.isNotEmpty())
            Result.success(items.toList())
        }
    } catch (e: CancellationException) {
        // Cancellation must propagate instead of being wrapped in a failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun delete(items: List<DriveItem>): Result<Unit> = try {
        val rootVolumes = items
            .filterIsInstance<DriveItem.Folder>()
            .filter { it.location.kind == DriveLocationKind.Root }
        // Every path is resolved before any delete request, so a resolution error leaves nothing
        // deleted.
        val entries = (items - rootVolumes.toSet()).map { item ->
            val volumeId = requireValidVolumeId(item.volumeId ?: item.location.volumeId)
            Triple(
                item,
                volumeId,
                resolveItemOperationPath(item, volumeId, "删除"),
            )
        }

        // Root folders are whole volumes and are removed through the volume API.
        rootVolumes.forEach { folder ->
            val volumeId = requireValidVolumeId(folder.volumeId ?: folder.location.volumeId)
            val response = driveApi.driveVolumeDelete(FileDriveVolumeDeleteRequest(volumeId)).getOrThrow()
            ensureSuccess(response.code, response.msg, "删除云盘目录「${folder.name}」失败")
        }

        // One batched delete request per volume.
        entries
            .groupBy { (_, volumeId, _) -> volumeId }
            .forEach { (volumeId, group) ->
                val response = driveApi.driveDelete(
                    FileDriveDeleteRequest(
                        volumeId = volumeId,
                        paths = group.map { (_, _, path) -> path },
                        permanent = false,
                    ),
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "删除文件失败")
                // A successful response can still carry per-path failures; the first one aborts,
                // and later volume groups are not sent.
                response.results.orEmpty().firstOrNull { it.success == false }?.let { result ->
                    error(result.errorMsg ?: "删除文件失败")
                }
            }
        Result.success(Unit)
    } catch (e: CancellationException) {
        // Rethrown for the same reason as in search.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private companion object
}
