package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Adapts the raw execute call to typed results. Each method sends to a fixed position in
 * CozeCodingIdeApiContract.endpoints, from 6 through 11.
 */
class CozeCodingIdeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeCodingIdeApi {

    // Coroutine-based convenience layer.
    override suspend fun uploadFile(
        req: ProjectUploadFileRequest
    ): Result<ProjectUploadFileResponse> {
        // The CancellationException clause must stay before the Throwable clause. Otherwise a
        // cancelled coroutine would come back as an ordinary failure result.
        return try {
            // The index must match this operation's position in the contract list. Reordering that
            // list would silently send requests to another endpoint.
            val payload = execute(CozeCodingIdeApiContract.endpoints[6], req.toJson())
            // If fromJson returns null, a default-constructed response is still returned as
            // success, so callers cannot tell an unparsed payload from an empty one.
            Result.success(ProjectUploadFileResponse.fromJson(payload) ?: ProjectUploadFileResponse())
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            // Every other throwable, including Error subclasses, becomes a failure value rather
            // than propagating.
            Result.failure(t)
        }
    }
                
    override suspend fun getVibeProject(
        req: ProjectGetVibeProjectRequest
    ): Result<ProjectGetVibeProjectResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[7], req.toJson())
            Result.success(ProjectGetVibeProjectResponse.fromJson(payload) ?: ProjectGetVibeProjectResponse())
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    override suspend fun createPostgresqlDatabase(
        req: DatabaseCreatePostgresqlDatabaseRequest
    ): Result<DatabaseCreatePostgresqlDatabaseResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[8], req.toJson())
            Result.success(
                DatabaseCreatePostgresqlDatabaseResponse.fromJson(payload) ?: DatabaseCreatePostgresqlDatabaseResponse()
            )
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    override suspend fun createStorageBucket(
        req: StorageCreateStorageBucketRequest
    ): Result<StorageCreateStorageBucketResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[9], req.toJson())
            Result.success(StorageCreateStorageBucketResponse.fromJson(payload) ?: StorageCreateStorageBucketResponse())
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    override suspend fun listStorageBucket(
        req: StorageListStorageBucketRequest
    ): Result<StorageListStorageBucketResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[10], req.toJson())
            Result.success(StorageListStorageBucketResponse.fromJson(payload) ?: StorageListStorageBucketResponse())
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
                
    override suspend fun listPostgresqlDatabase(
        req: DatabaseListPostgresqlDatabaseRequest
    ): Result<DatabaseListPostgresqlDatabaseResponse> {
        return try {
            val payload = execute(CozeCodingIdeApiContract.endpoints[11], req.toJson())
            Result.success(
                DatabaseListPostgresqlDatabaseResponse.fromJson(payload) ?: DatabaseListPostgresqlDatabaseResponse()
            )
        } catch (cancelled: CancellationException) {
            // Keep structured concurrency behavior.
            throw cancelled
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }
}
