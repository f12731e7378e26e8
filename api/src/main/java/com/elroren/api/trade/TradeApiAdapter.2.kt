package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Suspend calls that send trade requests through the shared execute function
 * and parse the replies.
 */
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : TradeApi {

    /**
     * Every call follows one pattern. Any failure from execute or parsing becomes Result.failure
     * instead of being thrown.
     */
    override suspend fun pipoGetUserPaymentMethods(req: PipoPipoGetUserPaymentMethodsRequest): Result<PipoPipoGetUserPaymentMethodsResponse> = try {
        // The index picks this call's entry in TradeApiContract.endpoints, so reordering that list
        // sends requests to the wrong endpoint.
        val resp = execute(TradeApiContract.endpoints[6], req.toJson())
        // When fromJson returns null, the call still succeeds with a default-constructed response,
        // so callers cannot tell an unparsed reply from an empty one.
        Result.success(PipoPipoGetUserPaymentMethodsResponse.fromJson(resp) ?: PipoPipoGetUserPaymentMethodsResponse())
    } catch (e: CancellationException) {
        // Cancellation is rethrown before the Throwable catch, so a cancelled coroutine stops
        // instead of returning Result.failure.
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun pipoGetPaymentMethodManagementURL(req: PipoPipoGetPaymentMethodManagementURLRequest): Result<PipoPipoGetPaymentMethodManagementURLResponse> = try {
        val resp = execute(TradeApiContract.endpoints[7], req.toJson())
        Result.success(PipoPipoGetPaymentMethodManagementURLResponse.fromJson(resp) ?: PipoPipoGetPaymentMethodManagementURLResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getTradeConf(req: SecurityGetTradeConfRequest): Result<SecurityGetTradeConfResponse> = try {
        val resp = execute(TradeApiContract.endpoints[8], req.toJson())
        Result.success(SecurityGetTradeConfResponse.fromJson(resp) ?: SecurityGetTradeConfResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun getTradeOrder(req: OrderGetTradeOrderRequest): Result<OrderGetTradeOrderResponse> = try {
        val resp = execute(TradeApiContract.endpoints[9], req.toJson())
        Result.success(OrderGetTradeOrderResponse.fromJson(resp) ?: OrderGetTradeOrderResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicGetSubscriptionDetail(req: SubscriptionPublicGetSubscriptionDetailRequest): Result<SubscriptionPublicGetSubscriptionDetailResponse> = try {
        val resp = execute(TradeApiContract.endpoints[10], req.toJson())
        Result.success(SubscriptionPublicGetSubscriptionDetailResponse.fromJson(resp) ?: SubscriptionPublicGetSubscriptionDetailResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    override suspend fun publicCreateSubscription(req: SubscriptionPublicCreateSubscriptionRequest): Result<SubscriptionPublicCreateSubscriptionResponse> = try {
        val resp = execute(TradeApiContract.endpoints[11], req.toJson())
        Result.success(SubscriptionPublicCreateSubscriptionResponse.fromJson(resp) ?: SubscriptionPublicCreateSubscriptionResponse())
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }
}
