package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Sends each request through the shared executor and decodes the reply, wrapping the
 * outcome in a Result. Cancellation is rethrown instead of being wrapped.
 */
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {

    /**
     * runCatching also catches CancellationException, so without the onFailure rethrow a cancelled
     * coroutine would come back as an ordinary Result.failure and the caller would keep running.
     * The rethrow happens after the Result is built, so the exception leaves the function.
     */
    override suspend fun publicGetDeviceBenefitDetail_gIAlu_s(
        req: BillPublicGetDeviceBenefitDetailRequest,
    ): Result<BillPublicGetDeviceBenefitDetailResponse> = runCatching {
        // Each method picks its endpoint by position in the shared list, and the positions are not
        // in method order (31, 30, 32, 82, 101, 40). Inserting or reordering list entries silently
        // redirects these calls.
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[31], req.toJson())
        // When decoding gives null, an empty default response is returned as success, so callers
        // cannot tell that from a real empty reply.
        BillPublicGetDeviceBenefitDetailResponse.fromJson(value) ?: BillPublicGetDeviceBenefitDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetDeviceSummary_gIAlu_s(
        req: BillPublicGetDeviceSummaryRequest,
    ): Result<BillPublicGetDeviceSummaryResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[30], req.toJson())
        BillPublicGetDeviceSummaryResponse.fromJson(value) ?: BillPublicGetDeviceSummaryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetDeviceSummaryDetail_gIAlu_s(
        req: BillPublicGetDeviceSummaryDetailRequest,
    ): Result<BillPublicGetDeviceSummaryDetailResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[32], req.toJson())
        BillPublicGetDeviceSummaryDetailResponse.fromJson(value) ?: BillPublicGetDeviceSummaryDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetEntityCreditDetail_gIAlu_s(
        req: BillPublicGetEntityCreditDetailRequest,
    ): Result<BillPublicGetEntityCreditDetailResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[82], req.toJson())
        BillPublicGetEntityCreditDetailResponse.fromJson(value) ?: BillPublicGetEntityCreditDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetExportTask_gIAlu_s(
        req: BillPublicGetExportTaskRequest,
    ): Result<BillPublicGetExportTaskResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[101], req.toJson())
        BillPublicGetExportTaskResponse.fromJson(value) ?: BillPublicGetExportTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetGlobalBenefitLimitation_gIAlu_s(
        req: BenefitPublicGetGlobalBenefitLimitationRequest,
    ): Result<BenefitPublicGetGlobalBenefitLimitationResponse> = runCatching {
        val value = execute(FlowMarketplaceTradeApiContract.endpoints[40], req.toJson())
        BenefitPublicGetGlobalBenefitLimitationResponse.fromJson(value) ?: BenefitPublicGetGlobalBenefitLimitationResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
