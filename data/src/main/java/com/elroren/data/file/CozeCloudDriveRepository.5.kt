package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.FileDriveCheckNameRequest
import com.elroren.api.claw_drive.FileDriveCheckNameType
import com.elroren.api.claw_drive.FileDriveUploadRequest
import com.elroren.api.claw_drive.FileDriveVolumeCreateRequest
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import java.util.concurrent.CancellationException

class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi,
) : CloudDriveRepository, CloudDriveUploadGateway {

    override suspend fun createFolder(
        location: DriveLocation,
        name: String,
    ): Result<DriveItem.Folder> = runCatching {
        val normalizedName = normalizeName(name)
        // Check first, so a clash fails before any volume or folder is created.
        requireNameAvailable(location, normalizedName)
        if (location.kind == DriveLocationKind.Root) {
            // A folder at the root is a new volume
            val response = driveApi.driveVolumeCreate(
                FileDriveVolumeCreateRequest(volumeName = normalizedName),
            )
            ensureSuccess(response.code, response.msg, "新建云盘目录失败")
            val data = response.data
            val volumeId = requireValidVolumeId(data?.volumeId)
            DriveItem.Folder(
                key = "volume:$volumeId",
                name = normalizedName,
                parentLocation = DriveLocation.root,
                volumeId = volumeId,
                folderPath = normalizePath(response.data?.prefixPath),
            )
        } else {
            val volumeId = requireVolumeId(location)
            val response = driveApi.driveUpload(
                FileDriveUploadRequest(
                    volumeId = volumeId,
                    parentNodPath = normalizePath(location.folderPath),
                    nodName = normalizedName,
                    autoRename = true,
                ),
            )
            ensureSuccess(response.code, response.msg, "新建目录失败")
            val data = response.data
            val node = data?.folder
            val folderItem = node?.toDriveItem(location, volumeId)
            if (folderItem is DriveItem.Folder) {
                folderItem
            } else {
                // The server returned no folder node; build the item locally
                val createdPath = joinPath(location.folderPath, normalizedName)
                val createdSandboxPath = location.sandboxFolderPath?.let { path -> joinPath(path, normalizedName) }
                DriveItem.Folder(
                    key = "volume:$volumeId:folder:${joinPath(location.folderPath, normalizedName)}",
                    name = normalizedName,
                    parentLocation = location,
                    volumeId = volumeId,
                    folderPath = createdPath,
                    sandboxFolderPath = createdSandboxPath,
                    childCheckAffectedPath = childCheckAffectedPath(location, normalizedName),
                    childCount = 0,
                )
            }
        }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun checkName(
        location: DriveLocation,
        names: List<String>,
    ): Result<List<String>> = runCatching {
        // Conflicts are reported as normalized names, not as the caller's raw input.
        val normalizedNames = names.map { normalizeName(it) }
        if (location.kind == DriveLocationKind.Root) {
            // Root names are checked against the overview's root items rather than the check-name
            // API, so an overview failure fails this call.
            val currentRootItems = getOverview().getOrThrow().rootItems
            rootNameConflicts(normalizedNames, currentRootItems)
        } else {
            // Maps each request path back to its name. Duplicate names collapse to one key, so
            // each path is sent only once.
            val requestNameByPath = normalizedNames.associateBy { name ->
                joinPath(location.folderPath, name)
            }
            val response = driveApi.driveCheckName(
                FileDriveCheckNameRequest(
                    checkType = FileDriveCheckNameType.NODEPATH,
                    volumeId = requireVolumeId(location),
                    nodPathList = requestNameByPath.keys.toList(),
                ),
            )
            ensureSuccess(response.code, response.msg, "检查云盘名称失败")
            if (response.duplicated != true) {
                emptyList()
            } else {
                // Several conflict entries can map to the same name, hence distinct.
                val conflictNames = response.conflicts.orEmpty().mapNotNull { conflict ->
                    val conflictPath = normalizePath(conflict.path)
                    // Both sides pass through normalizePath so a returned path still matches its
                    // request path when their formatting differs.
                    requestNameByPath.entries.firstOrNull { (requestPath, _) ->
                        normalizePath(requestPath) == conflictPath
                    }?.value
                }.distinct()
                // The server flagged a duplicate but none of its conflict paths matched a request.
                // With one name, that name must be the conflict; with several, the culprit is
                // unknown, so fail instead of guessing.
                if (conflictNames.isNotEmpty()) {
                    conflictNames
                } else if (normalizedNames.size == 1) {
                    normalizedNames
                } else {
                    error("服务端未返回完整的同名冲突明细，请重试")
                }
            }
        }
    }.onFailure { if (it is CancellationException) throw it }

    private companion object
}
