package com.elroren.data.commerce

import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.CommonChargeScene
import com.elroren.api.trade.CommonPayStatus
import com.elroren.api.trade.OrderGetTradeOrderRequest
import com.elroren.api.trade.OrderPublicCreateChargeOrderRequest
import com.elroren.api.trade.OrderPublicIAPCreateChargeOrderRequest
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.StorageExpansionOrderResult
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import com.elroren.domain.commerce.SubscriptionPurchaseOrderStatus

/**
 * Every method wraps its work in runCatching, so validation errors and response-code checks
 * surface as Result failures instead of exceptions.
 */
class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val apiErrorMapper: ApiErrorMapper,
) : CommerceDataSource {
    override suspend fun getStorageExpansionCapacityMb(): Result<Double> = runCatching {
        val resolver = requirePersonalStorageExpansionAccount()
        val response = tradeApi.publicGetSubscriptionDetailV2(
            SubscriptionPublicGetSubscriptionDetailV2Request(
                benefitTypes = listOf(CommonBenefitType.StorageExpandCapacity),
                accountId = resolver.optionalAccountId,
                accountType = resolver.accountType,
                enterpriseId = resolver.enterpriseId.takeIf { it.isNotBlank() },
                projectId = true,
            ),
        )
        // The code is checked before data is read, so an error response is not mistaken for zero
        // capacity.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // Only a finite, non-negative total counts; anything else falls back to 0.
        response.data?.benefitTypeInfos
            ?.get(CommonBenefitType.StorageExpandCapacity)
            ?.total
            ?.takeIf { it.isFinite() && it >= 0.0 }
            ?: 0.0
    }

    override suspend fun createStorageExpansionOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
    ): Result<StorageExpansionOrderResult> = runCatching {
        val resolver = requirePersonalStorageExpansionAccount()
        // A blank goods ID fails before any order request is sent, but only after the account
        // check above.
        val normalizedGoodsId = goodsId.takeIf { it.isNotBlank() }
            ?: throw IllegalArgumentException("云盘扩容商品 ID 异常")
        when (channel) {
            SubscriptionPurchaseChannel.NativePay -> {
                val response = tradeApi.publicCreateChargeOrder(
                    OrderPublicCreateChargeOrderRequest(
                        goodsId = normalizedGoodsId,
                        activityId = 1.0,
                        chargeScene = CommonChargeScene.StorageExpand,
                        accountType = resolver.accountType.toMarketplaceAccountType(),
                    ),
                )
                apiErrorMapper.ensureSuccess(response.code, response.message)
                val data = response.data ?: error("云盘扩容订单创建失败")
                // require throws IllegalArgumentException, which runCatching turns into a failed
                // Result. Because of that check, the orEmpty calls below never actually substitute
                // an empty string.
                require(
                    !data.orderId.isNullOrBlank() &&
                        !data.payParams.isNullOrBlank() &&
                        !data.appId.isNullOrBlank() &&
                        !data.merchantId.isNullOrBlank(),
                ) {
                    "云盘扩容订单缺少支付参数"
                }
                StorageExpansionOrderResult(
                    orderId = data.orderId.orEmpty(),
                    payParams = data.payParams.orEmpty(),
                    appId = data.appId.orEmpty(),
                    merchantId = data.merchantId.orEmpty(),
                )
            }

            SubscriptionPurchaseChannel.Iap -> {
                val response = tradeApi.publicIAPCreateChargeOrder(
                    OrderPublicIAPCreateChargeOrderRequest(
                        goodsId = normalizedGoodsId,
                        activityId = 1.0,
                        chargeScene = CommonChargeScene.StorageExpand,
                        accountType = resolver.accountType.toMarketplaceAccountType(),
                    ),
                )
                apiErrorMapper.ensureSuccess(response.code, response.message)
                // The IAP payload sits under commonData; a missing data or commonData level fails
                // the call.
                val data = response.data?.commonData ?: error("云盘扩容订单创建失败")
                val iapBizParams = data.iapCommonBizParams
                // Only order ID, SDK params and product ID are enforced here. The app ID, merchant
                // ID, trade number, amount and session ID may come back as empty strings.
                require(
                    !data.orderId.isNullOrBlank() &&
                        !data.iapSdkParams.isNullOrBlank() &&
                        !iapBizParams?.iapProductId.isNullOrBlank(),
                ) {
                    "云盘扩容订单缺少 IAP 参数"
                }
                StorageExpansionOrderResult(
                    orderId = data.orderId.orEmpty(),
                    payParams = data.iapSdkParams.orEmpty(),
                    appId = iapBizParams?.appId.orEmpty(),
                    merchantId = iapBizParams?.merchantId.orEmpty(),
                    cjTradeNo = iapBizParams?.cjTradeNo.orEmpty(),
                    totalAmount = iapBizParams?.totalAmount.orEmpty(),
                    iapProductId = iapBizParams?.iapProductId.orEmpty(),
                    sessionId = iapBizParams?.uuid.orEmpty(),
                )
            }
        }
    }

    override suspend fun getSubscriptionOrderStatus(orderId: String): Result<SubscriptionPurchaseOrderStatus> = runCatching {
        require(orderId.isNotBlank()) {
            "订单编号为空"
        }
        val response = tradeApi.getTradeOrder(
            OrderGetTradeOrderRequest(
                id = orderId,
                projectId = true,
            ),
        )
        apiErrorMapper.ensureSuccess(response.code, response.message)

        // A missing data object or pay status is reported as Unknown rather than as a failure, so
        // callers polling an order keep a result they can retry on.
        when (response.data?.payStatus) {
            CommonPayStatus.Pending -> SubscriptionPurchaseOrderStatus.Pending
            CommonPayStatus.Success -> SubscriptionPurchaseOrderStatus.Success
            CommonPayStatus.Closed -> SubscriptionPurchaseOrderStatus.Closed
            null -> SubscriptionPurchaseOrderStatus.Unknown
        }
    }

}
