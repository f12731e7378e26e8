package com.elroren.data.commerce

import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicGetTeamSeatPriceRequest
import com.elroren.api.flow_marketplace_trade.SubscriptionPublicPurchaseTeamSeatsRequest
import com.elroren.api.trade.SubscriptionPublicCreateSubscriptionV2Request
import com.elroren.api.trade.SubscriptionPublicIAPCreateSubscriptionRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.SubscriptionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.TeamSeatOrderResult
import com.elroren.domain.commerce.TeamSeatPrice
import java.util.concurrent.CancellationException

/**
 * The team seat methods need planBenefitApi. Subscription orders need only tradeApi.
 */
class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val planBenefitApi: FlowMarketplaceTradeApi? = null,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper
) : CommerceDataSource {

    override suspend fun createSubscriptionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel
    ): Result<SubscriptionOrderResult> = runCatching {
        require(goodsId.isNotBlank()) { "缺少订阅商品 ID" }
        when (channel) {
            SubscriptionPurchaseChannel.NativePay -> {
                val response = tradeApi.publicCreateSubscriptionV2(
                    SubscriptionPublicCreateSubscriptionV2Request(
                        goodsId = goodsId,
                        enableRecurring = true
                    )
                )
                // Checked before reading data, so a server error surfaces with its own message
                // rather than the generic missing-data one.
                apiErrorMapper.ensureSuccess(response.code, response.message)
                val data = response.data ?: error("订阅订单创建失败")
                // Absent server fields become empty strings, never null. Here agreementOrderId is
                // carried as protocolOrderId.
                SubscriptionOrderResult(
                    subscribeId = data.subscribeId.orEmpty(),
                    orderId = data.orderId.orEmpty(),
                    protocolOrderId = data.agreementOrderId.orEmpty(),
                    sdkParams = data.payParams.orEmpty(),
                    appId = data.appId.orEmpty(),
                    merchantId = data.merchantId.orEmpty()
                )
            }
            SubscriptionPurchaseChannel.Iap -> {
                val response = tradeApi.publicIAPCreateSubscription(
                    SubscriptionPublicIAPCreateSubscriptionRequest(
                        goodsId = goodsId,
                        enableAutoRenew = true
                    )
                )
                apiErrorMapper.ensureSuccess(response.code, response.message)
                val data = response.data ?: error("订阅订单创建失败")
                // If iapCommonBizParams is null, every field taken from it becomes an empty
                // string.
                val iapParams = data.iapCommonBizParams
                SubscriptionOrderResult(
                    subscribeId = data.subscribeId.orEmpty(),
                    orderId = data.orderId.orEmpty(),
                    sdkParams = data.sdkParams.orEmpty(),
                    appId = iapParams?.appId.orEmpty(),
                    merchantId = iapParams?.merchantId.orEmpty(),
                    orderNumber = iapParams?.cjTradeNo.orEmpty(),
                    totalAmount = iapParams?.totalAmount.orEmpty(),
                    productId = iapParams?.iapProductId.orEmpty(),
                    uuid = iapParams?.uuid.orEmpty()
                )
            }
        }
    }

    // Cancellation is rethrown; any other failure is returned as a failed Result.
    override suspend fun getTeamSeatPrice(seatCount: Int): Result<TeamSeatPrice> = try {
        // Zero or negative counts fail before any network call.
        require(seatCount >= 1) { "增购席位数不能小于 1" }
        // When no team seat API was supplied, this throw is caught below, so callers get a failed
        // Result rather than a crash.
        val api = planBenefitApi ?: throw IllegalArgumentException("Team seat pricing API is unavailable")
        // The request takes the seat count as a Double, so 3 seats is sent as 3.0.
        val response = api.publicGetTeamSeatPrice(
            SubscriptionPublicGetTeamSeatPriceRequest(seatCount = seatCount.toDouble())
        )
        apiErrorMapper.ensureSuccess(response.code, response.message)
        Result.success(commerceMapper.mapTeamSeatPrice(response.data))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

    // Cancellation is rethrown; any other failure is returned as a failed Result.
    override suspend fun createTeamSeatOrder(
        seatCount: Int,
        enableAutoRenew: Boolean
    ): Result<TeamSeatOrderResult> = try {
        require(seatCount >= 1) { "增购席位数不能小于 1" }
        val api = planBenefitApi ?: throw IllegalArgumentException("Team seat purchase API is unavailable")
        val response = api.publicPurchaseTeamSeats(
            SubscriptionPublicPurchaseTeamSeatsRequest(
                seatCount = seatCount.toDouble(),
                enableAutoRenew = enableAutoRenew
            )
        )
        apiErrorMapper.ensureSuccess(response.code, response.message)
        Result.success(commerceMapper.mapTeamSeatOrder(response.data))
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        Result.failure(e)
    }

}
