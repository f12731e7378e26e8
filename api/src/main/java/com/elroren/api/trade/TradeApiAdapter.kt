package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// 说明：Executor 注入型实现。
class TradeApiAdapter(
  private val execute: suspend (
    endpoint: BamEndpoint,
    request: BamValue.ObjectValue,
  ) -> BamValue.ObjectValue,
) : TradeApi {
  override suspend fun createChargeOrder(
    req: OrderCreateChargeOrderRequest,
  ): Result<OrderCreateChargeOrderResponse> {
    return try {
      // Each method is bound to a fixed position in TradeApiContract.endpoints (0 to 5), so
      // reordering that list sends requests to the wrong endpoint.
      val value = execute(TradeApiContract.endpoints[0], req.toJson())
      // If fromJson gives null, the call still succeeds, with a default-constructed response
      // rather than a failure.
      Result.success(OrderCreateChargeOrderResponse.fromJson(value) ?: OrderCreateChargeOrderResponse())
    } catch (e: CancellationException) {
      // Cancellation is rethrown so the coroutine still stops; without this it would be caught
      // below and returned as an ordinary failure.
      throw e
    } catch (e: Throwable) {
      // Any other error, including one thrown by the injected executor, is returned as a failure
      // instead of thrown.
      Result.failure(e)
    }
  }
  override suspend fun pipoCheckoutCallback(
    req: PipoPipoCheckoutCallbackRequest,
  ): Result<PipoPipoCheckoutCallbackResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[1], req.toJson())
      Result.success(PipoPipoCheckoutCallbackResponse.fromJson(value) ?: PipoPipoCheckoutCallbackResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
  override suspend fun getAccountBalance(
    req: AccountGetAccountBalanceRequest,
  ): Result<AccountGetAccountBalanceResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[2], req.toJson())
      Result.success(AccountGetAccountBalanceResponse.fromJson(value) ?: AccountGetAccountBalanceResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
  override suspend fun getAccountBills(
    req: AccountGetAccountBillsRequest,
  ): Result<AccountGetAccountBillsResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[3], req.toJson())
      Result.success(AccountGetAccountBillsResponse.fromJson(value) ?: AccountGetAccountBillsResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
  override suspend fun getModelCostRules(
    req: AccountGetModelCostRulesRequest,
  ): Result<AccountGetModelCostRulesResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[4], req.toJson())
      Result.success(AccountGetModelCostRulesResponse.fromJson(value) ?: AccountGetModelCostRulesResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
  override suspend fun pipoAgreementDeductionCallback(
    req: PipoPipoAgreementDeductionCallbackRequest,
  ): Result<PipoPipoAgreementDeductionCallbackResponse> {
    return try {
      val value = execute(TradeApiContract.endpoints[5], req.toJson())
      Result.success(PipoPipoAgreementDeductionCallbackResponse.fromJson(value) ?: PipoPipoAgreementDeductionCallbackResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      Result.failure(e)
    }
  }
}
