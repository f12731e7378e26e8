package com.elroren.api.ide_api

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Suspending adapter methods that send IDE API requests through the execute function
 * and convert the JSON reply into a Result.
 */
class IdeApiApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : IdeApiApi {

    override suspend fun storageFileMigrate(req: StorageStorageFileMigrateRequest): Result<StorageStorageFileMigrateResponse> = try {
        // The index picks this method's entry in IdeApiApiContract.endpoints, so it must follow
        // that list's order; each method here uses a different index.
        val ep = IdeApiApiContract.endpoints[18]
        val payload = req.toJson()
        val json = execute(ep, payload)
        // When fromJson returns null for the reply, the call still succeeds and carries a
        // default-constructed response.
        val result = StorageStorageFileMigrateResponse.fromJson(json) ?: StorageStorageFileMigrateResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the calling coroutine still stops; the Throwable branch
        // below would otherwise turn it into an ordinary failed Result.
        throw e
    } catch (e: Throwable) {
        // Any other error from encoding, execute or parsing is returned as a failure instead of
        // being thrown.
        Result.failure(e)
    }

    override suspend fun addRemote(req: RepoVersionAddRemoteRequest): Result<RepoVersionAddRemoteResponse> = try {
        // Same request, cancel and failure handling as storageFileMigrate.
        val ep = IdeApiApiContract.endpoints[73]
        val payload = req.toJson()
        val json = execute(ep, payload)
        val result = RepoVersionAddRemoteResponse.fromJson(json) ?: RepoVersionAddRemoteResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun batchImportData(req: KnowledgeBaseBatchImportDataRequest): Result<KnowledgeBaseBatchImportDataResponse> = try {
        val ep = IdeApiApiContract.endpoints[40]
        val payload = req.toJson()
        val json = execute(ep, payload)
        val result = KnowledgeBaseBatchImportDataResponse.fromJson(json) ?: KnowledgeBaseBatchImportDataResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun cancelOauth(req: RepoVersionCancelOauthRequest): Result<RepoVersionCancelOauthResponse> = try {
        val ep = IdeApiApiContract.endpoints[77]
        val payload = req.toJson()
        val json = execute(ep, payload)
        val result = RepoVersionCancelOauthResponse.fromJson(json) ?: RepoVersionCancelOauthResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun checkUserFeature(req: ProjectCheckUserFeatureRequest): Result<ProjectCheckUserFeatureResponse> = try {
        val ep = IdeApiApiContract.endpoints[36]
        val payload = req.toJson()
        val json = execute(ep, payload)
        val result = ProjectCheckUserFeatureResponse.fromJson(json) ?: ProjectCheckUserFeatureResponse()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun convertFile(req: SandboxConvertFileReq): Result<SandboxConvertFileResp> = try {
        val ep = IdeApiApiContract.endpoints[42]
        val payload = req.toJson()
        val json = execute(ep, payload)
        val result = SandboxConvertFileResp.fromJson(json) ?: SandboxConvertFileResp()
        Result.success(result)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
