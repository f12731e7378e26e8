package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import java.util.concurrent.CancellationException

// Suspending adapter methods that call the Doudian redeem and top-up endpoints through
// execute, decode each response, and return it wrapped in a Result. Cancellation is
// rethrown; any other failure becomes a failed Result.
class TradeApiAdapter(
    private val execute: suspend (
        endpoint: BamEndpoint,
        body: BamValue.ObjectValue,
    ) -> BamValue.ObjectValue
) : TradeApi {

    /**
     * runCatching also catches CancellationException. onFailure rethrows it, so cancelling the
     * caller's coroutine still propagates instead of becoming a failed Result. Every method below
     * follows this pattern.
     */
    override suspend fun publicDoudianRedeemConfirm(
        req: DoudianDoudianRedeemConfirmRequest,
    ): Result<DoudianDoudianRedeemConfirmResponse> = runCatching {
        // The index selects the endpoint by its position in TradeApiContract.endpoints. An
        // out-of-range index throws inside runCatching and comes back as a failed Result.
        val raw = execute(
            TradeApiContract.endpoints[107],
            req.toJson(),
        )
        // When fromJson yields null, the call still succeeds with a default-constructed response.
        // The Result alone cannot tell an undecodable body from an empty one.
        DoudianDoudianRedeemConfirmResponse.fromJson(raw) ?: DoudianDoudianRedeemConfirmResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDoudianRedeemVerifyAccount(
        req: DoudianDoudianRedeemVerifyAccountRequest,
    ): Result<DoudianDoudianRedeemVerifyAccountResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[108],
            req.toJson(),
        )
        DoudianDoudianRedeemVerifyAccountResponse.fromJson(raw) ?: DoudianDoudianRedeemVerifyAccountResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDoudianRedeemVerifyOrder(
        req: DoudianDoudianRedeemVerifyOrderRequest,
    ): Result<DoudianDoudianRedeemVerifyOrderResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[109],
            req.toJson(),
        )
        DoudianDoudianRedeemVerifyOrderResponse.fromJson(raw) ?: DoudianDoudianRedeemVerifyOrderResponse()
    }.onFailure { if (it is CancellationException) throw it }

    /**
     * The top-up indices do not follow method order: query is 87, cancel is 88 and notify is 89.
     */
    override suspend fun publicDoudianTopUpCancel(
        req: DoudianPublicTopUpCancelRequest,
    ): Result<DoudianPublicTopUpCancelResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[88],
            req.toJson(),
        )
        DoudianPublicTopUpCancelResponse.fromJson(raw) ?: DoudianPublicTopUpCancelResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDoudianTopUpNotify(
        req: DoudianPublicTopUpNotifyRequest,
    ): Result<DoudianPublicTopUpNotifyResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[89],
            req.toJson(),
        )
        DoudianPublicTopUpNotifyResponse.fromJson(raw) ?: DoudianPublicTopUpNotifyResponse()
    }.onFailure { if (it is CancellationException) throw it }

    override suspend fun publicDoudianTopUpQuery(
        req: DoudianPublicTopUpQueryRequest,
    ): Result<DoudianPublicTopUpQueryResponse> = runCatching {
        val raw = execute(
            TradeApiContract.endpoints[87],
            req.toJson(),
        )
        DoudianPublicTopUpQueryResponse.fromJson(raw) ?: DoudianPublicTopUpQueryResponse()
    }.onFailure { if (it is CancellationException) throw it }

}
