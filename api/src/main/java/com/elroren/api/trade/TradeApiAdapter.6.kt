package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend adapter calls that send a request through the shared executor and
// convert the reply into a Result.
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : TradeApi {
    // publicAdminGetCreditBillSummary implements TradeApi.publicAdminGetCreditBillSummary.
    override suspend fun publicAdminGetCreditBillSummary(req: BillGetCreditBillSummaryRequest): Result<BillGetCreditBillSummaryResponse> {
        return try {
            // The index picks this method's entry in TradeApiContract.endpoints. Indices follow
            // that list's order, not the order of methods here, so they must change with it.
            val endpoint = TradeApiContract.endpoints[45]
            val response = execute(endpoint, req.toJson())
            // A null from fromJson is not treated as a failure. It becomes a default response
            // below, so callers cannot tell an unparsable reply from an empty one.
            val result = BillGetCreditBillSummaryResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BillGetCreditBillSummaryResponse())
        } catch (e: CancellationException) {
            // Cancellation has to be rethrown before the Throwable branch below catches it.
            // Otherwise a cancelled coroutine would come back as an ordinary failed Result instead
            // of stopping.
            throw e
        } catch (e: Throwable) {
            // Every other error, whether from toJson, execute or fromJson, becomes a failure
            // value. Callers therefore see no thrown exception except cancellation.
            Result.failure(e)
        }
    }

    // publicAdminListCozeSpaceUsageSummary implements TradeApi.publicAdminListCozeSpaceUsageSummary.
    override suspend fun publicAdminListCozeSpaceUsageSummary(req: BillPublicAdminListCozeSpaceUsageSummaryRequest): Result<BillPublicAdminListCozeSpaceUsageSummaryResponse> {
        return try {
            // Index 84 ties this call to its contract entry; errors are handled as in
            // publicAdminGetCreditBillSummary.
            val endpoint = TradeApiContract.endpoints[84]
            val response = execute(endpoint, req.toJson())
            val result = BillPublicAdminListCozeSpaceUsageSummaryResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BillPublicAdminListCozeSpaceUsageSummaryResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicAdminListUserBenefitLimitation implements TradeApi.publicAdminListUserBenefitLimitation.
    override suspend fun publicAdminListUserBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest): Result<BenefitPublicListEntityBenefitLimitationResponse> {
        return try {
            // Index 48 must match this call's contract entry.
            val endpoint = TradeApiContract.endpoints[48]
            val response = execute(endpoint, req.toJson())
            val result = BenefitPublicListEntityBenefitLimitationResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BenefitPublicListEntityBenefitLimitationResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicAdminListUserCredit implements TradeApi.publicAdminListUserCredit.
    override suspend fun publicAdminListUserCredit(req: BillAdminListUserCreditRequest): Result<BillAdminListUserCreditResponse> {
        return try {
            // Index 47 must match this call's contract entry.
            val endpoint = TradeApiContract.endpoints[47]
            val response = execute(endpoint, req.toJson())
            val result = BillAdminListUserCreditResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BillAdminListUserCreditResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicApplyInvoice implements TradeApi.publicApplyInvoice.
    override suspend fun publicApplyInvoice(req: OrderPublicApplyInvoiceRequest): Result<OrderPublicApplyInvoiceResponse> {
        return try {
            // Index 66 must match this call's contract entry.
            val endpoint = TradeApiContract.endpoints[66]
            val response = execute(endpoint, req.toJson())
            val result = OrderPublicApplyInvoiceResponse.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: OrderPublicApplyInvoiceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    // publicBatchActivateUserBenefit implements TradeApi.publicBatchActivateUserBenefit.
    override suspend fun publicBatchActivateUserBenefit(req: BenefitPublicMActivateUserBenefitReq): Result<BenefitPublicMActivateUserBenefitResp> {
        return try {
            // Index 51 must match this call's contract entry.
            val endpoint = TradeApiContract.endpoints[51]
            val response = execute(endpoint, req.toJson())
            val result = BenefitPublicMActivateUserBenefitResp.fromJson(response)
            // Fall back to an empty response when the reply cannot be parsed
            Result.success(result ?: BenefitPublicMActivateUserBenefitResp())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

}
