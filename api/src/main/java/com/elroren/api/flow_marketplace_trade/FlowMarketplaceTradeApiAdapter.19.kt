package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Adapter methods that run a marketplace trade request through the shared execute function,
// decode the reply, and wrap the outcome in a Result, falling back to a default response when
// decoding yields null. Cancellation is rethrown instead of being wrapped as a failure.
public class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {
    /**
     * runCatching catches every Throwable, cancellation included, so the onFailure rethrow is what
     * lets a cancelled caller stop instead of receiving Result.failure. The same shape repeats in
     * each method below.
     */
    override suspend fun publicListUserBenefitLimitation_gIAlu_s(
        req: BenefitPublicListEntityBenefitLimitationRequest,
    ): Result<BenefitPublicListEntityBenefitLimitationResponse> = runCatching {
        // The index must point at this operation's entry in the contract list. Reordering that
        // list silently routes calls elsewhere, and an out-of-range index comes back as a failed
        // Result.
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[44]
        val input = req.toJson()
        val output = execute(endpoint, input)
        // A null decode yields a default-built response, so callers cannot tell an undecodable
        // reply from one whose fields are all defaults. Errors thrown by execute or toJson still
        // arrive as failures.
        BenefitPublicListEntityBenefitLimitationResponse.fromJson(output) ?: BenefitPublicListEntityBenefitLimitationResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicMGetUserExtraBenefitApplications_gIAlu_s(
        req: BenefitPublicGetResourceBenefitExtensionReq,
    ): Result<BenefitPublicGetResourceBenefitExtensionResp> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[49]
        val input = req.toJson()
        val output = execute(endpoint, input)
        BenefitPublicGetResourceBenefitExtensionResp.fromJson(output) ?: BenefitPublicGetResourceBenefitExtensionResp()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicModifyUserBenefitLimitation_gIAlu_s(
        req: BenefitPublicModifyUserBenefitLimitationRequest,
    ): Result<BenefitPublicModifyUserBenefitLimitationResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[41]
        val input = req.toJson()
        val output = execute(endpoint, input)
        BenefitPublicModifyUserBenefitLimitationResponse.fromJson(output) ?: BenefitPublicModifyUserBenefitLimitationResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicPlaceOrder_gIAlu_s(
        req: OrderPublicPlaceOrderRequest,
    ): Result<OrderPublicPlaceOrderResponse> = runCatching {
        // This uses the same success and failure mapping as above, so a placed order whose reply
        // fails to decode still counts as success.
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[26]
        val input = req.toJson()
        val output = execute(endpoint, input)
        OrderPublicPlaceOrderResponse.fromJson(output) ?: OrderPublicPlaceOrderResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicPurchaseTeamSeats_gIAlu_s(
        req: SubscriptionPublicPurchaseTeamSeatsRequest,
    ): Result<SubscriptionPublicPurchaseTeamSeatsResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[97]
        val input = req.toJson()
        val output = execute(endpoint, input)
        SubscriptionPublicPurchaseTeamSeatsResponse.fromJson(output) ?: SubscriptionPublicPurchaseTeamSeatsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicReApplyInvoice_gIAlu_s(
        req: OrderPublicReApplyInvoiceRequest,
    ): Result<OrderPublicReApplyInvoiceResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[100]
        val input = req.toJson()
        val output = execute(endpoint, input)
        OrderPublicReApplyInvoiceResponse.fromJson(output) ?: OrderPublicReApplyInvoiceResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
