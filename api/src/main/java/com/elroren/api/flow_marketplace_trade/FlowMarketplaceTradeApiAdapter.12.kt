package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Sends credit and billing requests through the executor and wraps the parsed
// responses in a Result. Cancellation is rethrown; any other error becomes a failure.
class FlowMarketplaceTradeApiAdapter(
  private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue,
) : FlowMarketplaceTradeApi {
  override suspend fun publicGetCreditBalance(
    req: BillPublicGetCreditBalanceRequest,
  ): Result<BillPublicGetCreditBalanceResponse> {
    return try {
      // The index picks the contract entry by position, not by name, and the indices here don't
      // follow method order. Inserting or reordering entries in the endpoints list silently sends
      // this call to a different endpoint.
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[72]
      val resp = execute(endpoint, req.toJson())
      // A null from fromJson yields a default-constructed response instead of a failure, so the
      // caller can't tell an unparsable body from an empty one.
      Result.success(BillPublicGetCreditBalanceResponse.fromJson(resp) ?: BillPublicGetCreditBalanceResponse())
    } catch (e: CancellationException) {
      // This clause must stay ahead of the Throwable one. Otherwise cancellation of the calling
      // coroutine would become an ordinary failure and the coroutine would carry on.
      throw e
    } catch (e: Throwable) {
      // Errors land here as well as exceptions, including anything thrown by toJson before the
      // request is sent.
      Result.failure(e)
    }
  }

  override suspend fun publicGetCreditBalanceDetail(
    req: BillPublicGetCreditBalanceDetailRequest,
  ): Result<BillPublicGetCreditBalanceDetailResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[73]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditBalanceDetailResponse.fromJson(resp) ?: BillPublicGetCreditBalanceDetailResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun publicGetCreditBillByLogID(
    req: BillPublicGetCreditBillByLogIDRequest,
  ): Result<BillPublicGetCreditBillByLogIDResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[60]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditBillByLogIDResponse.fromJson(resp) ?: BillPublicGetCreditBillByLogIDResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun publicGetCreditBillSummary(
    req: BillGetCreditBillSummaryRequest,
  ): Result<BillGetCreditBillSummaryResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[42]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillGetCreditBillSummaryResponse.fromJson(resp) ?: BillGetCreditBillSummaryResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun publicGetCreditUsageByDate(
    req: BillPublicGetCreditUsageByDateRequest,
  ): Result<BillPublicGetCreditUsageByDateResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[78]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditUsageByDateResponse.fromJson(resp) ?: BillPublicGetCreditUsageByDateResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }

  override suspend fun publicGetCreditUsageSummary(
    req: BillPublicGetCreditUsageSummaryRequest,
  ): Result<BillPublicGetCreditUsageSummaryResponse> {
    return try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[77]
      val resp = execute(endpoint, req.toJson())
      Result.success(BillPublicGetCreditUsageSummaryResponse.fromJson(resp) ?: BillPublicGetCreditUsageSummaryResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
}
