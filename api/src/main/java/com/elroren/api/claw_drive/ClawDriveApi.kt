/*
 * Declares the suspend client calls for drive files, folder archives, storage usage and volumes.
 * Each takes one request object and returns a Result that holds either the response or the
 * failure. The thirteen method names appear in the same order as the name strings in
 * ClawDriveApiContract.endpoints.
 */
package com.elroren.api.claw_drive

import kotlin.Result

interface ClawDriveApi {

    /**
     * Every call whose contract entry is a GET has a default empty request, so it can be made with
     * no argument, while the POST calls, such as driveUpload, must be given one.
     */
    suspend fun listFiles(req: FileListFilesRequest = FileListFilesRequest()): Result<FileListFilesResponse>

    suspend fun getFolderArchiveStatus(req: FileGetFolderArchiveStatusRequest = FileGetFolderArchiveStatusRequest()): Result<FileGetFolderArchiveStatusResponse>

    suspend fun getFileTreeV2(req: FileGetFileTreeV2Request = FileGetFileTreeV2Request()): Result<FileGetFileTreeV2Response>

    suspend fun getGlobalStorageUsage(req: ResourceGetGlobalStorageUsageRequest = ResourceGetGlobalStorageUsageRequest()): Result<ResourceGetGlobalStorageUsageResponse>

    suspend fun driveUpload(req: FileDriveUploadRequest): Result<FileDriveUploadResponse>

    suspend fun driveSearch(req: FileDriveSearchRequest = FileDriveSearchRequest()): Result<FileDriveSearchResponse>

    suspend fun driveArchiveCreate(req: FileDriveArchiveCreateRequest): Result<FileDriveArchiveCreateResponse>

    suspend fun driveDelete(req: FileDriveDeleteRequest): Result<FileDriveDeleteResponse>

    suspend fun driveRename(req: FileDriveRenameRequest): Result<FileDriveRenameResponse>

    suspend fun driveVolumeDelete(req: FileDriveVolumeDeleteRequest): Result<FileDriveVolumeDeleteResponse>

    suspend fun driveCheckName(req: FileDriveCheckNameRequest): Result<FileDriveCheckNameResponse>

    suspend fun driveVolumeCreate(req: FileDriveVolumeCreateRequest): Result<FileDriveVolumeCreateResponse>

    suspend fun driveCheckAffected(req: FileDriveCheckAffectedRequest): Result<FileDriveCheckAffectedResponse>
}
