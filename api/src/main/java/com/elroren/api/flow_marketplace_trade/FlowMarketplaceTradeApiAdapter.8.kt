package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request through the shared execute function and converts the reply.
// Cancellation is rethrown; any other error becomes a failed Result.
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {
    override suspend fun publicCheckUserLimit(req: BenefitPublicCheckUserLimitRequest): Result<BenefitPublicCheckUserLimitResponse> {
        // Throwable is caught below, so Errors as well as exceptions from toJson or execute end up
        // as failed Results.
        return try {
            // The index picks this call's entry by its position in the contract's endpoint list.
            // Reordering that list silently sends this request to another endpoint. An index out
            // of range throws here and comes back as a failed Result.
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[43]
            val res = execute(endpoint, req.toJson())
            // A null from fromJson does not count as an error: the caller gets success holding a
            // default-constructed response.
            Result.success(BenefitPublicCheckUserLimitResponse.fromJson(res) ?: BenefitPublicCheckUserLimitResponse())
        } catch (e: CancellationException) {
            // Rethrown so that coroutine cancellation still propagates instead of being turned
            // into a failed Result.
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    override suspend fun publicCheckUserPluginCommercialWhiteList(req: BenefitPublicCheckUserPluginCommercialWhiteListReq): Result<BenefitPublicCheckUserPluginCommercialWhiteListResp> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[55]
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitPublicCheckUserPluginCommercialWhiteListResp.fromJson(res) ?: BenefitPublicCheckUserPluginCommercialWhiteListResp())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    override suspend fun publicCheckUserResourceBenefit(req: BenefitPublicMCheckUserExtraBenefitReq): Result<BenefitPublicMCheckUserExtraBenefitResp> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[50]
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitPublicMCheckUserExtraBenefitResp.fromJson(res) ?: BenefitPublicMCheckUserExtraBenefitResp())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    override suspend fun publicCommReadConfBenefit(req: BenefitConfPublicCommReadConfBenefitRequest): Result<BenefitConfPublicCommReadConfBenefitResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[92]
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitConfPublicCommReadConfBenefitResponse.fromJson(res) ?: BenefitConfPublicCommReadConfBenefitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    override suspend fun publicCommSetConfBenefit(req: BenefitConfPublicCommSetConfBenefitRequest): Result<BenefitConfPublicCommSetConfBenefitResponse> {
        return try {
            // Indices do not follow method order, so each one must be checked against the contract
            // list.
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[37]
            val res = execute(endpoint, req.toJson())
            Result.success(BenefitConfPublicCommSetConfBenefitResponse.fromJson(res) ?: BenefitConfPublicCommSetConfBenefitResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

    override suspend fun publicCreateBillExportTask(req: BillPublicCreateBillExportTaskRequest): Result<BillPublicCreateBillExportTaskResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[102]
            val res = execute(endpoint, req.toJson())
            Result.success(BillPublicCreateBillExportTaskResponse.fromJson(res) ?: BillPublicCreateBillExportTaskResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (t: Throwable) { Result.failure(t) }
    }

}
