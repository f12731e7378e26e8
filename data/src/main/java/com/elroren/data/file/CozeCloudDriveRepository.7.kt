package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.FileDriveRenameRequest
import com.elroren.api.claw_drive.FileDriveSearchRequest
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.operationPath
import java.util.concurrent.CancellationException

class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi,
) : CloudDriveRepository, CloudDriveUploadGateway {
    override suspend fun rename(item: DriveItem, newName: String): Result<DriveItem> {
        return try {
            val normalizedName = normalizeName(newName)
            // A name that is unchanged after normalization returns the item as is, with no rename
            // request.
            if (normalizedName == item.name.trim()) {
                return Result.success(item)
            }

            // The item's own volume id wins, and the location's id is only a fallback.
            val volumeId = requireValidVolumeId(item.volumeId ?: item.location.volumeId)
            val isRootFolder = item is DriveItem.Folder && item.location.kind == DriveLocationKind.Root
            val sourcePath = renameSourcePath(item)
            check(!sourcePath.isNullOrBlank()) { "当前文件缺少可重命名路径" }
            val response = driveApi.driveRename(
                FileDriveRenameRequest(
                    volumeId = volumeId,
                    sourcePath = sourcePath,
                    newFileName = normalizedName,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "重命名失败")
            val renamed = when (item) {
                is DriveItem.File -> item.copy(
                    name = normalizedName,
                    logicalPath = response.data?.newPath?.takeIf { it.isNotBlank() }
                        ?: joinPath(item.location.folderPath, normalizedName),
                )
                is DriveItem.Folder -> {
                    // A root folder keeps its paths, and only its displayed name changes.
                    if (isRootFolder) {
                        item.copy(name = normalizedName)
                    } else {
                        val folderPath = response.data?.newPath?.takeIf { it.isNotBlank() }
                            ?: joinPath(item.location.folderPath, normalizedName)
                        // Sandbox and affected paths keep their parent and swap the last segment,
                        // and a null path stays null.
                        item.copy(
                            name = normalizedName,
                            logicalPath = folderPath,
                            sandboxPath = item.sandboxPath?.parentPath()?.let { joinPath(it, normalizedName) },
                            checkAffectedPath = item.checkAffectedPath?.parentPath()?.let { joinPath(it, normalizedName) },
                        )
                    }
                }
            }
            Result.success(renamed)
        } catch (e: CancellationException) {
            // Rethrown so coroutine cancellation propagates instead of being wrapped as an
            // ordinary failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // Uses the item's stored operation path; otherwise pages through a drive search
    // for the file and requires exactly one matching path.
    private suspend fun resolveItemOperationPath(
        item: DriveItem,
        volumeId: String,
        operationName: String,
    ): String {
        operationPath(item)?.takeIf { it.isNotBlank() }?.let { return it }
        require(item is DriveItem.File) { "部分文件缺少可${operationName}路径" }
        val parentPath = item.location.folderPath.normalizedFlatLogicalPath()
            ?: error("文件目录路径无效，请刷新后重试")

        val candidates = linkedSetOf<String>()
        var offset = 0
        while (true) {
            val response = driveApi.driveSearch(
                FileDriveSearchRequest(
                    keyword = item.name,
                    volumeId = volumeId,
                    limit = 100.0,
                    offset = offset.toDouble(),
                    parentPath,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "解析文件${operationName}路径失败")
            val data = response.data
            val hits = data?.hits ?: emptyList()

            hits.asSequence()
                .filter { hit ->
                    val file = hit.file
                    hit.volumeId == volumeId &&
                        file != null &&
                        file.isDir != true &&
                        file.fileName == item.name &&
                        (
                            if (!item.sourceFileId.isNullOrBlank() && !file.id.isNullOrBlank()) {
                                item.sourceFileId == file.id
                            } else if (item.fileUri.isBlank() || file.fileUri.isNullOrBlank()) {
                                true
                            } else {
                                item.fileUri == file.fileUri
                            }
                            )
                }
                .forEach { hit ->
                    val searchPath = "${hit.dirPath.orEmpty()}/${hit.file?.fileName.orEmpty()}"
                        .trustedFlatLogicalPath(parentPath)
                        ?.takeIf { it != parentPath }
                    if (searchPath != null) candidates.add(searchPath)
                }

            if (data?.hasMore != true) break
            // If more pages are reported but none arrive, the offset would never move and the loop
            // would never end.
            check(hits.isNotEmpty()) { "文件搜索分页异常，请刷新后重试" }
            // The offset advances by the hits actually returned rather than the limit, so 37 hits
            // on the first page means the next request uses offset 37.
            offset += hits.size
        }

        // No match or several distinct paths both fail rather than picking one.
        return when (candidates.size) {
            1 -> candidates.single()
            else -> error("无法确认「${item.name}」的${operationName}路径，请刷新后重试")
        }
    }

    private companion object
}
