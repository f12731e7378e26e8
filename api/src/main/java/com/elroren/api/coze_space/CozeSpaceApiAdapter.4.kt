package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

// Each call sends the request to its endpoint through execute and parses the reply,
// falling back to an empty response when the reply cannot be parsed.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {

    override suspend fun acquireFileLock(req: FileLockAcquireFileLockRequest): Result<FileLockAcquireFileLockResponse> {
        return try {
            // The endpoint is picked by its fixed position in the contract list. The lookup sits
            // inside try, so an index out of range returns a failure instead of throwing.
            val endpoint = CozeSpaceApiContract.endpoints[238]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            // A reply that fromJson cannot parse still counts as success and yields a
            // default-constructed response, so callers cannot tell it apart from an empty reply.
            Result.success(FileLockAcquireFileLockResponse.fromJson(raw) ?: FileLockAcquireFileLockResponse())
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops instead
            // of appearing as an ordinary failed call. This catch must stay before the Throwable
            // one, which would otherwise swallow it.
            throw e
        } catch (e: Throwable) {
            // Errors from toJson, execute or fromJson all come back as a failed Result.
            Result.failure(e)
        }
    }

    override suspend fun addFavorite(req: FavoritesAddFavoriteReq): Result<FavoritesAddFavoriteResp> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[138]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(FavoritesAddFavoriteResp.fromJson(raw) ?: FavoritesAddFavoriteResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun addUserAuthorization(req: UserAddUserAuthorizationRequest): Result<UserAddUserAuthorizationResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[55]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(UserAddUserAuthorizationResponse.fromJson(raw) ?: UserAddUserAuthorizationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun adminBatchGetMultiMedia(req: ImageBatchGetMultiMediaRequest): Result<ImageBatchGetMultiMediaResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[159]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(ImageBatchGetMultiMediaResponse.fromJson(raw) ?: ImageBatchGetMultiMediaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun adminCreateExampleDatabaseData(req: AdminCreateExampleDatabaseDataRequest): Result<AdminCreateExampleDatabaseDataResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[101]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(AdminCreateExampleDatabaseDataResponse.fromJson(raw) ?: AdminCreateExampleDatabaseDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun adminCreateMultiMedia(req: ImageCreateMultiMediaRequest): Result<ImageCreateMultiMediaResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[160]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(ImageCreateMultiMediaResponse.fromJson(raw) ?: ImageCreateMultiMediaResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
