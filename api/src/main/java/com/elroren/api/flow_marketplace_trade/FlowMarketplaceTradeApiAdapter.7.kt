package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending calls that send a request to one endpoint, decode the reply, and wrap the outcome in a Result.
// Cancellation is rethrown; any other failure becomes a failed Result.
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {
    override suspend fun publicCancelAgreement(
        req: SubscriptionPublicCancelAgreementRequest
    ): Result<SubscriptionPublicCancelAgreementResponse> {
        return try {
            // The index picks this call's entry in the contract table. The indices do not follow
            // method order, so each one must stay paired with its request type.
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[118]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            // If fromJson yields null, the caller still gets success, carrying a default-built
            // response rather than a failure.
            Result.success(
                SubscriptionPublicCancelAgreementResponse.fromJson(result) ?: SubscriptionPublicCancelAgreementResponse()
            )
        } catch (e: CancellationException) {
            // This catch must come before the Throwable catch. Coroutines use this exception type
            // for cancellation, so rethrowing it lets the coroutine stop instead of reporting a
            // failed Result.
            throw e
        } catch (e: Throwable) {
            // Every other Throwable ends up here, including Errors and failures from the endpoint
            // lookup or toJson. These methods therefore throw only on cancellation.
            Result.failure(e)
        }
    }

    override suspend fun publicCheckAgreementSign(
        req: SubscriptionPublicCheckAgreementSignRequest
    ): Result<SubscriptionPublicCheckAgreementSignResponse> {
        return try {
            // Same try/rethrow/failure pattern as publicCancelAgreement. Only the index and types
            // differ.
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[83]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                SubscriptionPublicCheckAgreementSignResponse.fromJson(result) ?: SubscriptionPublicCheckAgreementSignResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicChannelGetRefundableOrder(
        req: OrderPublicChannelGetRefundableOrderRequest
    ): Result<OrderPublicChannelGetRefundableOrderResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[105]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                OrderPublicChannelGetRefundableOrderResponse.fromJson(result) ?: OrderPublicChannelGetRefundableOrderResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicChannelRefundOrder(
        req: OrderPublicChannelRefundOrderRequest
    ): Result<OrderPublicChannelRefundOrderResponse> {
        return try {
            // Index 104 is distinct from 105, used by the refundable-order lookup. Swapping them
            // would send a refund to the query endpoint.
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[104]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                OrderPublicChannelRefundOrderResponse.fromJson(result) ?: OrderPublicChannelRefundOrderResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicCheckUserCreditBalance(
        req: BillPublicCheckUserCreditBalanceRequest
    ): Result<BillPublicCheckUserCreditBalanceResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[74]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                BillPublicCheckUserCreditBalanceResponse.fromJson(result) ?: BillPublicCheckUserCreditBalanceResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicBatchGetCreditBillByLogID(
        req: BillPublicBatchGetCreditBillByLogIDRequest
    ): Result<BillPublicBatchGetCreditBillByLogIDResponse> {
        return try {
            val endpoint = FlowMarketplaceTradeApiContract.endpoints[75]
            val requestJson = req.toJson()
            val result = execute(endpoint, requestJson)
            Result.success(
                BillPublicBatchGetCreditBillByLogIDResponse.fromJson(result) ?: BillPublicBatchGetCreditBillByLogIDResponse()
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
