/*
 * Defines the suspend-based contract for cloud drive browsing, uploads, archiving, deletion,
 * renaming and favoriting. Every operation reports its outcome through Result rather than
 * throwing. Browse mode, its hydration flag and favorite statuses are exposed as StateFlow
 * properties whose default getters return shared flows. Optional operations have default bodies:
 * most fail with UnsupportedOperationException, preflightWrite succeeds, and
 * loadAfterStorageExpansion reuses load.
 */
package com.elroren.feature.files

import com.elroren.domain.favorite.FavoriteFileStatus
import com.elroren.domain.file.DriveAffectedCheck
import com.elroren.domain.file.DriveArchiveJob
import com.elroren.domain.file.DriveArchiveStatus
import com.elroren.domain.file.DriveFlatFilesPage
import com.elroren.domain.file.DriveItem
import com.elroren.domain.file.DriveLocation
import com.elroren.domain.file.DriveResourceBinding
import com.elroren.domain.file.DriveUploadConflictStrategy
import com.elroren.domain.file.DriveUploadFile
import com.elroren.domain.file.FileBrowseMode
import kotlinx.coroutines.flow.StateFlow

/** 云盘数据入口。 */
interface CloudDriveActor {
    /**
     * Implementations that don't override this getter all receive the same default flow instance.
     */
    val browseMode: StateFlow<FileBrowseMode>
        get() = EmptyCloudDriveBrowseMode

    val browseModeHydrated: StateFlow<Boolean>
        get() = HydratedCloudDriveBrowseMode

    val favoriteStatuses: StateFlow<Map<String, FavoriteFileStatus>>
        get() = EmptyCloudDriveFavoriteStatuses

    suspend fun load(location: DriveLocation, keyword: String): Result<CloudDriveLoadResult>

    /**
     * By default, a reload after storage expansion is a plain load with the same location and
     * keyword.
     */
    suspend fun loadAfterStorageExpansion(location: DriveLocation, keyword: String): Result<CloudDriveLoadResult> {
        return load(location, keyword)
    }

    /**
     * The default returns a failed Result instead of throwing, so callers detect unsupported flat
     * browsing by checking for failure.
     */
    suspend fun loadFlat(location: DriveLocation, keyword: String, offset: Int, limit: Int): Result<DriveFlatFilesPage> {
        return Result.failure(UnsupportedOperationException("当前云盘数据源不支持平铺浏览"))
    }

    suspend fun createFolder(location: DriveLocation, name: String): Result<Unit>

    /**
     * The default succeeds whatever quotaConfirmed is, so writes are never blocked unless an
     * implementation overrides this.
     */
    suspend fun preflightWrite(quotaConfirmed: Boolean = false): Result<Unit> = Result.success(Unit)

    suspend fun checkUploadNames(location: DriveLocation, files: List<DriveUploadFile>): Result<List<String>>

    /**
     * The strategy chooses how name conflicts are resolved, such as the names reported by
     * checkUploadNames.
     */
    suspend fun upload(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        strategy: DriveUploadConflictStrategy,
    ): Result<Unit>

    suspend fun getArchiveStatus(jobId: String): Result<DriveArchiveStatus> {
        return Result.failure(UnsupportedOperationException("当前云盘数据源不支持查询打包任务"))
    }

    suspend fun createArchiveJob(location: DriveLocation, items: List<DriveItem>): Result<DriveArchiveJob> {
        return Result.failure(UnsupportedOperationException("当前云盘数据源不支持创建打包任务"))
    }

    suspend fun setBrowseMode(mode: FileBrowseMode): Result<Unit> {
        return Result.failure(UnsupportedOperationException("当前云盘数据源不支持切换浏览模式"))
    }

    /**
     * These three archive operations cover a whole location, a single folder, or a selection of
     * items, and each yields a String on success.
     */
    suspend fun archiveLocation(location: DriveLocation): Result<String>

    suspend fun archive(location: DriveLocation, item: DriveItem.Folder): Result<String>

    suspend fun archiveItems(location: DriveLocation, items: List<DriveItem>): Result<String>

    /**
     * Returns a DriveAffectedCheck for the items without removing them; delete performs the actual
     * removal.
     */
    suspend fun prepareDelete(items: List<DriveItem>): Result<DriveAffectedCheck>

    suspend fun delete(items: List<DriveItem>): Result<Unit>

    /**
     * Lists the resource bindings involved in the proposed rename without applying it; rename
     * applies the change.
     */
    suspend fun prepareRename(item: DriveItem, name: String): Result<List<DriveResourceBinding>>

    suspend fun rename(item: DriveItem, name: String): Result<Unit>

    suspend fun favoriteStatus(item: DriveItem.File): Result<FavoriteFileStatus>

    /**
     * Yields only a Boolean, whereas favoriteStatus returns the full FavoriteFileStatus.
     */
    suspend fun favorite(item: DriveItem.File): Result<Boolean>
}
