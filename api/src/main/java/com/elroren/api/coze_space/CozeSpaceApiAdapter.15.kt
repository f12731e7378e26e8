package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Suspending adapter calls that send a request to an endpoint and decode the response into a Result.
 */
public class CozeSpaceApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : CozeSpaceApi {

    /**
     * Every method below follows the same pattern: encode the request, call execute with a fixed
     * endpoint, and decode the reply. Any throw from any of these steps becomes Result.failure,
     * except cancellation.
     */
    override suspend fun clickPopup(req: ResourceClickPopupRequest): Result<ResourceClickPopupResponse> = try {
        // The index picks this call's entry in the contract's endpoint list, so it must stay
        // paired with this request and response type.
        val out = execute(CozeSpaceApiContract.endpoints[99], req.toJson())
        // When fromJson returns null, the call still succeeds with a default-constructed response
        // rather than failing.
        Result.success(ResourceClickPopupResponse.fromJson(out) ?: ResourceClickPopupResponse())
    } catch (e: CancellationException) {
        // Cancellation is rethrown so the coroutine actually stops instead of returning it as an
        // ordinary failure.
        throw e
    } catch (t: Throwable) {
        // This also catches Errors, not only Exceptions, since it catches Throwable.
        Result.failure(t)
    }

    override suspend fun cloneToVideoAsset(req: VideoCloneToVideoAssetRequest): Result<VideoCloneToVideoAssetResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[240], req.toJson())
        Result.success(VideoCloneToVideoAssetResponse.fromJson(out) ?: VideoCloneToVideoAssetResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun cloneToVideoProductionMaterial(req: VideoCloneToVideoProductionMaterialRequest): Result<VideoCloneToVideoProductionMaterialResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[241], req.toJson())
        Result.success(VideoCloneToVideoProductionMaterialResponse.fromJson(out) ?: VideoCloneToVideoProductionMaterialResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun codeRepair(req: ResourceCodeRepairRequest): Result<ResourceCodeRepairResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[30], req.toJson())
        Result.success(ResourceCodeRepairResponse.fromJson(out) ?: ResourceCodeRepairResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun complianceVerifyAsset(req: VideoComplianceVerifyAssetRequest): Result<VideoComplianceVerifyAssetResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[246], req.toJson())
        Result.success(VideoComplianceVerifyAssetResponse.fromJson(out) ?: VideoComplianceVerifyAssetResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun confirmPlan(req: LttConfirmPlanRequest): Result<LttConfirmPlanResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[214], req.toJson())
        Result.success(LttConfirmPlanResponse.fromJson(out) ?: LttConfirmPlanResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun copyResource(req: ResourceCopyResourceRequest): Result<ResourceCopyResourceResponse> = try {
        val out = execute(CozeSpaceApiContract.endpoints[92], req.toJson())
        Result.success(ResourceCopyResourceResponse.fromJson(out) ?: ResourceCopyResourceResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        Result.failure(t)
    }
}
