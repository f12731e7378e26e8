/*
 * Adapts a cloud drive repository, an optional favorites repository and an optional browse-mode
 * repository to the actor interface the files feature calls. Most operations forward to the drive
 * repository and reshape its Result. A few combine calls: loading chooses between search, overview
 * and folder listing, quota preflight and rename preparation query the repository before a write,
 * and favoriting reads the current status before adding or removing. A missing optional
 * collaborator is replaced by a fixed flow, or its operations return a failure instead of
 * throwing.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.favorite.FavoriteRepository
import com.elroren.domain.file.CloudDriveRepository
import com.elroren.domain.file.DriveAffectedCheck
import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveFlatFilesPage
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveLocationKind
import com.elroren.domain.file.DriveResourceBinding
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.file.DriveWriteDecision
import com.elroren.domain.file.FileBrowseMode
import com.elroren.domain.file.FileBrowseModeRepository
import kotlinx.coroutines.flow.StateFlow
import java.util.concurrent.CancellationException

internal class DefaultCloudDriveActor(
    private val repository: CloudDriveRepository,
    private val favoriteRepository: FavoriteRepository?,
    private val fileBrowseModeRepository: FileBrowseModeRepository? = null,
    private val workspaceRoot: DriveLocation? = null,
) : CloudDriveActor {
    /**
     * Without a favorites repository, EmptyCloudDriveFavoriteStatuses is exposed so collectors
     * still have a flow to observe.
     */
    override val favoriteStatuses = favoriteRepository?.fileFavoriteStatuses ?: EmptyCloudDriveFavoriteStatuses
    override val browseMode: StateFlow<FileBrowseMode> = fileBrowseModeRepository?.mode ?: EmptyCloudDriveBrowseMode
    /**
     * Without a browse-mode repository, hydration state comes from HydratedCloudDriveBrowseMode
     * instead.
     */
    override val browseModeHydrated: StateFlow<Boolean> = fileBrowseModeRepository?.hydrated ?: HydratedCloudDriveBrowseMode

    /**
     * Picks the source by precedence. A non-blank trimmed keyword always searches, scoped to
     * workspaceRoot's volume and prefix, or unscoped when workspaceRoot is null. With no keyword,
     * a Root location loads the overview and uses its rootItems, and any other location lists that
     * folder. For example, the keyword "  " trims to blank, so a Root location still gets the
     * overview.
     */
    override suspend fun load(location: DriveLocation, keyword: String): Result<CloudDriveLoadResult> {
        val trimmedKeyword = keyword.trim()
    return if (trimmedKeyword.isNotBlank()) {
            repository.search(
                keyword = trimmedKeyword,
                volumeId = workspaceRoot?.volumeId,
                prefixPath = workspaceRoot?.volumePrefixPath,
            ).map { searchResult ->
                CloudDriveLoadResult(items = searchResult)
            }
        } else if (location.kind == DriveLocationKind.Root) {
            // Only this branch fills overview, which lets loadAfterStorageExpansion skip its
            // second fetch.
            repository.getOverview().map { overviewResult ->
                CloudDriveLoadResult(items = overviewResult.rootItems, overview = overviewResult)
            }
        } else {
            repository.listFolder(location).map { itemsResult ->
                CloudDriveLoadResult(items = itemsResult)
            }
        }
    }

    override suspend fun loadAfterStorageExpansion(location: DriveLocation, keyword: String): Result<CloudDriveLoadResult> {
        // A failed load is returned at once and no overview is requested.
        val loaded = load(location, keyword).getOrElse { throwable -> return Result.failure(throwable) }
    return if (loaded.overview != null) {
            Result.success(loaded)
        } else {
            // Search and folder results carry no overview, so one is fetched and attached. If that
            // fetch fails, the loaded items are dropped and only the failure is returned.
            repository.getOverview().map { overviewResult ->
                loaded.copy(overview = overviewResult)
            }
        }
    }

    override suspend fun loadFlat(location: DriveLocation, keyword: String, offset: Int, limit: Int): Result<DriveFlatFilesPage> =
        repository.listFlatFiles(location, keyword, offset, limit)

    /**
     * Fails with UnsupportedOperationException when no browse-mode repository was supplied, rather
     * than ignoring the request.
     */
    override suspend fun setBrowseMode(mode: FileBrowseMode): Result<Unit> {
        val repository = fileBrowseModeRepository
    return if (repository != null) {
            repository.setMode(mode)
        } else {
            Result.failure(UnsupportedOperationException("浏览模式偏好暂不可用"))
        }
    }

    override suspend fun createFolder(location: DriveLocation, name: String): Result<Unit> =
        repository.createFolder(location, name).map { Unit }

    /**
     * Turns the quota's write decision into success or a typed failure. Allow succeeds.
     * AllowAfterPrompt succeeds only when quotaConfirmed is true and otherwise fails with
     * CloudDriveGraceConfirmationRequiredException carrying the quota. Block always fails with
     * CloudDriveWriteBlockedException. mapCatching converts these throws into Result failures, and
     * a failed overview fetch also fails the preflight.
     */
    override suspend fun preflightWrite(quotaConfirmed: Boolean): Result<Unit> =
        repository.getOverview().mapCatching { overviewResult ->
            when (overviewResult.quota.writeDecision()) {
                DriveWriteDecision.Allow -> Unit
                DriveWriteDecision.AllowAfterPrompt -> {
                    if (!quotaConfirmed) {
                        throw CloudDriveGraceConfirmationRequiredException(overviewResult.quota)
                    }
                }
                DriveWriteDecision.Block -> throw CloudDriveWriteBlockedException(overviewResult.quota)
            }
        }

    /**
     * Names are compared after trimming, so renaming "a.txt" to " a.txt " succeeds with no
     * bindings and makes no repository call. Otherwise, any existing sibling with the new name
     * fails the rename. Only folders are checked for affected resource bindings, and files return
     * an empty list.
     */
    override suspend fun prepareRename(item: DriveItem, name: String): Result<List<DriveResourceBinding>> {
        val trimmedName = name.trim()
    return if (item.name.trim() == trimmedName) {
            Result.success(emptyList())
        } else {
            val conflicts = repository.checkName(item.location, listOf(trimmedName)).getOrElse { throwable -> return Result.failure(throwable) }
            if (conflicts.isNotEmpty()) {
                Result.failure(IllegalArgumentException("当前路径已经存在同名文件或文件夹，请使用其他名称"))
            } else if (item is DriveItem.Folder) {
                repository.checkAffected(listOf(item)).map { checkResult -> checkResult.bindings }
            } else {
                Result.success(emptyList())
            }
        }
    }

    override suspend fun rename(item: DriveItem, name: String): Result<Unit> =
        repository.rename(item, name).map { Unit }

    /**
     * Only folders are sent for the affected check. An input with no folders, including an empty
     * list, gets a default DriveAffectedCheck without calling the repository.
     */
    override suspend fun prepareDelete(items: List<DriveItem>): Result<DriveAffectedCheck> {
        val folders = items.filterIsInstance<DriveItem.Folder>()
    return if (folders.isEmpty()) {
            Result.success(DriveAffectedCheck())
        } else {
            repository.checkAffected(folders)
        }
    }

    override suspend fun delete(items: List<DriveItem>): Result<Unit> =
        repository.delete(items)

    /**
     * All upload names are checked in one call and the list comes back unchanged; prepareRename
     * treats a non-empty result from checkName as a conflict.
     */
    override suspend fun checkUploadNames(location: DriveLocation, files: List<DriveUploadFile>): Result<List<String>> =
        repository.checkName(location, files.map { file -> file.name })

    override suspend fun upload(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        strategy: DriveUploadConflictStrategy,
    ): Result<Unit> =
        repository.upload(location, files, strategy).map { Unit }

    override suspend fun createArchiveJob(location: DriveLocation, items: List<DriveItem>): Result<DriveArchiveJob> =
        repository.createArchiveJob(location, items)

    override suspend fun getArchiveStatus(jobId: String): Result<DriveArchiveStatus> =
        repository.getArchiveStatus(jobId)

    /**
     * The three archive entry points share createArchive and differ only in the item list: one
     * folder, the given items, or none.
     */
    override suspend fun archive(location: DriveLocation, item: DriveItem.Folder): Result<String> =
        repository.createArchive(location, listOf(item))

    override suspend fun archiveItems(location: DriveLocation, items: List<DriveItem>): Result<String> =
        repository.createArchive(location, items)

    override suspend fun archiveLocation(location: DriveLocation): Result<String> =
        repository.createArchive(location, emptyList())

    /**
     * Fails with IllegalStateException when no favorites repository was supplied.
     */
    override suspend fun favoriteStatus(item: DriveItem.File): Result<FavoriteFileStatus> {
        val repo = favoriteRepository
    return if (repo == null) {
            Result.failure(IllegalStateException("收藏能力暂不可用"))
        } else {
            repo.getFileFavoriteStatus(item.fileUri)
        }
    }

    /**
     * Returns the new state: true after adding, false after removing. The status read comes first,
     * and its failure short-circuits the toggle.
     */
    override suspend fun favorite(item: DriveItem.File): Result<Boolean> {
        val repo = favoriteRepository
    return if (repo == null) {
            Result.failure(IllegalStateException("收藏能力暂不可用"))
        } else {
            val status = repo.getFileFavoriteStatus(item.fileUri).getOrElse { throwable ->
                if (throwable is CancellationException) throw throwable
                return Result.failure(throwable)
            }
            // Toggle: add when not yet favorited, otherwise remove
            if (!status.isFavorite) {
                repo.addTaskFileFavorite(item.name, item.fileUri).map { true }
            } else {
                repo.deleteFavoriteByUri(item.fileUri).map { false }
            }
        }
    }
}
