package com.elroren.api.flow_marketplace_trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

/**
 * Each method sends its request through the shared execute function and converts the
 * reply into a Result. Cancellation is rethrown rather than wrapped in a failure.
 */
class FlowMarketplaceTradeApiAdapter(
    private val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue
) : FlowMarketplaceTradeApi {

    /**
     * The request is serialized, sent and parsed inside the try, so a failure at any step,
     * including the endpoint lookup, comes back as a failed Result instead of being thrown.
     */
    override suspend fun publicDoudianRedeemConfirm_gIAlu_s(req: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemConfirmRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemConfirmResponse> = try {
      // The position in FlowMarketplaceTradeApiContract.endpoints picks the route, so it has to
      // match that list's order; the wrong index sends the request to another endpoint.
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[107]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      // A reply that fromJson maps to null still counts as success and yields a
      // default-constructed response.
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemConfirmResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemConfirmResponse())
    } catch (e: CancellationException) {
      // This catch has to stay before the Throwable one, or cancellation would be turned into a
      // failed Result and the coroutine would not stop.
      throw e
    } catch (e: Throwable) {
      // Everything else is caught, including Errors, so callers see every non-cancellation problem
      // as a failure.
      kotlin.Result.failure(e)
    }

    override suspend fun publicDoudianRedeemVerifyAccount_gIAlu_s(req: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyAccountRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyAccountResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[108]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyAccountResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyAccountResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    override suspend fun publicDoudianRedeemVerifyOrder_gIAlu_s(req: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyOrderRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyOrderResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[109]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyOrderResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianDoudianRedeemVerifyOrderResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    override suspend fun publicDoudianTopUpCancel_gIAlu_s(req: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpCancelRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpCancelResponse> = try {
      // These indices do not follow the method order: query is 87, cancel 88 and notify 89.
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[88]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpCancelResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpCancelResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    override suspend fun publicDoudianTopUpNotify_gIAlu_s(req: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpNotifyRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpNotifyResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[89]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpNotifyResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpNotifyResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

    override suspend fun publicDoudianTopUpQuery_gIAlu_s(req: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpQueryRequest): kotlin.Result<com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpQueryResponse> = try {
      val endpoint = FlowMarketplaceTradeApiContract.endpoints[87]
      val requestObj = req.toJson()
      val response = execute(endpoint, requestObj)
      kotlin.Result.success(com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpQueryResponse.fromJson(response) ?: com.elroren.api.flow_marketplace_trade.DoudianPublicTopUpQueryResponse())
    } catch (e: CancellationException) {
      throw e
    } catch (e: Throwable) {
      kotlin.Result.failure(e)
    }

}
