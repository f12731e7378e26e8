package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/**
 * Suspending adapter methods that run the marketplace trade endpoints and turn their replies
 * into response objects, wrapped in a Result. Cancellation is rethrown, not wrapped.
 */
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {
    /**
     * Any exception from toJson, execute or fromJson becomes a failed Result, except cancellation,
     * which onFailure rethrows so the coroutine still cancels.
     */
    override suspend fun publicCreateCreditRequestDetailExportTask(req: BillPublicCreateCreditRequestDetailExportTaskRequest): Result<BillPublicCreateCreditRequestDetailExportTaskResponse> = runCatching {
        // Endpoints are looked up by position, so each index must match this operation's place in
        // FlowMarketplaceTradeApiContract.endpoints; reordering that list silently sends requests
        // to the wrong endpoint.
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[116]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        // When fromJson returns null, the caller gets a default-constructed response inside a
        // successful Result, not a failure.
        BillPublicCreateCreditRequestDetailExportTaskResponse.fromJson(responseJson) ?: BillPublicCreateCreditRequestDetailExportTaskResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Same pattern as above; only the endpoint index and the request and response types differ.
     */
    override suspend fun publicCreateSubscriptionV2(req: SubscriptionPublicCreateSubscriptionV2Request): Result<SubscriptionPublicCreateSubscriptionV2Response> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[62]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        SubscriptionPublicCreateSubscriptionV2Response.fromJson(responseJson) ?: SubscriptionPublicCreateSubscriptionV2Response()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicCreateUserExtraBenefit(req: BenefitPublicCreateUserExtraBenefitRequest): Result<BenefitPublicCreateUserExtraBenefitResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[34]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        BenefitPublicCreateUserExtraBenefitResponse.fromJson(responseJson) ?: BenefitPublicCreateUserExtraBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDisableUserExtraBenefit(req: BenefitPublicDisableUserExtraBenefitRequest): Result<BenefitPublicDisableUserExtraBenefitResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[36]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        BenefitPublicDisableUserExtraBenefitResponse.fromJson(responseJson) ?: BenefitPublicDisableUserExtraBenefitResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * Indices 90 and 91 sit next to each other, so an insertion before them in the contract list
     * would shift both.
     */
    override suspend fun publicDoudianCreateOrderPreCheck(req: DoudianPublicCreateOrderPreCheckRequest): Result<DoudianPublicCreateOrderPreCheckResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[90]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        DoudianPublicCreateOrderPreCheckResponse.fromJson(responseJson) ?: DoudianPublicCreateOrderPreCheckResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDoudianNotifyHandler(req: DoudianPublicDoudianNotifyHandlerRequest): Result<DoudianPublicDoudianNotifyHandlerResponse> = runCatching {
        val endpoint = FlowMarketplaceTradeApiContract.endpoints[91]
        val requestJson = req.toJson()
        val responseJson = execute(endpoint, requestJson)
        DoudianPublicDoudianNotifyHandlerResponse.fromJson(responseJson) ?: DoudianPublicDoudianNotifyHandlerResponse()
    }.onFailure { if (it is CancellationException) throw it }
}
