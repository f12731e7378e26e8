/*
 * Maps the cloud-drive API onto the domain's drive items. It covers storage overview and quota,
 * folder and flat listings, search, checks of whether folders are in use, create, rename, delete
 * and copy, uploads, and polled folder archiving. Each public method checks the volume ID and
 * normalizes paths with the top-level helpers, then calls `driveApi` and unwraps the transport
 * result with `getOrThrow`. `ensureSuccess` then turns a non-zero business code into an exception,
 * and extension functions map the DTOs to `DriveItem`s. Every failure except cancellation comes
 * back as a failed `Result`. Call order matters in a few places: `upload` runs
 * `prepareUploadNames` before `uploadPreparedFile`, keep-both naming calls `checkName`, and
 * `createArchive` creates a job before polling `getArchiveStatus`.
 */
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
import com.elroren.api.claw_drive.FileDriveCheckAffectedRequest
import com.elroren.api.claw_drive.FileGetFileTreeV2Request
import com.elroren.domain.file.DriveAffectedCheck
import com.elroren.domain.file.DriveGitItem
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.DriveResourceBinding
import com.elroren.domain.file.DriveResourceBindingKind
import com.elroren.api.claw_drive.FileFileTag
import com.elroren.api.claw_drive.FileListFilesRequest
import com.elroren.domain.file.DriveFlatFilesPage
import com.elroren.api.claw_drive.FileDriveDeleteRequest
import com.elroren.api.claw_drive.FileDriveSearchRequest
import com.elroren.api.claw_drive.FileDriveVolumeDeleteRequest
import com.elroren.api.claw_drive.FileDriveCheckNameRequest
import com.elroren.api.claw_drive.FileDriveCheckNameType
import com.elroren.api.claw_drive.FileDriveUploadRequest
import com.elroren.api.claw_drive.FileDriveVolumeCreateRequest
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.runtime.file.CozeFileRef
import com.elroren.runtime.network.CozeUploadProgressContext
import kotlinx.coroutines.withContext
import com.elroren.api.claw_drive.FileDriveRenameRequest
import com.elroren.domain.file.operationPath
import com.elroren.api.claw_drive.FileDriveArchiveCreateRequest
import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveJobStatus
import com.elroren.api.claw_drive.FileFolderArchiveStatus
import com.elroren.api.claw_drive.FileGetFolderArchiveStatusRequest
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.api.claw_drive.CommonFileSource
import com.elroren.api.claw_drive.FileDriveSearchHit
import com.elroren.api.claw_drive.FileFile
import com.elroren.api.claw_drive.FileFileNode
import com.elroren.api.claw_drive.ResourceResourceStorageItem

/**
 * The class holds no mutable state of its own, only injected collaborators. With the default
 * capacity provider the quota carries no capacity limit. When `streamingUploadCall` or `copyCall`
 * is null, the operations that need them fail with a message. `suspendDelay` is the only wait used
 * between archive polls, so a caller can supply one that returns at once.
 */
class CozeCloudDriveRepository(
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
        // The volume ID is trimmed, and a blank value or "0" fails here, before the absence of
        // `copyCall` is even checked.
        val cleanedVolumeId = volumeId.requireValidVolumeId()
        // `checkNotNull` throws `IllegalStateException`, which the catch below turns into a failed
        // `Result`.
        val call = checkNotNull(copyCall) { "当前环境不支持复制云盘文件" }
        // Both paths are passed in normalized form with a leading slash, for example "a//b/"
        // becomes "/a/b". A failed `Result` from the call is rethrown by `getOrThrow` and caught
        // below.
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
        // A transport failure throws at `getOrThrow`. A response whose code parses to a non-zero
        // number throws with the server message, or with the fallback message when the server
        // message is blank.
        val response = driveApi.getGlobalStorageUsage(ResourceGetGlobalStorageUsageRequest()).getOrThrow()
        ensureSuccess(response.code, response.msg, "获取云盘空间失败")

        val data = response.data
        // When `data` is absent, the item list is empty and `summary` is null, so every quota
        // figure below falls back to 0.
        val storageItems = data?.items.orEmpty()
        val summary = data?.summary
        // A failed capacity lookup only drops the limit, unless the failure is a cancellation.
        val capacityLimit = capacityLimitProvider()
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull()
        // Each volume ID appears only once among the root folders. Storages with no volume become
        // read-only entries.
        val folders = storageItems.toRootFolders()
        // The breakdown always starts with the trash entry, even when `data` is null; its bytes
        // then count as 0.
        val storageBreakdown = buildList {
            add(
                DriveStorageUsageItem(
                    id = "trash_usage",
                    name = "垃圾箱",
                    usedBytes = data?.trashUsage?.trashUsedBytes.toLongValue(),
                ),
            )
            // The ID prefers the non-blank resource ID, then the volume ID, then the index. The
            // name prefers the name, then the resource ID, then a one-based label. Example: the
            // item at index 2, with a blank name, a blank resource ID and no volume ID, gets ID
            // "storage:2" and a label ending in 3.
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
        // `usagePercent` defaults to 0.0, and a blank warning message becomes null so that no
        // empty warning is shown.
        Result.success(
            DriveOverview(
                rootItems = folders,
                storageUsageItems = storageBreakdown,
                quota = DriveQuota(
                    usedBytes = summary?.totalUsedBytes.toLongValue(),
                    totalBytes = summary?.totalQuotaBytes.toLongValue(),
                    usagePercent = summary?.usagePercent ?: 0.0,
                    basicQuotaBytes = summary?.benefits?.baseCapacityBytes.toLongValue(),
                    expandedQuotaBytes = summary?.benefits?.expandedCapacityBytes.toLongValue(),
                    warningMessage = summary?.warningMessage?.takeIf { it.isNotBlank() },
                    capacityLimit = capacityLimit,
                ),
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // `runCatching` also catches cancellation, so the `onFailure` at the end rethrows it instead
    // of returning it as a failure. Folders are grouped by volume and checked with one request per
    // volume, and the results are then merged.
    override suspend fun checkAffected(folders: List<DriveItem.Folder>): Result<DriveAffectedCheck> = runCatching {
        // The folder's own `volumeId` is used as given. Only the fallback to the location's volume
        // ID goes through validation.
        val foldersByVolumeId = folders.groupBy { folder ->
            folder.volumeId ?: folder.location.volumeId.requireValidVolumeId()
        }
        val checks = foldersByVolumeId.map { (volumeId, volumeFolders) ->
            val requestPaths = if (volumeFolders.any { it.location.kind == DriveLocationKind.Root }) {
                null
            } else {
                // Each folder path must be non-root: a path that normalizes to "/" or is missing
                // fails the whole check.
                volumeFolders.map { folder ->
                    val absolutePath = normalizeNonRootPath((folder.checkAffectedPath ?: folder.path))
                        ?: error("部分目录缺少可检查的 logical path")
                    // Paths are sent relative to the volume's prefix path.
                    val volumePrefixPath = normalizeNonRootPath(folder.location.volumePrefixPath)
                    // Example with prefix "/proj": "/proj/a/b" becomes "/a/b", "/projx/a" is kept
                    // as it is, and "/proj" becomes "", which normalizes to root and then fails at
                    // the next check.
                    val relativePath = volumePrefixPath?.let { prefix ->
                        when {
                            absolutePath == prefix -> ""
                            absolutePath.startsWith("$prefix/") -> absolutePath.removePrefix(prefix)
                            else -> absolutePath
                        }
                    } ?: absolutePath
                    normalizeNonRootPath(relativePath) ?: error("部分目录缺少 Volume 内部 logical path")
                }
            }
            val response = driveApi.driveCheckAffected(
                FileDriveCheckAffectedRequest(
                    volumeId = volumeId,
                    paths = requestPaths,
                ),
            ).getOrThrow()
            // This is stricter than `ensureSuccess`, which on its own treats a null code as
            // success.
            if (response.code == null) error("检查目录使用情况接口未返回 code")
            ensureSuccess(response.code, response.msg, "检查目录使用情况失败")
            if (response.affected == null) error("检查目录使用情况接口未返回 affected")
            // Resource IDs go through the same validation as volume IDs, so a blank ID or "0" in
            // any item fails the whole check.
            val resourceBindings = response.items.orEmpty().map { item ->
                val resourceId = item.resourceId.requireValidVolumeId()
                // Only resource types 1 and 2 are accepted; a missing type or any other value
                // throws.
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
            // The next three checks reject responses whose flags disagree with the details
            // returned, instead of reporting an incomplete result.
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
        // Bindings returned by several volumes are merged once, keyed by kind plus ID, and Git
        // items are keyed by path. The first occurrence of each wins.
        DriveAffectedCheck(
            bindings = checks
                .flatMap { it.bindings }
                .distinctBy { "${it.kind}:${it.id}" },
            gitItems = checks
                .flatMap { it.gitItems }
                .distinctBy { it.path },
        )
    }.onFailure { if (it is CancellationException) throw it }

    // The request carries the sandbox path when it is non-root, otherwise the folder path. When
    // both are root or missing, the request path is null.
    override suspend fun listFolder(location: DriveLocation): Result<List<DriveItem>> = runCatching {
        val volumeId = location.requireVolumeId()
        val path = normalizeNonRootPath(location.sandboxFolderPath)
            ?: normalizeNonRootPath(location.folderPath)
        val response = driveApi.getFileTreeV2(
            FileGetFileTreeV2Request(
                filePath = path,
                volumeId = volumeId,
            ),
        ).getOrThrow()
        ensureSuccess(response.code, response.msg, "获取云盘目录失败")
        // The tree is narrowed to the children of the node matching the current folder. File nodes
        // without a file record map to null and are dropped.
        response.data?.tree.orEmpty()
            .currentFolderNodes(location)
            .mapNotNull { node -> node.toDriveItem(location, volumeId) }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun listFlatFiles(
        location: DriveLocation,
        keyword: String,
        offset: Int,
        limit: Int,
    ): Result<DriveFlatFilesPage> = try {
        // Invalid paging arguments fail before any request is made.
        require(offset >= 0) { "文件列表偏移量不能小于 0" }
        require(limit > 0) { "文件列表分页大小必须大于 0" }
        val volumeId = location.requireVolumeId()
        // The arguments are positional. A blank keyword is sent as null, and the folder path is
        // normalized, with root sent as "/".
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
        val nextOffset = offset + size
        // Without an explicit flag from the server, more pages are assumed from the total or a full page.
        val hasMore = response.data?.hasMore ?: if (total != null) nextOffset < total else size == limit
        // Plain folders are left out of the flat listing; git repositories stay.
        val filteredFiles = files.filterNot { it.isDir == true && it.isGit != true }
        // `nextOffset` uses the page size before filtering. If 50 entries come back and 5 plain
        // folders are dropped, 45 items are returned but the next offset is still 50, so no entry
        // is skipped or repeated.
        Result.success(
            DriveFlatFilesPage(
                items = filteredFiles.map { it.toFlatDriveItem(location, volumeId) },
                nextOffset = if (size > 0 && hasMore) nextOffset else null,
                total = total,
            ),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // One batch `checkName` call finds the names that already exist. A name is kept when it does
    // not conflict and has not already been used earlier in the list. Otherwise candidates are
    // tried in order, each with its own `checkName` call. A name that appears twice in the input
    // is kept the first time and renamed the second time.
    private suspend fun resolveKeepBothNames(location: DriveLocation, fileNames: List<String>): List<String> {
        val conflicting = checkName(location, fileNames).getOrThrow().toSet()
        val usedNames = mutableSetOf<String>()
        return fileNames.map { originalName ->
            if (originalName !in conflicting && usedNames.add(originalName)) {
                return@map originalName
            }
            // The split happens at the last dot only when that dot is not the first character.
            // Example: "a.txt" gives "a - 拷贝.txt" and then "a (2) - 拷贝.txt". ".env" has no
            // extension, so its candidates are ".env - 拷贝" and so on. After 9999 rejected
            // candidates the method fails.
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

    override suspend fun search(
        keyword: String,
        volumeId: String?,
        prefixPath: String?,
    ): Result<List<DriveItem>> = try {
        // The volume ID and prefix path must both be given or both be null. A half-scoped search
        // fails as an argument error.
        require((volumeId == null) == (prefixPath == null)) {
            "云盘搜索范围需要同时包含 volume_id 和 prefix_path"
        }

        val query = keyword.trim()
        // A blank keyword returns an empty list without a request.
        if (query.isBlank()) {
            Result.success(emptyList())
        } else {
            val items = mutableListOf<DriveItem>()
            var offset = 0
            // Page through the results until the server reports no more hits.
            do {
                val response = driveApi.driveSearch(
                    FileDriveSearchRequest(
                        keyword = query,
                        volumeId = volumeId,
                        limit = 100.0,
                        offset = offset.toDouble(),
                        prefixPath = prefixPath,
                    ),
                ).getOrThrow()
                ensureSuccess(response.code, response.msg, "搜索云盘失败")
                val data = response.data
                val hits = data?.hits.orEmpty()
                // Hits without a file record are skipped. A hit with a blank or "0" volume ID
                // throws and fails the whole search.
                hits.forEach { hit ->
                    hit.toDriveItem()?.let(items::add)
                }
                // Pages hold 100 hits. The loop also stops on an empty page even if `hasMore` is
                // true, so a server that keeps reporting more hits cannot make it loop forever.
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
        // Root folders are whole volumes and are deleted through the volume API; every other item
        // is deleted by path.
        val rootVolumes = items
            .filterIsInstance<DriveItem.Folder>()
            .filter { it.location.kind == DriveLocationKind.Root }
        // Paths are resolved, possibly by searching, for all items before anything is deleted. A
        // resolution failure therefore aborts the whole call before any volume or file is removed.
        val entries = (items - rootVolumes.toSet()).map { item ->
            val volumeId = (item.volumeId ?: item.location.volumeId).requireValidVolumeId()
            Triple(
                item,
                volumeId,
                resolveItemOperationPath(item, volumeId, "删除"),
            )
        }

        // Root folders are whole volumes and are removed through the volume API.
        rootVolumes.forEach { folder ->
            val volumeId = (folder.volumeId ?: folder.location.volumeId).requireValidVolumeId()
            // Volumes are deleted one request each. A failure stops the remaining deletions, but
            // volumes already deleted stay deleted.
            val response = driveApi.driveVolumeDelete(FileDriveVolumeDeleteRequest(volumeId)).getOrThrow()
            ensureSuccess(response.code, response.msg, "删除云盘目录「${folder.name}」失败")
        }

        // One request per volume carries all of that volume's paths, with `permanent = false`.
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
                // Only the first failed path's message is raised. Groups already processed have
                // already been deleted.
                response.results.orEmpty().firstOrNull { it.success == false }?.let { result ->
                    error(result.errorMsg ?: "删除文件失败")
                }
            }
        Result.success(Unit)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createFolder(
        location: DriveLocation,
        name: String,
    ): Result<DriveItem.Folder> = runCatching {
        // The name is trimmed and must be non-empty and contain no "/". A name that already exists
        // fails before any create call.
        val normalizedName = normalizeName(name)
        requireNameAvailable(location, normalizedName)
        if (location.kind == DriveLocationKind.Root) {
            // A folder at the root is a new volume
            val response = driveApi.driveVolumeCreate(
                FileDriveVolumeCreateRequest(name = normalizedName),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "新建云盘目录失败")
            val data = response.data
            // The created volume's ID must be valid, otherwise the call fails even though the
            // server reported success.
            val volumeId = data?.volumeId.requireValidVolumeId()
            DriveItem.Folder(
                id = "volume:$volumeId",
                name = normalizedName,
                location = DriveLocation.Root,
                volumeId = volumeId,
                path = normalizePath(response.data?.prefixPath),
            )
        } else {
            val volumeId = location.requireVolumeId()
            // A folder is created through the upload endpoint by sending a name with no file
            // content.
            val response = driveApi.driveUpload(
                FileDriveUploadRequest(
                    volumeId = volumeId,
                    targetPath = normalizePath(location.folderPath),
                    name = normalizedName,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "新建目录失败")
            val data = response.data
            val node = data?.folder
            // A returned node that maps to a file, or no node at all, falls through to the item
            // built locally below.
            val folderItem = node?.toDriveItem(location, volumeId)
            if (folderItem is DriveItem.Folder) {
                folderItem
            } else {
                // The server returned no folder node; build the item locally
                val createdPath = joinPath(location.folderPath, normalizedName)
                val createdSandboxPath = location.sandboxFolderPath?.let { path -> joinPath(path, normalizedName) }
                DriveItem.Folder(
                    id = "volume:$volumeId:folder:${joinPath(location.folderPath, normalizedName)}",
                    name = normalizedName,
                    location = location,
                    volumeId = volumeId,
                    path = createdPath,
                    sandboxPath = createdSandboxPath,
                    checkAffectedPath = location.childCheckAffectedPath(normalizedName),
                    childCount = 0,
                )
            }
        }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun checkName(
        location: DriveLocation,
        names: List<String>,
    ): Result<List<String>> = runCatching {
        val normalizedNames = names.map { normalizeName(it) }
        if (location.kind == DriveLocationKind.Root) {
            // Root names are checked against the current root items, which costs a full overview
            // request. Names are compared after trimming.
            val currentRootItems = getOverview().getOrThrow().rootItems
            rootNameConflicts(normalizedNames, currentRootItems)
        } else {
            // Each requested path maps back to its requested name. Duplicate input names collapse
            // into a single path.
            val requestNameByPath = normalizedNames.associateBy { name ->
                joinPath(location.folderPath, name)
            }
            val response = driveApi.driveCheckName(
                FileDriveCheckNameRequest(
                    checkType = FileDriveCheckNameType.NODEPATH,
                    volumeId = location.requireVolumeId(),
                    paths = requestNameByPath.keys.toList(),
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "检查云盘名称失败")
            if (response.duplicated != true) {
                emptyList()
            } else {
                // Conflict paths from the server are matched back to the requested names by
                // normalized path. Paths that match nothing are ignored.
                val conflictNames = response.conflicts.orEmpty().mapNotNull { conflict ->
                    val conflictPath = normalizePath(conflict.path)
                    requestNameByPath.entries.firstOrNull { (requestPath, _) ->
                        normalizePath(requestPath) == conflictPath
                    }?.value
                }.distinct()
                // If no conflict can be matched and only one name was asked about, that name is
                // the conflict. With several names the result cannot be attributed, so the call
                // fails.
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

    override suspend fun upload(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<DriveItem.File>> = runCatching {
        // Names are resolved for the whole batch first. Files are then uploaded one by one, in
        // order, without progress reporting. A failure stops the remaining uploads, but files
        // already uploaded stay on the drive.
        val preparedNames = prepareUploadNames(
            location = location,
            fileNames = files.map { file -> file.name },
            conflictStrategy = conflictStrategy,
        ).getOrThrow()
        // `zip` would silently drop files if fewer names came back, so a short result is rejected.
        check(preparedNames.size == files.size) { "上传文件准备结果不完整" }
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
        // Uploads are not allowed at the drive root, whatever the conflict strategy.
        require(location.kind != DriveLocationKind.Root) { "请选择文件目录后再上传" }
        val uploadNames = fileNames.map { fileName -> normalizeName(fileName) }
        when (conflictStrategy) {
            // `Replace` sends the names unchanged and leaves any overwrite to the server.
            // `KeepBoth` renames the conflicting names through `resolveKeepBothNames`.
            DriveUploadConflictStrategy.Replace -> uploadNames
            DriveUploadConflictStrategy.KeepBoth -> resolveKeepBothNames(location, uploadNames)
        }
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun uploadPreparedFile(
        location: DriveLocation,
        file: DriveUploadFile,
        onProgress: (Long, Long) -> Unit,
    ): Result<DriveItem.File> = runCatching {
        require(location.kind != DriveLocationKind.Root) { "请选择文件目录后再上传" }
        val volumeId = location.requireVolumeId()
        // A non-blank source URI selects the streaming path, and the request then carries an empty
        // byte array instead of the in-memory content.
        val streamingSourceUri = file.sourceUri?.takeIf { it.isNotBlank() }
        val request = FileDriveUploadRequest(
            volumeId = volumeId,
            targetPath = normalizePath(location.folderPath),
            name = normalizeName(file.name),
            fileContent = if (streamingSourceUri == null) file.content else byteArrayOf(),
            contentType = file.mimeType,
        )
        val response = if (streamingSourceUri == null) {
            // `onProgress` is placed in the coroutine context for the duration of this call only.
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
                        mimeType = file.mimeType.orEmpty(),
                        sizeBytes = file.sizeBytes,
                        localPath = file.sourceLocalPath,
                    ),
                    onProgress = onProgress,
                ).getOrThrow()
        }
        ensureSuccess(response.code, response.msg, "上传「${file.name}」失败")
        // A file record missing from a successful response is treated as a failure. The item's
        // path falls back to the folder path joined with the file name.
        response.data?.file?.toDriveFile(location, volumeId, fallbackName = file.name)
            ?: error("上传「${file.name}」未返回文件信息")
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun rename(item: DriveItem, newName: String): Result<DriveItem> {
        return try {
            val normalizedName = normalizeName(newName)
            // Renaming to the same trimmed name returns the item unchanged without a request.
            if (normalizedName == item.name.trim()) {
                return Result.success(item)
            }

            val volumeId = (item.volumeId ?: item.location.volumeId).requireValidVolumeId()
            // A root folder is renamed through the path "/" in its own volume, and its local path
            // is not changed below.
            val isRootFolder = item is DriveItem.Folder && item.location.kind == DriveLocationKind.Root
            val sourcePath = item.renameSourcePath()
            // A file or folder without an operation path cannot be renamed, and the call fails
            // before any request.
            check(!sourcePath.isNullOrBlank()) { "当前文件缺少可重命名路径" }
            val response = driveApi.driveRename(
                FileDriveRenameRequest(
                    volumeId = volumeId,
                    path = sourcePath,
                    newName = normalizedName,
                ),
            ).getOrThrow()
            ensureSuccess(response.code, response.msg, "重命名失败")
            // The item is updated locally rather than re-fetched. It takes the server's `newPath`
            // when that is non-blank, otherwise the folder path joined with the new name.
            val renamed = when (item) {
                is DriveItem.File -> item.copy(
                    name = normalizedName,
                    filePath = response.data?.newPath?.takeIf { it.isNotBlank() }
                        ?: joinPath(item.location.folderPath, normalizedName),
                )
                is DriveItem.Folder -> {
                    if (isRootFolder) {
                        item.copy(name = normalizedName)
                    } else {
                        val folderPath = response.data?.newPath?.takeIf { it.isNotBlank() }
                            ?: joinPath(item.location.folderPath, normalizedName)
                        item.copy(
                            name = normalizedName,
                            path = folderPath,
                            sandboxPath = item.sandboxPath?.parentPath()?.let { joinPath(it, normalizedName) },
                            checkAffectedPath = item.checkAffectedPath?.parentPath()?.let { joinPath(it, normalizedName) },
                        )
                    }
                }
            }
            Result.success(renamed)
        } catch (e: CancellationException) {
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
        // A non-blank stored path is returned without any search.
        item.operationPath()?.takeIf { it.isNotBlank() }?.let { return it }
        // Folders without a stored path are never searched for; they fail here.
        require(item is DriveItem.File) { "部分文件缺少可${operationName}路径" }
        // If the parent path cannot be derived, the method fails before searching.
        val parentPath = normalizedFlatLogicalPath(item.location.folderPath)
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
                    // A hit must be in the same volume, must not be a directory and must have the
                    // exact name. If both sides carry a file ID, the IDs must match. Otherwise, if
                    // both carry a URI, the URIs must match. Otherwise the hit is accepted.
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
                    val searchPath = trustedFlatLogicalPath("${hit.dirPath.orEmpty()}/${hit.file?.fileName.orEmpty()}", parentPath)
                        ?.takeIf { it != parentPath }
                    if (searchPath != null) candidates.add(searchPath)
                }

            if (data?.hasMore != true) break
            // A page that claims more hits but returns none is treated as an error instead of
            // looping forever.
            check(hits.isNotEmpty()) { "文件搜索分页异常，请刷新后重试" }
            offset += hits.size
        }

        // Exactly one distinct path is required. No match, or several files with the same name and
        // no distinguishing ID or URI, both fail.
        return when (candidates.size) {
            1 -> candidates.single()
            else -> error("无法确认「${item.name}」的${operationName}路径，请刷新后重试")
        }
    }

    override suspend fun createArchiveJob(
        location: DriveLocation,
        items: List<DriveItem>
    ): Result<DriveArchiveJob> = try {
        val firstItem = items.firstOrNull()
        // The volume comes from the first item, or from the location when there are no items.
        // Every item is archived within that one volume.
        val volumeId = firstItem?.volumeId ?: location.volumeId
        val validatedVolumeId = volumeId.requireValidVolumeId()
        val pathList = if (items.isEmpty()) {
            // With no items the current folder is archived. Example: folder path "/proj/a" with
            // prefix "/proj" sends "/a".
            listOf(location.archivePath())
        } else {
            items.map { item ->
                resolveItemOperationPath(item, validatedVolumeId, operationName = "打包").toVolumeInternalPath(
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
                paths = pathList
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
                    // The first status check happens at once. There are at most 149 waits of 2,000
                    // ms, about 298 seconds plus the request time, before the timeout error.
                    suspendDelay(2000L)
                }
                // A failed status query ends polling at once instead of retrying.
                val status = getArchiveStatus(jobId = job.jobId).getOrThrow()
                when (status.status) {
                    DriveArchiveJobStatus.Succeeded -> {
                        // `repeat` is inline, so this `return` leaves `createArchive` directly and
                        // stops the polling.
                        return Result.success(
                            status.fileUrl.takeIf { it.isNotBlank() }
                                ?: error("打包完成但未返回下载地址")
                        )
                    }
                    DriveArchiveJobStatus.Failed,
                    DriveArchiveJobStatus.Rejected,
                    DriveArchiveJobStatus.Expired -> {
                        // A blank failure reason falls back to a default message. The thrown error
                        // is caught below and returned as a failed `Result`.
                        error(status.failReason.ifBlank { "文件夹打包失败" })
                    }
                    // Unknown statuses, including a missing status, keep polling just like pending
                    // and running.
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

    override suspend fun getArchiveStatus(jobId: String): Result<DriveArchiveStatus> {
        return try {
            val response = driveApi.getFolderArchiveStatus(FileGetFolderArchiveStatusRequest(jobId = jobId)).getOrThrow()
            ensureSuccess(response.code, response.msg, "查询打包任务失败")
            // A missing data object or status maps to `Unknown` rather than failing the query.
            val status = when (response.data?.status) {
                null,
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSUNSPECIFIED -> DriveArchiveJobStatus.Unknown
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSPENDING -> DriveArchiveJobStatus.Pending
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSRUNNING -> DriveArchiveJobStatus.Running
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSSUCCEEDED -> DriveArchiveJobStatus.Succeeded
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSFAILED -> DriveArchiveJobStatus.Failed
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSREJECTED -> DriveArchiveJobStatus.Rejected
                FileFolderArchiveStatus.FOLDERARCHIVESTATUSEXPIRED -> DriveArchiveJobStatus.Expired
            }
            Result.success(
                DriveArchiveStatus(
                    status = status,
                    fileUrl = response.data?.fileUrl.orEmpty(),
                    failReason = response.data?.failReason.orEmpty(),
                    progressCurrent = response.data?.progressCurrent?.toLongOrNull(),
                    progressTotal = response.data?.progressTotal?.toLongOrNull()
                )
            )
        } catch (e: CancellationException) {
            // Cancellation propagates instead of becoming a failed result
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    private suspend fun requireNameAvailable(location: DriveLocation, name: String) {
        // At the root the check is by volume name; elsewhere it is by the full child path inside
        // the volume.
        val response = if (location.kind == DriveLocationKind.Root) {
            driveApi.driveCheckName(
                FileDriveCheckNameRequest(
                    checkType = FileDriveCheckNameType.VOLUMENAME,
                    name = name
                )
            ).getOrThrow()
        } else {
            val volumeId = location.requireVolumeId()
            driveApi.driveCheckName(
                FileDriveCheckNameRequest(
                    checkType = FileDriveCheckNameType.NODEPATH,
                    volumeId = volumeId,
                    paths = listOf(joinPath(location.folderPath, name))
                )
            ).getOrThrow()
        }
        ensureSuccess(response.code, response.msg, "检查云盘名称失败")
        // A missing `duplicated` flag counts as available. Only an explicit true rejects the name.
        check(response.duplicated != true) { "当前路径已经存在同名文件或文件夹，请使用其他名称" }
    }

    private fun keepBothName(stem: String, extension: String, index: Int): String = "$stem ($index)$extension"
}

fun List<ResourceResourceStorageItem>.toRootFolders(): List<DriveItem.Folder> {
  // Volume IDs that are blank or "0" are left out of the grouping; the filter ensures the `!!`
  // below sees a non-null ID.
  val storagesByVolumeId =
    this
      .filter { it.volumeId?.isNotBlank() == true && it.volumeId != "0" }
      .groupBy { it.volumeId!! }
  val seenVolumeIds = mutableSetOf<String>()
  val seenStorageIds = mutableMapOf<String, Int>()
  return mapIndexedNotNull { index, storage ->
    val volumeId = storage.volumeId?.takeIf { it.isNotBlank() && it != "0" }
    // Storages without a usable volume ID become read-only root folders with no volume ID.
    if (volumeId == null) {
      // Storages without a volume get a unique id, suffixed when the same id repeats.
      val storageId = storage.resourceId?.let { "resource:$it" } ?: "storage:$index"
      val seenCount = seenStorageIds[storageId] ?: 0
      seenStorageIds[storageId] = seenCount + 1
      // Example: two storages with resource ID "r1" get the IDs "resource:r1" and "resource:r1:1".
      val uniqueStorageId = if (seenCount == 0) storageId else "$storageId:$seenCount"
      val rawStorageId = storage.resourceId
      DriveItem.Folder(
        id = uniqueStorageId,
        name = storage.name?.takeIf { it.isNotBlank() }
          ?: rawStorageId?.takeIf { it.isNotBlank() }
          ?: "${index + 1}",
        location = DriveLocation.Root,
        volumeId = null,
        sizeBytes = storage.storageUsedBytes.toLongValue(),
        path = "/",
        readOnly = true
      )
    } else {
      // Only the first storage for a volume produces a folder; later ones map to null and are
      // dropped.
      if (!seenVolumeIds.add(volumeId)) return@mapIndexedNotNull null
      // The first storage in the group is also the one first seen for that volume, so its name and
      // resource ID are used.
      val representative = storagesByVolumeId[volumeId]?.firstOrNull() ?: storage
      DriveItem.Folder(
        id = "volume:$volumeId",
        name = representative.name?.takeIf { it.isNotBlank() }
          ?: representative.resourceId?.takeIf { it.isNotBlank() }
          ?: "$volumeId",
        location = DriveLocation.Root,
        volumeId = volumeId,
        path = "/"
      )
    }
  }
}

private suspend inline fun <T> driveRunCatching(block: suspend () -> T): Result<T> =
  try {
    Result.success(block())
  } catch (error: CancellationException) {
    throw error
  } catch (error: Throwable) {
    Result.failure(error)
  }

/**
 * The code may be of any type. It is turned into a string and parsed as a number, and null or
 * non-numeric codes count as 0, that is success. Example: 0, "0" and 0.0 pass, while "4001" throws
 * with the message, or with the fallback when the message is blank.
 */
internal fun ensureSuccess(
  code: Any?,
  message: String?,
  fallback: String
) {
  val normalized = code?.toString()?.toDoubleOrNull() ?: 0.0
  if (normalized != 0.0) {
    throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: fallback)
  }
}

internal fun String?.requireValidVolumeId(): String {
  // Surrounding spaces are trimmed, and that trimmed value is what callers receive.
  val normalized = this?.trim().orEmpty()
  if (normalized.isBlank() || normalized == "0") {
    throw IllegalStateException("当前目录缺少 Volume ID，暂时无法调用云盘接口")
  }
  return normalized
}

internal fun DriveLocation.requireVolumeId(): String = volumeId.requireValidVolumeId()

/**
 * Null or non-numeric strings become 0, so missing sizes and times read as zero.
 */
internal fun String?.toLongValue(): Long = this?.toLongOrNull() ?: 0L

fun rootNameConflicts(names: List<String>, rootItems: List<DriveItem>): List<String> {
  // Matching is on trimmed names. The result keeps the input spelling, with each name listed once.
  val rootNames = rootItems.map { it.name }.map { it.trim() }.toSet()
  return names
    .filter { it.trim() in rootNames }
    .distinct()
}

internal fun normalizeName(name: String): String {
  val normalized = name.trim()
  require(normalized.isNotEmpty()) { "名称不能为空" }
  require("/" !in normalized) { "名称不能包含 /" }
  return normalized
}

/**
 * Example: "  //a///b/ " becomes "/a/b". Null, "" and "///" all become "/". Segments such as "."
 * and ".." are left as they are.
 */
internal fun normalizePath(path: String?): String {
  val normalized = path
    .orEmpty()
    .trim()
    .replace(Regex("/+"), "/")
    .trim('/')
  return if (normalized.isEmpty()) "/" else "/$normalized"
}

/**
 * Returns null for root, so callers can use `?:` to fall back to another path.
 */
internal fun normalizeNonRootPath(path: String?): String? {
  val normalized = normalizePath(path)
  return normalized.takeIf { it != "/" }
}

/**
 * Example: joinPath("/a/", "/b") gives "/a/b". Blank segments collapse away through normalization.
 */
internal fun joinPath(vararg segments: String): String =
  normalizePath(segments.joinToString("/") { it.trim('/') })

/**
 * Example: "/a/b" gives "/a", "/a" gives "/", and a string without "/" also gives "/".
 */
internal fun String.parentPath(): String = normalizePath(substringBeforeLast('/', "/"))

internal fun List<FileFileNode>.currentFolderNodes(location: DriveLocation): List<FileFileNode> {
  val folderPath = normalizePath(location.folderPath)
  val sandboxFolderPath = location.sandboxFolderPath?.let(::normalizePath)

  // The search is depth-first in list order, and the first directory matching either path wins.
  fun find(nodes: List<FileFileNode>): FileFileNode? {
    nodes.forEach { node ->
      val nodePath = node.path?.let(::normalizePath)
      val nodeCheckPath = (node.filePath ?: node.file?.filePath)?.let(::normalizePath)
      val isDir = node.isDir == true || node.file?.isDir == true
      // A node matches by its logical path, or by its sandbox path when the location has one.
      if (isDir && (nodePath == folderPath || (sandboxFolderPath != null && nodeCheckPath == sandboxFolderPath))) {
        return node
      }
      find(node.children.orEmpty())?.let { return it }
    }
    return null
  }

  // Falls back to the given nodes when the current folder is not found.
  return find(this)?.let { it.children.orEmpty() } ?: this
}

fun FileFileNode.toDriveItem(
  location: DriveLocation,
  volumeId: String
): DriveItem? {
  // A node is a directory when either the node or its file record says so.
  val isDir = isDir == true || file?.isDir == true
  return if (isDir) {
    val logicalPath = logicalPath(location)
    val folderName = name?.takeIf { it.isNotBlank() }
      ?: file?.fileName?.takeIf { it.isNotBlank() }
      ?: logicalPath.substringAfterLast('/').takeIf { it.isNotBlank() }
      ?: ""
    DriveItem.Folder(
      id = "volume:$volumeId:folder:$logicalPath",
      name = folderName,
      location = location,
      volumeId = volumeId,
      sizeBytes = file?.size.toLongValue(),
      updatedAtMillis = file?.createTime.toLongValue(),
      path = logicalPath,
      sandboxPath = normalizeNonRootPath(filePath ?: file?.filePath),
      checkAffectedPath = checkAffectedPath(location),
      childCount = children?.size,
      isGit = isGit == true
    )
  } else {
    // A file node without a file record yields null.
    file?.toDriveFile(
      location = location,
      volumeId = volumeId,
      fallbackName = name,
      fallbackPath = logicalPath(location)
    )
  }
}

private fun FileFile.toDriveFile(
  location: DriveLocation,
  volumeId: String,
  fallbackName: String? = null,
  fallbackPath: String? = null
): DriveItem.File {
  val fileTitle = fileName?.takeIf { it.isNotBlank() }
    ?: fallbackName?.takeIf { it.isNotBlank() }
    ?: ""
  // An explicit fallback path wins over joining the folder path with the title.
  val path = normalizePath(fallbackPath ?: joinPath(location.folderPath, fileTitle))
  val normalizedUri = fileUri?.takeIf { it.isNotBlank() } ?: "drive://$volumeId$path"
  val normalizedId = id?.takeIf { it.isNotBlank() } ?: normalizedUri
  return DriveItem.File(
    id = "volume:$volumeId:file:$normalizedId",
    name = fileTitle,
    location = location,
    volumeId = volumeId,
    sizeBytes = size.toLongValue(),
    updatedAtMillis = createTime.toLongValue(),
    fileUri = normalizedUri,
    fileUrl = fileUrl,
    thumbnailUrl = thumbUrl,
    filePath = path,
    mimeType = mimeType,
    isAiGenerated = extraInfo?.source == CommonFileSource.Aigc
  )
}

fun FileFile.toFlatDriveFile(location: DriveLocation, volumeId: String): DriveItem.File {
  val fileTitle = fileName?.takeIf { it.isNotBlank() }.orEmpty()
  val path = this.flatLogicalPath(location, volumeId)
  // The item's location is rebuilt from the parent of its own path, so a flat listing item points
  // at its real folder. With no derivable path it keeps the listing location.
  val itemLocation = path
    ?.parentPath()
    ?.let { parentPath ->
      location.copy(
        kind = DriveLocationKind.Folder,
        folderPath = parentPath,
        folderName = parentPath.substringAfterLast('/').takeIf { it.isNotBlank() },
        volumeId = volumeId
      )
    }
    ?: location
  val normalizedUri = fileUri?.takeIf { it.isNotBlank() }.orEmpty()
  // The ID falls back in this order: file ID, URI, file path, then name plus create time.
  val normalizedId = id?.takeIf { it.isNotBlank() }
    ?: normalizedUri.takeIf { it.isNotBlank() }
    ?: filePath?.takeIf { it.isNotBlank() }
    ?: "$fileTitle:${createTime ?: ""}"
  return DriveItem.File(
    id = "volume:$volumeId:file:$normalizedId",
    name = fileTitle,
    location = itemLocation,
    volumeId = volumeId,
    sizeBytes = size.toLongValue(),
    updatedAtMillis = createTime.toLongValue(),
    fileUri = normalizedUri,
    fileUrl = fileUrl,
    thumbnailUrl = thumbUrl,
    filePath = path,
    mimeType = mimeType,
    isAiGenerated = extraInfo?.source == CommonFileSource.Aigc,
    sourceFileId = id?.takeIf { it.isNotBlank() }
  )
}

fun FileFile.toFlatDriveItem(location: DriveLocation, volumeId: String): DriveItem {
  // Only directories become folders here; everything else is handled as a flat file.
  if (isDir != true) return toFlatDriveFile(location, volumeId)
  val title = fileName?.takeIf { it.isNotBlank() }.orEmpty()
  val logicalPath = this.flatLogicalPath(location, volumeId) ?: joinPath(location.folderPath, title)
  val parentPath = logicalPath.parentPath()
  val parentLocation = location.copy(
    kind = DriveLocationKind.Folder,
    folderPath = parentPath,
    folderName = parentPath.substringAfterLast('/').takeIf { it.isNotBlank() },
    volumeId = volumeId
  )
  return DriveItem.Folder(
    id = "volume:$volumeId:folder:${id?.takeIf { it.isNotBlank() } ?: fileUri?.takeIf { it.isNotBlank() } ?: logicalPath}",
    name = title,
    location = parentLocation,
    volumeId = volumeId,
    sizeBytes = size.toLongValue(),
    updatedAtMillis = createTime.toLongValue(),
    path = logicalPath,
    isGit = isGit == true,
    sandboxPath = normalizeNonRootPath(filePath),
    checkAffectedPath = normalizeNonRootPath(location.volumePrefixPath)?.let(logicalPath::withPrefix)
  )
}

fun FileDriveSearchHit.toDriveItem(): DriveItem? {
  val file = file ?: return null
  val volumeId = volumeId.requireValidVolumeId()
  val folderPath = normalizePath(dirPath)
  // The hit's volume name serves as the location's folder name and, normalized, as the volume
  // prefix path.
  val volumePrefixPath = normalizeNonRootPath(volumeName)
  val location = DriveLocation(
    kind = DriveLocationKind.Folder,
    folderPath = folderPath,
    folderName = volumeName,
    volumePrefixPath = volumePrefixPath,
    volumeId = volumeId
  )
  return if (file.isDir == true) {
    val folderName = file.fileName?.takeIf { it.isNotBlank() }.orEmpty()
    DriveItem.Folder(
      id = "volume:$volumeId:folder:${file.id ?: joinPath(folderPath, folderName)}",
      name = folderName,
      location = location,
      volumeId = volumeId,
      sizeBytes = file.size.toLongValue(),
      updatedAtMillis = file.createTime.toLongValue(),
      path = joinPath(folderPath, folderName),
      isGit = file.isGit == true,
      sandboxPath = normalizeNonRootPath(file.filePath),
      checkAffectedPath = volumePrefixPath?.let { joinPath(folderPath.withPrefix(it), folderName) }
    )
  } else {
    file.toDriveFile(location = location, volumeId = volumeId)
  }
}

private fun String.isWithinPrefix(prefixPath: String): Boolean {
  val path = normalizePath(this)
  val prefix = normalizePath(prefixPath)
  // The boundary is a segment: "/proj/a" is within "/proj", but "/projx" is not.
  return path == prefix || path.startsWith("$prefix/")
}

/**
 * Example with prefix "/proj": "/a" becomes "/proj/a", and "/proj/a" stays unchanged, so the
 * prefix is never applied twice.
 */
private fun String.withPrefix(prefixPath: String): String =
  if (isWithinPrefix(prefixPath)) normalizePath(this) else joinPath(prefixPath, this)

private fun DriveLocation.qualifiedPath(): String {
  val prefix = normalizeNonRootPath(volumePrefixPath)
  return if (prefix != null) folderPath.withPrefix(prefix) else normalizePath(folderPath)
}

/**
 * Returns null when the location has no volume prefix, and callers then store no
 * `checkAffectedPath`.
 */
internal fun DriveLocation.childCheckAffectedPath(name: String): String? =
  if (normalizeNonRootPath(volumePrefixPath) != null) joinPath(qualifiedPath(), name) else null

internal fun DriveLocation.archivePath(): String =
  normalizePath(folderPath).toVolumeInternalPath(volumePrefixPath)

internal fun String.toVolumeInternalPath(volumePrefixPath: String?): String {
  val path = normalizePath(this)
  val prefix = normalizeNonRootPath(volumePrefixPath) ?: return path
  // Example with prefix "/proj": "/proj/a" becomes "/a" and "/proj" becomes "/". Paths outside the
  // prefix are returned normalized but unchanged.
  return if (path.isWithinPrefix(prefix)) normalizePath(path.removePrefix(prefix)) else path
}

private fun com.elroren.api.claw_drive.FileFileNode.logicalPath(location: DriveLocation): String {
  val currentName = name ?: file?.fileName
  val prefix = normalizeNonRootPath(location.volumePrefixPath)
  // The server path is used only when it lies inside the volume prefix, or when there is no
  // prefix. Otherwise the name is joined to the folder path. With neither a name nor a path the
  // result is "/".
  return path
    ?.takeIf { prefix == null || it.isWithinPrefix(prefix) }
    ?.let(::normalizePath)
    ?: normalizePath(currentName?.let { joinPath(location.folderPath, it) } ?: path)
}

private fun com.elroren.api.claw_drive.FileFileNode.checkAffectedPath(location: DriveLocation): String? {
  val prefix = normalizeNonRootPath(location.volumePrefixPath)
  // The server path is used only when a prefix exists and the path lies inside it. Otherwise the
  // child path is rebuilt from the name, or null is returned.
  return path
    ?.takeIf { prefix != null && it.isWithinPrefix(prefix) }
    ?.let(::normalizePath)
    ?: (name ?: file?.fileName)?.let(location::childCheckAffectedPath)
}

fun DriveItem.renameSourcePath(): String? =
  if (this is DriveItem.Folder && location.kind == DriveLocationKind.Root) "/" else operationPath()
