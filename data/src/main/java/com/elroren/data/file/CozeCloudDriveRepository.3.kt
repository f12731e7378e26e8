package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.FileFileTag
import com.elroren.api.claw_drive.FileListFilesRequest
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveFlatFilesPage
import com.elroren.domain.file.DriveLocation
import java.util.concurrent.CancellationException

class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi,
) : CloudDriveRepository, CloudDriveUploadGateway {
    private companion object

    override suspend fun listFlatFiles(
        location: DriveLocation,
        keyword: String,
        offset: Int,
        limit: Int,
    ): Result<DriveFlatFilesPage> = try {
        require(offset >= 0) { "文件列表偏移量不能小于 0" }
        require(limit > 0) { "文件列表分页大小必须大于 0" }
        val volumeId = location.requireVolumeId()
        val response = driveApi.listFiles(
            FileListFilesRequest(
                FileFileTag.FILETAGALL,
                limit.toDouble(),
                offset.toDouble(),
                null,
                null,
                "",
                null,
                keyword.trim().takeIf { it.isNotBlank() },
                volumeId,
                normalizePath(location.folderPath),
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "获取文件列表失败")
        val files = response.data?.files ?: emptyList()
        val size = files.size
        val total = response.data?.total?.toLongOrNull()
        // Counted before folders are filtered out, so paging stays aligned with the server: offset
        // 20 with 10 rows, 3 of them folders, gives 7 items and nextOffset 30.
        val nextOffset = offset + size
        // Without an explicit flag from the server, more pages are assumed from the total or a full page.
        val hasMore = response.data?.hasMore ?: if (total != null) nextOffset < total else size == limit
        // Plain folders are left out of the flat listing; git repositories stay.
        val filteredFiles = files.filterNot { it.isDir == true && it.isGit != true }
        Result.success(
            DriveFlatFilesPage(
                items = filteredFiles.map { it.toFlatDriveItem(location, volumeId) },
                nextOffset = if (size > 0 && hasMore) nextOffset else null,
                total = total,
            ),
        )
    } catch (e: CancellationException) {
        // Rethrown so cancellation is not wrapped into a failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    private suspend fun resolveKeepBothNames(location: DriveLocation, fileNames: List<String>): List<String> {
        val conflicting = checkName(location, fileNames).getOrThrow().toSet()
        val usedNames = mutableSetOf<String>()
        // A name is kept only if the server reports no clash and this is its first use in the
        // batch.
        return fileNames.map { originalName ->
            if (originalName !in conflicting && usedNames.add(originalName)) {
                return@map originalName
            }
            // A leading dot is not an extension: ".env" becomes ".env - 拷贝", "a.txt" becomes "a -
            // 拷贝.txt", then "a (2) - 拷贝.txt".
            val dotIdx = originalName.lastIndexOf('.')
            val base = if (dotIdx > 0) originalName.substring(0, dotIdx) else originalName
            val ext = if (dotIdx > 0) originalName.substring(dotIdx) else ""
            (1..9999)
                .asSequence()
                .map { n -> if (n == 1) "$base - 拷贝$ext" else "$base ($n) - 拷贝$ext" }
                .firstOrNull { candidate ->
                    candidate !in usedNames &&
                        checkName(location, listOf(candidate)).getOrThrow().isEmpty()
                }
                ?.also { usedNames += it }
                ?: error("无法为「$originalName」生成可用名称，请重试")
        }
    }

}
