/*
 * Implements ClawDriveApi by sending every call through the one injected execute function. Each of
 * the thirteen methods turns its request into JSON with toJson and sends it to the endpoint at a
 * fixed index in ClawDriveApiContract.endpoints. It then parses the returned object with the
 * matching response type's fromJson and wraps the outcome in Result. Coroutine cancellation is
 * rethrown, and every other throwable becomes a failed Result. The adapter keeps no state of its
 * own besides execute.
 */
package com.elroren.api.claw_drive

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Any suspending function of this shape can be supplied as execute. Whatever it throws is handled
 * by each method's catch blocks below.
 */
class ClawDriveApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : ClawDriveApi {
    /**
     * Uses endpoints[0]. Each method's index is fixed by its position in the list, so reordering
     * or inserting entries in ClawDriveApiContract.endpoints would send requests to the wrong
     * endpoint. The index lookup sits inside try, so a list that is too short yields a failed
     * Result instead of a thrown exception.
     */
    override suspend fun listFiles(
        req: FileListFilesRequest,
    ): Result<FileListFilesResponse> = try {
        // When fromJson returns null, the caller still gets Result.success, holding a no-argument
        // FileListFilesResponse. So here a body that parses to null looks the same as an empty
        // response.
        Result.success(
            FileListFilesResponse.fromJson(execute(ClawDriveApiContract.endpoints[0], req.toJson()))
                ?: FileListFilesResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Same pattern as listFiles, using endpoints[1]. Every method repeats this shape, so any
     * change to the fallback or error handling has to be made in all thirteen.
     */
    override suspend fun getFolderArchiveStatus(
        req: FileGetFolderArchiveStatusRequest,
    ): Result<FileGetFolderArchiveStatusResponse> = try {
        Result.success(
            FileGetFolderArchiveStatusResponse.fromJson(execute(ClawDriveApiContract.endpoints[1], req.toJson()))
                ?: FileGetFolderArchiveStatusResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getFileTreeV2(
        req: FileGetFileTreeV2Request,
    ): Result<FileGetFileTreeV2Response> = try {
        Result.success(
            FileGetFileTreeV2Response.fromJson(execute(ClawDriveApiContract.endpoints[2], req.toJson()))
                ?: FileGetFileTreeV2Response(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getGlobalStorageUsage(
        req: ResourceGetGlobalStorageUsageRequest,
    ): Result<ResourceGetGlobalStorageUsageResponse> = try {
        Result.success(
            ResourceGetGlobalStorageUsageResponse.fromJson(execute(ClawDriveApiContract.endpoints[3], req.toJson()))
                ?: ResourceGetGlobalStorageUsageResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun driveUpload(
        req: FileDriveUploadRequest,
    ): Result<FileDriveUploadResponse> = try {
        Result.success(
            FileDriveUploadResponse.fromJson(execute(ClawDriveApiContract.endpoints[4], req.toJson()))
                ?: FileDriveUploadResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun driveSearch(
        req: FileDriveSearchRequest,
    ): Result<FileDriveSearchResponse> = try {
        Result.success(
            FileDriveSearchResponse.fromJson(execute(ClawDriveApiContract.endpoints[5], req.toJson()))
                ?: FileDriveSearchResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun driveArchiveCreate(
        req: FileDriveArchiveCreateRequest,
    ): Result<FileDriveArchiveCreateResponse> = try {
        Result.success(
            FileDriveArchiveCreateResponse.fromJson(execute(ClawDriveApiContract.endpoints[6], req.toJson()))
                ?: FileDriveArchiveCreateResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses endpoints[7]. A null parse still reports success here, so a caller cannot tell a delete
     * that returned nothing parseable from one that returned an empty response.
     */
    override suspend fun driveDelete(
        req: FileDriveDeleteRequest,
    ): Result<FileDriveDeleteResponse> = try {
        Result.success(
            FileDriveDeleteResponse.fromJson(execute(ClawDriveApiContract.endpoints[7], req.toJson()))
                ?: FileDriveDeleteResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun driveRename(
        req: FileDriveRenameRequest,
    ): Result<FileDriveRenameResponse> = try {
        Result.success(
            FileDriveRenameResponse.fromJson(execute(ClawDriveApiContract.endpoints[8], req.toJson()))
                ?: FileDriveRenameResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun driveVolumeDelete(
        req: FileDriveVolumeDeleteRequest,
    ): Result<FileDriveVolumeDeleteResponse> = try {
        Result.success(
            FileDriveVolumeDeleteResponse.fromJson(execute(ClawDriveApiContract.endpoints[9], req.toJson()))
                ?: FileDriveVolumeDeleteResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun driveCheckName(
        req: FileDriveCheckNameRequest,
    ): Result<FileDriveCheckNameResponse> = try {
        Result.success(
            FileDriveCheckNameResponse.fromJson(execute(ClawDriveApiContract.endpoints[10], req.toJson()))
                ?: FileDriveCheckNameResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun driveVolumeCreate(
        req: FileDriveVolumeCreateRequest,
    ): Result<FileDriveVolumeCreateResponse> = try {
        Result.success(
            FileDriveVolumeCreateResponse.fromJson(execute(ClawDriveApiContract.endpoints[11], req.toJson()))
                ?: FileDriveVolumeCreateResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    /**
     * Uses endpoints[12], the highest index of any method. ClawDriveApiContract.endpoints
     * therefore needs at least 13 entries for every method to reach its endpoint.
     */
    override suspend fun driveCheckAffected(
        req: FileDriveCheckAffectedRequest,
    ): Result<FileDriveCheckAffectedResponse> = try {
        Result.success(
            FileDriveCheckAffectedResponse.fromJson(execute(ClawDriveApiContract.endpoints[12], req.toJson()))
                ?: FileDriveCheckAffectedResponse(),
        )
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
