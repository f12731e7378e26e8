package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspend calls that send a request through the execute function and turn the reply into a Result.
 */
class CozeSpaceApiAdapter(
    private val execute: suspend (endpoint: BamEndpoint, req: BamValue.ObjectValue) ->
    BamValue.ObjectValue
) : CozeSpaceApi {

    /**
     * Every method here has the same shape: look up a fixed endpoint slot, send the request as
     * JSON, parse the reply, and wrap the outcome in a Result.
     */
    override suspend fun deleteVideoProduction(req: VideoDeleteVideoProductionRequest): Result<VideoDeleteVideoProductionResponse> {
        return try {
            // The index picks this call's entry in the contract list. If that slot is missing, the
            // indexing throws inside the try and comes back as Result.failure.
            val endpoint = CozeSpaceApiContract.endpoints[230]
            val raw = execute(endpoint, req.toJson())
            // When fromJson returns null, the call still succeeds, carrying a default-constructed
            // response rather than a failure.
            val out = VideoDeleteVideoProductionResponse.fromJson(raw) ?: VideoDeleteVideoProductionResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the calling coroutine actually stops. This catch must
            // stay above the Throwable one, which would otherwise turn it into a failure.
            throw e
        } catch (e: Throwable) {
            // Any other error, from execute or from parsing, is returned instead of thrown.
            Result.failure(e)
        }
    }

    override suspend fun deleteVideoProductionMaterial(req: VideoDeleteVideoProductionMaterialRequest): Result<VideoDeleteVideoProductionMaterialResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[227]
            val raw = execute(endpoint, req.toJson())
            val out = VideoDeleteVideoProductionMaterialResponse.fromJson(raw) ?: VideoDeleteVideoProductionMaterialResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun describeProject(req: VideoVolcProxyDescribeProjectRequest): Result<VideoVolcProxyDescribeProjectResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[186]
            val raw = execute(endpoint, req.toJson())
            val out = VideoVolcProxyDescribeProjectResponse.fromJson(raw) ?: VideoVolcProxyDescribeProjectResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun digg(req: MarketDiggRequest): Result<MarketDiggResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[19]
            val raw = execute(endpoint, req.toJson())
            val out = MarketDiggResponse.fromJson(raw) ?: MarketDiggResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun downloadVideoFile(req: VideoDownloadVideoFileRequest): Result<VideoDownloadVideoFileResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[244]
            val raw = execute(endpoint, req.toJson())
            val out = VideoDownloadVideoFileResponse.fromJson(raw) ?: VideoDownloadVideoFileResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun editImageWithMsg(req: DeprecatedEditImageWithMsgRequest): Result<DeprecatedEditImageWithMsgResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[95]
            val raw = execute(endpoint, req.toJson())
            val out = DeprecatedEditImageWithMsgResponse.fromJson(raw) ?: DeprecatedEditImageWithMsgResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun enterpriseCustomer(req: MarketEnterpriseCustomerRequest): Result<MarketEnterpriseCustomerResponse> {
        return try {
            val endpoint = CozeSpaceApiContract.endpoints[218]
            val raw = execute(endpoint, req.toJson())
            val out = MarketEnterpriseCustomerResponse.fromJson(raw) ?: MarketEnterpriseCustomerResponse()
            Result.success(out)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
