/*
 * Declares the cloud drive operations callers run against a data source. These cover reading the
 * overview and folder listings, paged flat file listing and search, and creating, renaming,
 * name-checking, deleting, archiving and uploading items, each wrapped in a Result.
 */
package com.elroren.domain.file

/**
 * 云盘数据源能力定义。
 */
interface CloudDriveRepository {
    suspend fun getOverview(): Result<DriveOverview>

    suspend fun listFolder(location: DriveLocation): Result<List<DriveItem>>

    /**
     * Paging defaults to the first 50 files with no keyword filter.
     */
    suspend fun listFlatFiles(
        location: DriveLocation,
        keyword: String = "",
        offset: Int = 0,
        limit: Int = 50,
    ): Result<DriveFlatFilesPage>

    suspend fun createFolder(
        location: DriveLocation,
        name: String,
    ): Result<DriveItem.Folder>

    suspend fun checkName(
        location: DriveLocation,
        names: List<String>,
    ): Result<List<String>>

    suspend fun rename(
        item: DriveItem,
        newName: String,
    ): Result<DriveItem>

    suspend fun delete(items: List<DriveItem>): Result<Unit>

    suspend fun checkAffected(folders: List<DriveItem.Folder>): Result<DriveAffectedCheck>

    suspend fun createArchive(
        location: DriveLocation,
        items: List<DriveItem>,
    ): Result<String>

    /**
     * This is an optional capability: the default returns a failed Result holding
     * UnsupportedOperationException. A source without archive jobs need not override it, and
     * callers must handle that failure.
     */
    suspend fun createArchiveJob(
        location: DriveLocation,
        items: List<DriveItem>,
    ): Result<DriveArchiveJob> {
        return Result.failure(UnsupportedOperationException("当前云盘数据源不支持创建打包任务"))
    }

    suspend fun getArchiveStatus(jobId: String): Result<DriveArchiveStatus> {
        return Result.failure(UnsupportedOperationException("当前云盘数据源不支持查询打包任务"))
    }

    suspend fun upload(
        location: DriveLocation,
        files: List<DriveUploadFile>,
        conflictStrategy: DriveUploadConflictStrategy,
    ): Result<List<DriveItem.File>>

    suspend fun search(
        keyword: String,
        volumeId: String? = null,
        prefixPath: String? = null,
    ): Result<List<DriveItem>>
}
