package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call rethrows cancellation so the coroutine stays cancelled; any other error becomes a failed Result.
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : IdeApiApi {
    override suspend fun restorePostgresqlDatabase_gIAlu_s(
        req: DatabaseRestorePostgresqlDatabaseRequest,
    ): Result<DatabaseRestorePostgresqlDatabaseResponse> = try {
        // The index ties this method to its contract entry. Reordering IdeApiApiContract.endpoints
        // would silently send this request to another operation. The methods here use indices 12
        // through 17 in order.
        val ep = IdeApiApiContract.endpoints[12]
        // Serialization runs inside the try, so an error from toJson also returns a failed Result
        // instead of throwing.
        val value = req.toJson()
        val out = execute(ep, value)
        // A null from fromJson still yields success with a default-constructed response, so
        // callers cannot tell an unparsable reply from an empty one.
        Result.success(DatabaseRestorePostgresqlDatabaseResponse.fromJson(out) ?: DatabaseRestorePostgresqlDatabaseResponse())
    } catch (e: CancellationException) {
        // This clause must stay ahead of the Throwable catch, or cancellation would become a
        // failed Result.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun deleteStorageBucket_gIAlu_s(
        req: StorageDeleteStorageBucketRequest,
    ): Result<StorageDeleteStorageBucketResponse> = try {
        val ep = IdeApiApiContract.endpoints[13]
        val value = req.toJson()
        val out = execute(ep, value)
        Result.success(StorageDeleteStorageBucketResponse.fromJson(out) ?: StorageDeleteStorageBucketResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun deletePostgresqlDatabase_gIAlu_s(
        req: DatabaseDeletePostgresqlDatabaseRequest,
    ): Result<DatabaseDeletePostgresqlDatabaseResponse> = try {
        val ep = IdeApiApiContract.endpoints[14]
        val value = req.toJson()
        val out = execute(ep, value)
        Result.success(DatabaseDeletePostgresqlDatabaseResponse.fromJson(out) ?: DatabaseDeletePostgresqlDatabaseResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun checkRestorePossibility_gIAlu_s(
        req: DatabaseCheckRestorePossibilityRequest,
    ): Result<DatabaseCheckRestorePossibilityResponse> = try {
        val ep = IdeApiApiContract.endpoints[15]
        val value = req.toJson()
        val out = execute(ep, value)
        Result.success(DatabaseCheckRestorePossibilityResponse.fromJson(out) ?: DatabaseCheckRestorePossibilityResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun createStorageFolder_gIAlu_s(
        req: StorageCreateStorageFolderRequest,
    ): Result<StorageCreateStorageFolderResponse> = try {
        val ep = IdeApiApiContract.endpoints[16]
        val value = req.toJson()
        val out = execute(ep, value)
        Result.success(StorageCreateStorageFolderResponse.fromJson(out) ?: StorageCreateStorageFolderResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getFileURL_gIAlu_s(
        req: StorageGetFileURLRequest,
    ): Result<StorageGetFileURLResponse> = try {
        val ep = IdeApiApiContract.endpoints[17]
        val value = req.toJson()
        val out = execute(ep, value)
        Result.success(StorageGetFileURLResponse.fromJson(out) ?: StorageGetFileURLResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
