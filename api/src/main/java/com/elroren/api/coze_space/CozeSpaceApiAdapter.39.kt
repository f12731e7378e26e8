package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Video and VOD callback methods: each sends a request through the executor and
// turns the reply into a result, with a default response when parsing yields null.
class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : CozeSpaceApi {
    public override suspend fun uploadVideoResource(req: VideoUploadVideoResourceRequest): Result<VideoUploadVideoResourceResponse> = try {
        // The index picks this call's entry from the contract table, and each method uses its own
        // index. Moving or reusing one sends the request to another endpoint.
        val endpoint = CozeSpaceApiContract.endpoints[171]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoUploadVideoResourceResponse.fromJson(response)
        // A null parse still counts as success and yields a default-constructed response, so
        // callers can't tell an empty reply from a real one.
        Result.success(parsed ?: VideoUploadVideoResourceResponse())
    } catch (cause: CancellationException) {
        // Rethrow cancellation so the calling coroutine still stops, instead of turning it into a
        // failed Result. This clause has to stay ahead of the Throwable catch, because
        // CancellationException is itself a Throwable. The same holds for every method below.
        throw cause
    } catch (cause: Throwable) {
        // Everything else, including errors thrown while encoding the request or parsing the
        // reply, becomes Result.failure, so callers never see these exceptions thrown.
        Result.failure(cause)
    }

    public override suspend fun videoAssetDetail(req: VideoVideoAssetDetailRequest): Result<VideoVideoAssetDetailResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[225]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoAssetDetailResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoAssetDetailResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    public override suspend fun videoAssetList(req: VideoVideoAssetListRequest): Result<VideoVideoAssetListResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[231]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoAssetListResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoAssetListResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    public override suspend fun videoProductionList(req: VideoVideoProductionListRequest): Result<VideoVideoProductionListResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[232]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoProductionListResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoProductionListResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    public override suspend fun videoProductionMaterialDetail(req: VideoVideoProductionMaterialDetailRequest): Result<VideoVideoProductionMaterialDetailResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[226]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoProductionMaterialDetailResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoProductionMaterialDetailResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    public override suspend fun videoProductionMaterialList(req: VideoVideoProductionMaterialListRequest): Result<VideoVideoProductionMaterialListResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[224]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVideoProductionMaterialListResponse.fromJson(response)
        Result.success(parsed ?: VideoVideoProductionMaterialListResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }

    /**
     * Unlike the methods above, this is a callback, not an asset query, but it follows the same
     * send, parse and default steps.
     */
    public override suspend fun volcVodCallback(req: VideoVolcVodCallbackRequest): Result<VideoVolcVodCallbackResponse> = try {
        val endpoint = CozeSpaceApiContract.endpoints[193]
        val request = req.toJson()
        val response = execute(endpoint, request)
        val parsed = VideoVolcVodCallbackResponse.fromJson(response)
        Result.success(parsed ?: VideoVolcVodCallbackResponse())
    } catch (cause: CancellationException) {
        throw cause
    } catch (cause: Throwable) {
        Result.failure(cause)
    }
}
