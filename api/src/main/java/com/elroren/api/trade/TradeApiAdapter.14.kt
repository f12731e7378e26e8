package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspend calls that fetch security, order and bill data through the shared execute
// function and decode each reply, falling back to an empty response when none arrives.
// Cancellation is rethrown; any other failure is returned as a failed Result.
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : TradeApi {

    /**
     * runCatching also catches the calling coroutine's cancellation; the onFailure rethrow lets it
     * propagate, so a cancelled caller stops instead of receiving a failed Result.
     */
    override suspend fun publicGetImageUploadToken_gIAlu_s(req: SecurityGetImageUploadTokenRequest): Result<SecurityGetImageUploadTokenResponse> = runCatching {
        // The endpoint is chosen by its position in TradeApiContract.endpoints, so inserting or
        // reordering entries there sends this call to a different endpoint without any error.
        val resp = execute(TradeApiContract.endpoints[86], req.toJson())
        // When fromJson returns null, this substitutes a default response, so the Result is still
        // a success.
        SecurityGetImageUploadTokenResponse.fromJson(resp) ?: SecurityGetImageUploadTokenResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetInvoiceDetails_gIAlu_s(req: OrderPublicGetInvoiceDetailsRequest): Result<OrderPublicGetInvoiceDetailsResponse> = runCatching {
        // Index 67 here and 68 below must keep matching their contract entries.
        val resp = execute(TradeApiContract.endpoints[67], req.toJson())
        OrderPublicGetInvoiceDetailsResponse.fromJson(resp) ?: OrderPublicGetInvoiceDetailsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetInvoiceRecords_gIAlu_s(req: OrderPublicGetInvoiceRecordsRequest): Result<OrderPublicGetInvoiceRecordsResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[68], req.toJson())
        OrderPublicGetInvoiceRecordsResponse.fromJson(resp) ?: OrderPublicGetInvoiceRecordsResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetItemCreditDetail_gIAlu_s(req: BillPublicGetItemCreditDetailRequest): Result<BillPublicGetItemCreditDetailResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[81], req.toJson())
        BillPublicGetItemCreditDetailResponse.fromJson(resp) ?: BillPublicGetItemCreditDetailResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetItemCreditSummary_gIAlu_s(req: BillPublicGetItemCreditSummaryRequest): Result<BillPublicGetItemCreditSummaryResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[80], req.toJson())
        BillPublicGetItemCreditSummaryResponse.fromJson(resp) ?: BillPublicGetItemCreditSummaryResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicGetMerchantOrder_gIAlu_s(req: OrderPublicGetMerchantOrderRequest): Result<OrderPublicGetMerchantOrderResponse> = runCatching {
        val resp = execute(TradeApiContract.endpoints[58], req.toJson())
        OrderPublicGetMerchantOrderResponse.fromJson(resp) ?: OrderPublicGetMerchantOrderResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
