package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending adapter methods that call the trade endpoints and wrap each outcome in a Result.
// Cancellation is rethrown; every other failure becomes a failed Result.
class TradeApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : TradeApi {
  override suspend fun publicBatchGetCreditBillByLogID(req: BillPublicBatchGetCreditBillByLogIDRequest): Result<BillPublicBatchGetCreditBillByLogIDResponse> = try {
    // Each method uses a fixed index into TradeApiContract.endpoints. An index out of range throws
    // inside the try and comes back as a failure.
    val out = execute(TradeApiContract.endpoints[75], req.toJson())
    // When fromJson returns null, a default-built response is returned instead. A success
    // therefore does not guarantee that any field was filled.
    Result.success(BillPublicBatchGetCreditBillByLogIDResponse.fromJson(out) ?: BillPublicBatchGetCreditBillByLogIDResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicCancelAgreement(req: SubscriptionPublicCancelAgreementRequest): Result<SubscriptionPublicCancelAgreementResponse> = try {
    val out = execute(TradeApiContract.endpoints[118], req.toJson())
    Result.success(SubscriptionPublicCancelAgreementResponse.fromJson(out) ?: SubscriptionPublicCancelAgreementResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicChannelGetRefundableOrder(req: OrderPublicChannelGetRefundableOrderRequest): Result<OrderPublicChannelGetRefundableOrderResponse> = try {
    val out = execute(TradeApiContract.endpoints[105], req.toJson())
    Result.success(OrderPublicChannelGetRefundableOrderResponse.fromJson(out) ?: OrderPublicChannelGetRefundableOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicChannelRefundOrder(req: OrderPublicChannelRefundOrderRequest): Result<OrderPublicChannelRefundOrderResponse> = try {
    val out = execute(TradeApiContract.endpoints[104], req.toJson())
    Result.success(OrderPublicChannelRefundOrderResponse.fromJson(out) ?: OrderPublicChannelRefundOrderResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicCheckAgreementSign(req: SubscriptionPublicCheckAgreementSignRequest): Result<SubscriptionPublicCheckAgreementSignResponse> = try {
    val out = execute(TradeApiContract.endpoints[83], req.toJson())
    Result.success(SubscriptionPublicCheckAgreementSignResponse.fromJson(out) ?: SubscriptionPublicCheckAgreementSignResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

  override suspend fun publicCheckUserCreditBalance(req: BillPublicCheckUserCreditBalanceRequest): Result<BillPublicCheckUserCreditBalanceResponse> = try {
    val out = execute(TradeApiContract.endpoints[74], req.toJson())
    Result.success(BillPublicCheckUserCreditBalanceResponse.fromJson(out) ?: BillPublicCheckUserCreditBalanceResponse())
  } catch (e: CancellationException) {
    throw e
  } catch (e: Throwable) {
    Result.failure(e)
  }

}
