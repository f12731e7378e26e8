package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Each call sends its request through the execute function and converts the reply, falling back
// to an empty response, wrapped in a Result. Cancellation is rethrown; other failures become a
// failed Result.
class TradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
    override suspend fun publicReSubscription(req: SubscriptionPublicReSubscriptionRequest): Result<SubscriptionPublicReSubscriptionResponse> {
        return try {
            // The endpoint is picked by its position in TradeApiContract.endpoints, so reordering
            // that list silently sends each call to another endpoint. These methods use indexes 12
            // to 17 in order.
            val endpoint = TradeApiContract.endpoints[12]
            // Serializing inside the try means a failing toJson also comes back as a failed Result
            // rather than throwing.
            val body = req.toJson()
            val raw = execute(endpoint, body)
            // A reply that fromJson can't convert still counts as success, so callers can't tell
            // it apart from a real empty response.
            Result.success(SubscriptionPublicReSubscriptionResponse.fromJson(raw) ?: SubscriptionPublicReSubscriptionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicGetSubscriptionProductDetail(req: SubscriptionPublicGetSubscriptionProductDetailRequest): Result<SubscriptionPublicGetSubscriptionProductDetailResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[13]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(SubscriptionPublicGetSubscriptionProductDetailResponse.fromJson(raw) ?: SubscriptionPublicGetSubscriptionProductDetailResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicCancelSubscription(req: SubscriptionPublicCancelSubscriptionRequest): Result<SubscriptionPublicCancelSubscriptionResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[14]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(SubscriptionPublicCancelSubscriptionResponse.fromJson(raw) ?: SubscriptionPublicCancelSubscriptionResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun subscriptionNotify(req: PipoSubscriptionNotifyRequest): Result<PipoSubscriptionNotifyResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[15]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(PipoSubscriptionNotifyResponse.fromJson(raw) ?: PipoSubscriptionNotifyResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicCreateChargeOrder(req: OrderPublicCreateChargeOrderRequest): Result<OrderPublicCreateChargeOrderResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[16]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(OrderPublicCreateChargeOrderResponse.fromJson(raw) ?: OrderPublicCreateChargeOrderResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun publicGetCreditBill(req: BillGetCreditBillRequest): Result<BillGetCreditBillResponse> {
        return try {
            val endpoint = TradeApiContract.endpoints[17]
            val body = req.toJson()
            val raw = execute(endpoint, body)
            Result.success(BillGetCreditBillResponse.fromJson(raw) ?: BillGetCreditBillResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
