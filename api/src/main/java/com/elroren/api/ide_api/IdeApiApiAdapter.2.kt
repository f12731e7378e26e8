package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspending calls for project upload and lookup, database and storage operations.
 * Each one sends a request to one endpoint and wraps the outcome in a Result.
 */
class IdeApiApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, body: BamValue.ObjectValue) -> BamValue.ObjectValue
) : IdeApiApi {

    override suspend fun uploadFile(req: ProjectUploadFileRequest): Result<ProjectUploadFileResponse> = try {
        // Each method is tied to a fixed position in IdeApiApiContract.endpoints (6 through 11
        // here), so reordering that list sends requests to the wrong endpoint.
        val endpoint = IdeApiApiContract.endpoints[6]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        // If fromJson gives null, a default-constructed response is returned as success, so
        // callers cannot tell an unreadable reply from an empty one.
        Result.success(ProjectUploadFileResponse.fromJson(raw) ?: ProjectUploadFileResponse())
    } catch (e: CancellationException) {
        // cancellation is passed on, not turned into a failed Result
        throw e
    } catch (e: Throwable) {
        // Anything else thrown by toJson, execute or fromJson ends up here, so these methods
        // report such errors as a failed Result instead of throwing.
        Result.failure(e)
    }

    /**
     * Same steps as uploadFile, against endpoint 7; the methods below follow it for 8 through 11.
     */
    override suspend fun getVibeProject(req: ProjectGetVibeProjectRequest): Result<ProjectGetVibeProjectResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[7]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(ProjectGetVibeProjectResponse.fromJson(raw) ?: ProjectGetVibeProjectResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createPostgresqlDatabase(req: DatabaseCreatePostgresqlDatabaseRequest): Result<DatabaseCreatePostgresqlDatabaseResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[8]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(DatabaseCreatePostgresqlDatabaseResponse.fromJson(raw) ?: DatabaseCreatePostgresqlDatabaseResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createStorageBucket(req: StorageCreateStorageBucketRequest): Result<StorageCreateStorageBucketResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[9]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(StorageCreateStorageBucketResponse.fromJson(raw) ?: StorageCreateStorageBucketResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun listStorageBucket(req: StorageListStorageBucketRequest): Result<StorageListStorageBucketResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[10]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(StorageListStorageBucketResponse.fromJson(raw) ?: StorageListStorageBucketResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun listPostgresqlDatabase(req: DatabaseListPostgresqlDatabaseRequest): Result<DatabaseListPostgresqlDatabaseResponse> = try {
        val endpoint = IdeApiApiContract.endpoints[11]
        val body = req.toJson()
        val raw = execute(endpoint, body)
        Result.success(DatabaseListPostgresqlDatabaseResponse.fromJson(raw) ?: DatabaseListPostgresqlDatabaseResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
