package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Implements the marketplace trade API over a suspending executor. Each method sends its request to the
 * matching endpoint and converts the reply, with failures other than cancellation wrapped in a Result.
 */
public class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {
    override suspend fun publicIAPEscrowPlaceOrder(req: OrderPublicIAPEscrowPlaceOrderRequest): Result<OrderPublicIAPEscrowPlaceOrderResponse> =
        try {
            // The endpoint is picked by position in the contract list, so reordering that list
            // silently sends this request to a different endpoint.
            val ep = FlowMarketplaceTradeApiContract.endpoints[64]
            val resp = execute(ep, req.toJson())
            // A null parse yields an empty response with default fields, so success does not
            // guarantee the reply carried data.
            Result.success(OrderPublicIAPEscrowPlaceOrderResponse.fromJson(resp) ?: OrderPublicIAPEscrowPlaceOrderResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun publicListCreditRequestDetail(req: BillPublicListCreditRequestDetailRequest): Result<BillPublicListCreditRequestDetailResponse> =
        try {
            // Each remaining method repeats this pattern and differs only in its endpoint index
            // and types.
            val ep = FlowMarketplaceTradeApiContract.endpoints[115]
            val resp = execute(ep, req.toJson())
            Result.success(BillPublicListCreditRequestDetailResponse.fromJson(resp) ?: BillPublicListCreditRequestDetailResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun publicListEntityBenefitLimitation(req: BenefitPublicListEntityBenefitLimitationRequest): Result<BenefitPublicListEntityBenefitLimitationResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[38]
            val resp = execute(ep, req.toJson())
            Result.success(BenefitPublicListEntityBenefitLimitationResponse.fromJson(resp) ?: BenefitPublicListEntityBenefitLimitationResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun publicListEntityCreditSummary(req: BillPublicListEntityCreditSummaryRequest): Result<BillPublicListEntityCreditSummaryResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[79]
            val resp = execute(ep, req.toJson())
            Result.success(BillPublicListEntityCreditSummaryResponse.fromJson(resp) ?: BillPublicListEntityCreditSummaryResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun publicListSkillAPIUsageByDate(req: BillPublicListSkillAPIUsageByDateRequest): Result<BillPublicListSkillAPIUsageByDateResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[112]
            val resp = execute(ep, req.toJson())
            Result.success(BillPublicListSkillAPIUsageByDateResponse.fromJson(resp) ?: BillPublicListSkillAPIUsageByDateResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

    override suspend fun publicListSkillAPIs(req: BillPublicListSkillAPIsRequest): Result<BillPublicListSkillAPIsResponse> =
        try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[111]
            val resp = execute(ep, req.toJson())
            Result.success(BillPublicListSkillAPIsResponse.fromJson(resp) ?: BillPublicListSkillAPIsResponse())
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (t: Throwable) {
            Result.failure(t)
        }

}
