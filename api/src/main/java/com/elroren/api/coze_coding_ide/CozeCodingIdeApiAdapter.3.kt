package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to one endpoint, decode the reply and wrap the outcome in a Result.
// Cancellation is rethrown, not wrapped.
class CozeCodingIdeApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, requestBody: BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeCodingIdeApi {

    /**
     * runCatching also catches cancellation. Without the rethrow, a cancelled call would come back
     * as a failed Result instead of stopping the coroutine. Errors from toJson or execute end up
     * as failed Results.
     */
    override suspend fun restorePostgresqlDatabase(
        req: DatabaseRestorePostgresqlDatabaseRequest
    ): Result<DatabaseRestorePostgresqlDatabaseResponse> = runCatching {
        // The endpoint is picked by its position in the contract list, so this index must stay in
        // step with the order of that list. Slots 12 to 17 are used in the order of the methods
        // here.
        val endpoint = CozeCodingIdeApiContract.endpoints[12]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        // If the reply cannot be decoded, the caller still gets a successful Result holding an
        // empty response, not a failure.
        DatabaseRestorePostgresqlDatabaseResponse.fromJson(responseValue) ?: DatabaseRestorePostgresqlDatabaseResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deleteStorageBucket(
        req: StorageDeleteStorageBucketRequest
    ): Result<StorageDeleteStorageBucketResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[13]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        StorageDeleteStorageBucketResponse.fromJson(responseValue) ?: StorageDeleteStorageBucketResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun deletePostgresqlDatabase(
        req: DatabaseDeletePostgresqlDatabaseRequest
    ): Result<DatabaseDeletePostgresqlDatabaseResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[14]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        DatabaseDeletePostgresqlDatabaseResponse.fromJson(responseValue) ?: DatabaseDeletePostgresqlDatabaseResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun checkRestorePossibility(
        req: DatabaseCheckRestorePossibilityRequest
    ): Result<DatabaseCheckRestorePossibilityResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[15]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        DatabaseCheckRestorePossibilityResponse.fromJson(responseValue) ?: DatabaseCheckRestorePossibilityResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun createStorageFolder(
        req: StorageCreateStorageFolderRequest
    ): Result<StorageCreateStorageFolderResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[16]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        StorageCreateStorageFolderResponse.fromJson(responseValue) ?: StorageCreateStorageFolderResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun getFileURL(
        req: StorageGetFileURLRequest
    ): Result<StorageGetFileURLResponse> = runCatching {
        val endpoint = CozeCodingIdeApiContract.endpoints[17]
        val body = req.toJson()
        val responseValue = execute(endpoint, body)
        StorageGetFileURLResponse.fromJson(responseValue) ?: StorageGetFileURLResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
