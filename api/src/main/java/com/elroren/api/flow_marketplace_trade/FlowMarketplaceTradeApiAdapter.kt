package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue

import java.util.concurrent.CancellationException

/*
 * Adapter for the flow marketplace trade endpoints: each call sends a request through
 * the stored executor, decodes the reply, and wraps the outcome in a Result.
 */
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {

    override suspend fun createChargeOrder(req: OrderCreateChargeOrderRequest): Result<OrderCreateChargeOrderResponse> {
        return try {
            // The index picks the endpoint by its position in the contract list, so reordering
            // that list sends every later call to the wrong endpoint. Here 0 is createChargeOrder,
            // and the other methods use 1 to 5 in order.
            val ep = FlowMarketplaceTradeApiContract.endpoints[0]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = OrderCreateChargeOrderResponse.fromJson(out)
            // A reply that fromJson cannot decode still counts as success and yields a
            // default-constructed response. Callers cannot tell it apart from an empty reply.
            Result.success(decoded ?: OrderCreateChargeOrderResponse())
        } catch (e: CancellationException) {
            // Cancellation has to be rethrown before the Throwable catch below. Otherwise a
            // cancelled coroutine would come back as a failed Result instead of stopping its
            // caller.
            throw e
        } catch (e: Throwable) {
            // Encoding, transport and decoding errors all end up here as a failure and are never
            // thrown.
            Result.failure(e)
        }
    }

    override suspend fun pipoCheckoutCallback(req: PipoPipoCheckoutCallbackRequest): Result<PipoPipoCheckoutCallbackResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[1]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = PipoPipoCheckoutCallbackResponse.fromJson(out)
            Result.success(decoded ?: PipoPipoCheckoutCallbackResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getAccountBalance(req: AccountGetAccountBalanceRequest): Result<AccountGetAccountBalanceResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[2]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = AccountGetAccountBalanceResponse.fromJson(out)
            Result.success(decoded ?: AccountGetAccountBalanceResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getAccountBills(req: AccountGetAccountBillsRequest): Result<AccountGetAccountBillsResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[3]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = AccountGetAccountBillsResponse.fromJson(out)
            Result.success(decoded ?: AccountGetAccountBillsResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getModelCostRules(req: AccountGetModelCostRulesRequest): Result<AccountGetModelCostRulesResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[4]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = AccountGetModelCostRulesResponse.fromJson(out)
            Result.success(decoded ?: AccountGetModelCostRulesResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun pipoAgreementDeductionCallback(req: PipoPipoAgreementDeductionCallbackRequest): Result<PipoPipoAgreementDeductionCallbackResponse> {
        return try {
            val ep = FlowMarketplaceTradeApiContract.endpoints[5]
            val body = req.toJson()
            val out = execute(ep, body)
            val decoded = PipoPipoAgreementDeductionCallbackResponse.fromJson(out)
            Result.success(decoded ?: PipoPipoAgreementDeductionCallbackResponse())
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }
}
