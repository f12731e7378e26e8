package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that send benefit and bill requests to their endpoints and map each
// reply to its response type. Failures are wrapped in Result, but cancellation is rethrown.
internal class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
    /**
     * runCatching also catches CancellationException, so onFailure rethrows it and a cancelled
     * coroutine stops instead of returning a failed Result. Other errors from toJson, execute or
     * fromJson stay inside the Result.
     */
    override suspend fun publicCheckUserLimit(
        req: BenefitPublicCheckUserLimitRequest,
    ): Result<BenefitPublicCheckUserLimitResponse> = runCatching {
        // The index picks this call's entry from the shared endpoint list. The indexes here are
        // not in list order, so each must match its entry in that list, not the method's position.
        val endpoint = TradeApiContract.endpoints[43]
        val request = req.toJson()
        val response = execute(endpoint, request)
        // A null from fromJson becomes a default-built response and counts as success, so the
        // Result alone cannot tell an unreadable reply from an empty one.
        BenefitPublicCheckUserLimitResponse.fromJson(response)
            ?: BenefitPublicCheckUserLimitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Each method below repeats these steps with its own endpoint index and types.
     */
    override suspend fun publicCheckUserPluginCommercialWhiteList(
        req: BenefitPublicCheckUserPluginCommercialWhiteListReq,
    ): Result<BenefitPublicCheckUserPluginCommercialWhiteListResp> = runCatching {
        val endpoint = TradeApiContract.endpoints[55]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BenefitPublicCheckUserPluginCommercialWhiteListResp.fromJson(response)
            ?: BenefitPublicCheckUserPluginCommercialWhiteListResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCheckUserResourceBenefit(
        req: BenefitPublicMCheckUserExtraBenefitReq,
    ): Result<BenefitPublicMCheckUserExtraBenefitResp> = runCatching {
        val endpoint = TradeApiContract.endpoints[50]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BenefitPublicMCheckUserExtraBenefitResp.fromJson(response)
            ?: BenefitPublicMCheckUserExtraBenefitResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCommReadConfBenefit(
        req: BenefitConfPublicCommReadConfBenefitRequest,
    ): Result<BenefitConfPublicCommReadConfBenefitResponse> = runCatching {
        val endpoint = TradeApiContract.endpoints[92]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BenefitConfPublicCommReadConfBenefitResponse.fromJson(response)
            ?: BenefitConfPublicCommReadConfBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCommSetConfBenefit(
        req: BenefitConfPublicCommSetConfBenefitRequest,
    ): Result<BenefitConfPublicCommSetConfBenefitResponse> = runCatching {
        val endpoint = TradeApiContract.endpoints[37]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BenefitConfPublicCommSetConfBenefitResponse.fromJson(response)
            ?: BenefitConfPublicCommSetConfBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCreateBillExportTask(
        req: BillPublicCreateBillExportTaskRequest,
    ): Result<BillPublicCreateBillExportTaskResponse> = runCatching {
        val endpoint = TradeApiContract.endpoints[102]
        val request = req.toJson()
        val response = execute(endpoint, request)
        BillPublicCreateBillExportTaskResponse.fromJson(response)
            ?: BillPublicCreateBillExportTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
