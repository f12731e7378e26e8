package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Adapter that runs each trade API call through the shared execute function, decodes the
 * JSON reply, and wraps the outcome in a Result.
 */
class FlowMarketplaceTradeApiAdapter internal constructor(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) :
    FlowMarketplaceTradeApi {
    /**
     * The endpoint is picked by its position in the contract's list, here index 45. Reordering
     * that list changes which call each method makes.
     */
    override suspend fun publicAdminGetCreditBillSummary_gIAlu_s(req: BillGetCreditBillSummaryRequest): Result<BillGetCreditBillSummaryResponse> = try {
        // A reply that fromJson turns into null still counts as a success, with a
        // default-constructed response.
        Result.success(
            BillGetCreditBillSummaryResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[45], req.toJson()),
            ) ?: BillGetCreditBillSummaryResponse(),
        )
    } catch (ce: CancellationException) {
        // This is rethrown ahead of the Throwable catch so that coroutine cancellation keeps
        // propagating instead of becoming a failed Result. Every method below keeps this order.
        throw ce
    } catch (t: Throwable) {
        // Any other error from encoding the request, the execute call or decoding is returned as a
        // failure rather than thrown.
        Result.failure(t)
    }

    override suspend fun publicAdminListCozeSpaceUsageSummary_gIAlu_s(req: BillPublicAdminListCozeSpaceUsageSummaryRequest): Result<BillPublicAdminListCozeSpaceUsageSummaryResponse> = try {
        Result.success(
            BillPublicAdminListCozeSpaceUsageSummaryResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[84], req.toJson()),
            ) ?: BillPublicAdminListCozeSpaceUsageSummaryResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicAdminListUserBenefitLimitation_gIAlu_s(req: BenefitPublicListEntityBenefitLimitationRequest): Result<BenefitPublicListEntityBenefitLimitationResponse> = try {
        Result.success(
            BenefitPublicListEntityBenefitLimitationResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[48], req.toJson()),
            ) ?: BenefitPublicListEntityBenefitLimitationResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicAdminListUserCredit_gIAlu_s(req: BillAdminListUserCreditRequest): Result<BillAdminListUserCreditResponse> = try {
        Result.success(
            BillAdminListUserCreditResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[47], req.toJson()),
            ) ?: BillAdminListUserCreditResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicApplyInvoice_gIAlu_s(req: OrderPublicApplyInvoiceRequest): Result<OrderPublicApplyInvoiceResponse> = try {
        Result.success(
            OrderPublicApplyInvoiceResponse.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[66], req.toJson()),
            ) ?: OrderPublicApplyInvoiceResponse(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }

    override suspend fun publicBatchActivateUserBenefit_gIAlu_s(req: BenefitPublicMActivateUserBenefitReq): Result<BenefitPublicMActivateUserBenefitResp> = try {
        Result.success(
            BenefitPublicMActivateUserBenefitResp.fromJson(
                execute(FlowMarketplaceTradeApiContract.endpoints[51], req.toJson()),
            ) ?: BenefitPublicMActivateUserBenefitResp(),
        )
    } catch (ce: CancellationException) {
        throw ce
    } catch (t: Throwable) {
        Result.failure(t)
    }
}
