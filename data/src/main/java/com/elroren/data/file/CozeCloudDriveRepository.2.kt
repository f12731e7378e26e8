package com.elroren.data.file

import com.elroren.api.claw_drive.ClawDriveApi
import com.elroren.api.claw_drive.FileDriveCheckAffectedRequest
import com.elroren.api.claw_drive.FileGetFileTreeV2Request
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveAffectedCheck
import com.elroren.domain.file.DriveGitItem
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.DriveResourceBinding
import com.elroren.domain.file.DriveResourceBindingKind
import java.util.concurrent.CancellationException

class CozeCloudDriveRepository(
    private val driveApi: ClawDriveApi,
) : CloudDriveRepository, CloudDriveUploadGateway {

    private companion object

    /**
     * runCatching also catches coroutine cancellation, so the trailing onFailure rethrows it
     * instead of returning it as a failed Result.
     */
    override suspend fun checkAffected(folders: List<DriveItem.Folder>): Result<DriveAffectedCheck> = runCatching {
        // One request per volume. A missing or invalid volume id fails the whole check.
        val foldersByVolumeId = folders.groupBy { folder ->
            folder.volumeId ?: folder.location.volumeId.requireValidVolumeId()
        }
        val checks = foldersByVolumeId.map { (volumeId, volumeFolders) ->
            val requestPaths = if (volumeFolders.any { it.location.kind == DriveLocationKind.Root }) {
                null
            } else {
                volumeFolders.map { folder ->
                    val absolutePath = (folder.checkAffectedPath ?: folder.path).normalizeNonRootPath()
                        ?: error("部分目录缺少可检查的 logical path")
                    // Paths are sent relative to the volume's prefix path.
                    val volumePrefixPath = folder.location.volumePrefixPath.normalizeNonRootPath()
                    val relativePath = volumePrefixPath?.let { prefix ->
                        when {
                            absolutePath == prefix -> ""
                            // removePrefix keeps the separator: "/vol/docs" with prefix "/vol"
                            // gives "/docs". Paths outside the prefix, or with no prefix, are sent
                            // unchanged.
                            absolutePath.startsWith("$prefix/") -> absolutePath.removePrefix(prefix)
                            else -> absolutePath
                        }
                    } ?: absolutePath
                    relativePath.normalizeNonRootPath() ?: error("部分目录缺少 Volume 内部 logical path")
                }
            }
            val response = driveApi.driveCheckAffected(
                FileDriveCheckAffectedRequest(
                    volumeId = volumeId,
                    paths = requestPaths,
                ),
            ).getOrThrow()
            // A missing code or affected flag counts as failure rather than defaulting.
            if (response.code == null) error("检查目录使用情况接口未返回 code")
            ensureSuccess(response.code, response.msg, "检查目录使用情况失败")
            if (response.affected == null) error("检查目录使用情况接口未返回 affected")
            val resourceBindings = response.items.orEmpty().map { item ->
                val resourceId = item.resourceId.requireValidVolumeId()
                // Any resource type other than 1 or 2 fails the whole check, not just that item.
                val resourceType = when (item.resourceType?.toInt()) {
                    1 -> DriveResourceBindingKind.Agent
                    2 -> DriveResourceBindingKind.Project
                    else -> error("检查目录使用情况接口返回了无效的资源详情")
                }
                DriveResourceBinding(
                    id = resourceId,
                    name = item.resourceName?.takeIf { it.isNotBlank() }
                        ?: if (resourceType == DriveResourceBindingKind.Agent) "未命名 Agent" else "未命名项目",
                    kind = resourceType,
                    prefixPath = item.prefixPath,
                    affectedBy = item.affectedBy,
                )
            }
            val gitItems = response.gitItems.orEmpty().map { item ->
                DriveGitItem(
                    path = item.path?.trim()?.takeIf { it.isNotBlank() }
                        ?: error("检查目录使用情况接口返回了无效的 Git 目录详情"),
                    affectedBy = item.affectedBy,
                )
            }
            // hasGitNodes must agree with gitItems in both directions, and affected=true needs at
            // least one binding or Git item.
            if (response.hasGitNodes == true && gitItems.isEmpty()) {
                error("目录包含 Git 目录，但接口未返回 Git 目录详情")
            }
            if (response.hasGitNodes == false && gitItems.isNotEmpty()) {
                error("检查目录使用情况接口返回的 Git 状态不一致")
            }
            if (response.affected == true && resourceBindings.isEmpty() && gitItems.isEmpty()) {
                error("目录正在被使用，但接口未返回受影响资源详情")
            }
            DriveAffectedCheck(
                bindings = resourceBindings,
                gitItems = gitItems,
            )
        }
        // Results from several volumes are merged. The first binding per kind and id, and the
        // first Git item per path, are kept.
        DriveAffectedCheck(
            bindings = checks
                .flatMap { it.bindings }
                .distinctBy { "${it.kind}:${it.id}" },
            gitItems = checks
                .flatMap { it.gitItems }
                .distinctBy { it.path },
        )
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listFolder(location: DriveLocation): Result<List<DriveItem>> = runCatching {
        val volumeId = location.requireVolumeId()
        // The sandbox path takes precedence over the folder path when both normalize.
        val path = location.sandboxFolderPath.normalizeNonRootPath()
            ?: location.folderPath.normalizeNonRootPath()
        val response = driveApi.getFileTreeV2(
            FileGetFileTreeV2Request(
                check = 1.0,
                mode = "",
                path = path,
                volumeId = volumeId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "获取云盘目录失败")
        response.data?.tree.orEmpty()
            .currentFolderNodes(location)
            .mapNotNull { node -> node.toDriveItem(location, volumeId) }
    }.onFailure { if (it is CancellationException) throw it }

}
