package com.elroren.api.coze_coding_ide

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request to one endpoint and turns the reply into a Result.
class CozeCodingIdeApiAdapter(private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) :
    CozeCodingIdeApi {
    override suspend fun storageFileMigrate(req: com.elroren.api.coze_coding_ide.StorageStorageFileMigrateRequest): Result<com.elroren.api.coze_coding_ide.StorageStorageFileMigrateResponse> {
        return try {
            // The endpoint is picked by position in the contract list, so reordering that list
            // silently sends this request to a different endpoint.
            val endpoint = CozeCodingIdeApiContract.endpoints[18]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.StorageStorageFileMigrateResponse.fromJson(json)
            // When fromJson returns null, the call still succeeds with a default-constructed
            // response, so callers cannot tell an empty reply from a real one.
            Result.success(resp ?: com.elroren.api.coze_coding_ide.StorageStorageFileMigrateResponse())
        } catch (e: CancellationException) {
            // Cancellation must propagate rather than become a failed Result, or the caller's
            // coroutine would keep running after being cancelled. This clause has to stay ahead of
            // the Throwable catch, which would otherwise absorb it.
            throw e
        } catch (e: Throwable) {
            // Any error from building the payload, the execute call or parsing ends up here as a
            // failed Result instead of being thrown.
            Result.failure(e)
        }
    }

    /**
     * Same pattern as storageFileMigrate, with only the endpoint index and request and response
     * types changed.
     */
    override suspend fun addRemote(req: com.elroren.api.coze_coding_ide.RepoVersionAddRemoteRequest): Result<com.elroren.api.coze_coding_ide.RepoVersionAddRemoteResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[73]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.RepoVersionAddRemoteResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.RepoVersionAddRemoteResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun batchImportData(req: com.elroren.api.coze_coding_ide.KnowledgeBaseBatchImportDataRequest): Result<com.elroren.api.coze_coding_ide.KnowledgeBaseBatchImportDataResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[40]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.KnowledgeBaseBatchImportDataResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.KnowledgeBaseBatchImportDataResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun cancelOauth(req: com.elroren.api.coze_coding_ide.RepoVersionCancelOauthRequest): Result<com.elroren.api.coze_coding_ide.RepoVersionCancelOauthResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[77]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.RepoVersionCancelOauthResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.RepoVersionCancelOauthResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun checkUserFeature(req: com.elroren.api.coze_coding_ide.ProjectCheckUserFeatureRequest): Result<com.elroren.api.coze_coding_ide.ProjectCheckUserFeatureResponse> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[36]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.ProjectCheckUserFeatureResponse.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.ProjectCheckUserFeatureResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun convertFile(req: com.elroren.api.coze_coding_ide.SandboxConvertFileReq): Result<com.elroren.api.coze_coding_ide.SandboxConvertFileResp> {
        return try {
            val endpoint = CozeCodingIdeApiContract.endpoints[42]
            val payload = req.toJson()
            val json = execute(endpoint, payload)
            val resp = com.elroren.api.coze_coding_ide.SandboxConvertFileResp.fromJson(json)
            Result.success(resp ?: com.elroren.api.coze_coding_ide.SandboxConvertFileResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
