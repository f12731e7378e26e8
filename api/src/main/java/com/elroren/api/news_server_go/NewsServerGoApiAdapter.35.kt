package com.elroren.api.news_server_go

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapter for NewsServerGoApi. Each call sends its request through execute,
 * decodes the response and returns failures as a Result.
 */
class NewsServerGoApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : NewsServerGoApi {
    override suspend fun saveFileToTos(req: InternalCommonSaveFileToTosRequest): Result<InternalCommonSaveFileToTosResponse> {
        return try {
            // The index picks the endpoint by its position in NewsServerGoApiContract.endpoints;
            // reordering that list silently sends this call to another endpoint.
            val body = execute(NewsServerGoApiContract.endpoints[55], req.toJson())
            // If fromJson returns null, a default-constructed response is returned, so success
            // never holds null, but an undecodable body then looks the same as an empty one.
            Result.success(InternalCommonSaveFileToTosResponse.fromJson(body) ?: InternalCommonSaveFileToTosResponse())
        } catch (t: CancellationException) {
            // Cancellation is rethrown so the calling coroutine actually stops; wrapping it in
            // Result.failure would hide it from the caller's scope. This catch must stay above the
            // Throwable one, which would otherwise take it first.
            throw t
        } catch (t: Throwable) {
            // Any other throwable, whether from encoding, execute or decoding, becomes a failure
            // instead of propagating.
            Result.failure(t)
        }
    }

    override suspend fun saveDeepMind(req: DeepMindSaveDeepMindRequest): Result<DeepMindSaveDeepMindResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[132], req.toJson())
            Result.success(DeepMindSaveDeepMindResponse.fromJson(body) ?: DeepMindSaveDeepMindResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun saveCustomizeInfo(req: CustomizeSaveCustomizeInfoRequest): Result<CustomizeSaveCustomizeInfoResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[69], req.toJson())
            Result.success(CustomizeSaveCustomizeInfoResponse.fromJson(body) ?: CustomizeSaveCustomizeInfoResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun saveInhousePackage(req: SystemSaveInhousePackageRequest): Result<SystemSaveInhousePackageResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[75], req.toJson())
            Result.success(SystemSaveInhousePackageResponse.fromJson(body) ?: SystemSaveInhousePackageResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    /**
     * Like the other methods, this one differs only in its endpoint index and request and response
     * types.
     */
    override suspend fun runWorkflow(req: CozeInternalRunWorkflowRequest): Result<CozeInternalRunWorkflowResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[255], req.toJson())
            Result.success(CozeInternalRunWorkflowResponse.fromJson(body) ?: CozeInternalRunWorkflowResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun saveOnboardingInfo(req: CozeInternalSaveOnboardingInfoRequest): Result<CozeInternalSaveOnboardingInfoResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[225], req.toJson())
            Result.success(CozeInternalSaveOnboardingInfoResponse.fromJson(body) ?: CozeInternalSaveOnboardingInfoResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

    override suspend fun savePodcastMeta(req: CozeEventSavePodcastMetaRequest): Result<CozeEventSavePodcastMetaResponse> {
        return try {
            val body = execute(NewsServerGoApiContract.endpoints[245], req.toJson())
            Result.success(CozeEventSavePodcastMetaResponse.fromJson(body) ?: CozeEventSavePodcastMetaResponse())
        } catch (t: CancellationException) {
            throw t
        } catch (t: Throwable) {
            Result.failure(t)
        }
    }

}
