package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each method sends its request to a fixed endpoint and turns the reply into a Result;
// an empty reply becomes a response with default values.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    override suspend fun searchEditMaterial(req: VideoVolcProxySearchEditMaterialRequest): Result<VideoVolcProxySearchEditMaterialResponse> {
        return try {
            // The endpoint is chosen by its position in CozeSpaceApiContract.endpoints, so
            // reordering that list sends this request somewhere else without any error.
            val value = execute(CozeSpaceApiContract.endpoints[190], req.toJson())
            // A null parse yields a default-valued response, so a success does not guarantee that
            // any field was present in the reply.
            val dto = VideoVolcProxySearchEditMaterialResponse.fromJson(value) ?: VideoVolcProxySearchEditMaterialResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops here.
            // The Throwable clause below would otherwise turn it into a failure Result and the
            // caller would carry on. This clause must stay before that one.
            throw e
        } catch (e: Throwable) {
            // Any other error, whether from building the request, the call itself or parsing, is
            // returned as a failure rather than thrown. This includes Errors.
            Result.failure(e)
        }
    }

    override suspend fun searchFeelGood(req: UserSearchFeelGoodRequest): Result<UserSearchFeelGoodResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[56], req.toJson())
            val dto = UserSearchFeelGoodResponse.fromJson(value) ?: UserSearchFeelGoodResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            // Same cancellation rule as in searchEditMaterial.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun searchImage(req: ResourceSearchImageRequest): Result<ResourceSearchImageResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[78], req.toJson())
            val dto = ResourceSearchImageResponse.fromJson(value) ?: ResourceSearchImageResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun searchStock(req: ExpertAgentSearchStockRequest): Result<ExpertAgentSearchStockResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[20], req.toJson())
            val dto = ExpertAgentSearchStockResponse.fromJson(value) ?: ExpertAgentSearchStockResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun submitCompetitionTask(req: CompetitionSubmitCompetitionTaskRequest): Result<CompetitionSubmitCompetitionTaskResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[128], req.toJson())
            val dto = CompetitionSubmitCompetitionTaskResponse.fromJson(value) ?: CompetitionSubmitCompetitionTaskResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun submitEditTaskAsync(req: VideoVolcProxySubmitEditTaskAsyncRequest): Result<VideoVolcProxySubmitEditTaskAsyncResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[187], req.toJson())
            val dto = VideoVolcProxySubmitEditTaskAsyncResponse.fromJson(value) ?: VideoVolcProxySubmitEditTaskAsyncResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun suggestQuery(req: ResourceSuggestQueryRequest): Result<ResourceSuggestQueryResponse> {
        return try {
            val value = execute(CozeSpaceApiContract.endpoints[151], req.toJson())
            val dto = ResourceSuggestQueryResponse.fromJson(value) ?: ResourceSuggestQueryResponse()
            Result.success(dto)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
