package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Calls each marketplace endpoint through execute and parses the reply, falling back to an empty
// response when the reply cannot be parsed.
internal class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {
    /**
     * Each method follows one pattern: serialize the request, call execute with a fixed entry of
     * the endpoint list, parse the reply and wrap the outcome in a Result.
     */
    override suspend fun publicGetImageUploadToken(req: SecurityGetImageUploadTokenRequest): Result<SecurityGetImageUploadTokenResponse> = try {
        // The index picks the endpoint, so a wrong index silently calls another one, and an index
        // past the end throws and comes back as Result.failure.
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[86], req.toJson())
        // A reply that fromJson cannot parse gives a default response, so success never holds null
        // but an unparsed reply looks the same as an empty one.
        Result.success(SecurityGetImageUploadTokenResponse.fromJson(output) ?: SecurityGetImageUploadTokenResponse())
    } catch (error: CancellationException) {
        // This must stay ahead of the Throwable branch so coroutine cancellation propagates
        // instead of becoming a failed Result.
        throw error
    } catch (error: Throwable) {
        // Anything else thrown by toJson, execute or fromJson is returned, not thrown.
        Result.failure(error)
    }

    override suspend fun publicGetInvoiceDetails(req: OrderPublicGetInvoiceDetailsRequest): Result<OrderPublicGetInvoiceDetailsResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[67], req.toJson())
        Result.success(OrderPublicGetInvoiceDetailsResponse.fromJson(output) ?: OrderPublicGetInvoiceDetailsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun publicGetInvoiceRecords(req: OrderPublicGetInvoiceRecordsRequest): Result<OrderPublicGetInvoiceRecordsResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[68], req.toJson())
        Result.success(OrderPublicGetInvoiceRecordsResponse.fromJson(output) ?: OrderPublicGetInvoiceRecordsResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun publicGetItemCreditDetail(req: BillPublicGetItemCreditDetailRequest): Result<BillPublicGetItemCreditDetailResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[81], req.toJson())
        Result.success(BillPublicGetItemCreditDetailResponse.fromJson(output) ?: BillPublicGetItemCreditDetailResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun publicGetItemCreditSummary(req: BillPublicGetItemCreditSummaryRequest): Result<BillPublicGetItemCreditSummaryResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[80], req.toJson())
        Result.success(BillPublicGetItemCreditSummaryResponse.fromJson(output) ?: BillPublicGetItemCreditSummaryResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }

    override suspend fun publicGetMerchantOrder(req: OrderPublicGetMerchantOrderRequest): Result<OrderPublicGetMerchantOrderResponse> = try {
        val output = execute(FlowMarketplaceTradeApiContract.endpoints[58], req.toJson())
        Result.success(OrderPublicGetMerchantOrderResponse.fromJson(output) ?: OrderPublicGetMerchantOrderResponse())
    } catch (error: CancellationException) {
        throw error
    } catch (error: Throwable) {
        Result.failure(error)
    }
}
