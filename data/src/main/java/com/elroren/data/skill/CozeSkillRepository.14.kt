package com.elroren.data.skill

import com.elroren.api.trade.CommonIAPCommonBizParams
import com.elroren.api.trade.CommonPayStatus
import com.elroren.api.trade.CommonScene
import com.elroren.api.trade.OrderGetTradeOrderRequest
import com.elroren.api.trade.OrderPublicEscrowPlaceOrderRequest
import com.elroren.api.trade.OrderPublicIAPEscrowPlaceOrderRequest
import com.elroren.api.trade.TradeApi
import com.elroren.domain.skill.SkillPurchaseChannel
import com.elroren.domain.skill.SkillPurchaseOrderResult
import com.elroren.domain.skill.SkillPurchaseOrderStatus
import com.elroren.domain.skill.SkillRepository
import kotlin.Result

class CozeSkillRepository(
  private val tradeApi: TradeApi,
) : SkillRepository {
  // Order id -> product id, so the product's caches can be dropped once the order is paid.
  private val pendingPurchaseProductIds = mutableMapOf<String, String>()

  /**
   * Every failure, including validation and API errors, comes back as a failed Result, and no
   * pending entry is recorded.
   */
  override suspend fun createSkillPurchaseOrder(
    productId: String,
    skuId: String,
    channel: SkillPurchaseChannel,
  ): Result<SkillPurchaseOrderResult> = runCatching {
    require(productId.isNotBlank()) { "技能商品异常" }
    require(skuId.isNotBlank()) { "购买方案异常" }
    val appProductId = requireNumericId(productId, "技能商品")
    val appSkuId = requireNumericId(skuId, "购买方案")
    // Checked before any order is placed.
    requireProductListed(appProductId, "技能已被下架，无法购买")
    val result = when (channel) {
      SkillPurchaseChannel.NativePay -> {
        // Each order buys exactly one unit of the SKU.
        val response = tradeApi.publicEscrowPlaceOrder(
          request = OrderPublicEscrowPlaceOrderRequest(
            skuId = appSkuId,
            qty = 1.0,
            scene = CommonScene.SkillSubscription,
            appProductId = appProductId,
          ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        val data = response.data ?: error("订单状态异常")
        val orderId = data.orderId.orEmpty()
        // A blank order id counts as failure, because the id keys the pending map and later status
        // polls.
        if (orderId.isBlank()) error("订单状态异常")
        // Only orderId is mandatory; absent pay fields become empty strings.
        SkillPurchaseOrderResult(
          orderId = orderId,
          payParam = data.payParams.orEmpty(),
          appId = data.appId.orEmpty(),
          paymentMerchantId = data.merchantId.orEmpty(),
        )
      }

      SkillPurchaseChannel.Iap -> {
        val response = tradeApi.publicIAPEscrowPlaceOrder(
          request = OrderPublicIAPEscrowPlaceOrderRequest(
            skuId = appSkuId,
            qty = 1.0,
            scene = CommonScene.SkillSubscription,
            appProductId = appProductId,
          ),
        ).getOrThrow()
        ensureApiSuccess(response.code, response.message)
        val common = response.data?.commonData ?: error("订单状态异常")
        val params: CommonIAPCommonBizParams? = common.iapCommonBizParams
        val orderId = common.orderId.orEmpty()
        if (orderId.isBlank()) error("订单状态异常")
        SkillPurchaseOrderResult(
          orderId = orderId,
          payParam = common.iapSdkParams.orEmpty(),
          appId = params?.appId.orEmpty(),
          paymentMerchantId = params?.merchantId.orEmpty(),
          cjTradeNo = params?.cjTradeNo.orEmpty(),
          totalAmount = params?.totalAmount.orEmpty(),
          iapProductId = params?.iapProductId.orEmpty(),
          newBindId = params?.uuid.orEmpty(),
        )
      }
    }
    // Returned so onSuccess can record the order id.
    result
  }.onSuccess { result ->
    pendingPurchaseProductIds[result.orderId] = productId
  }

  override suspend fun getSkillPurchaseOrderStatus(
    orderId: String,
  ): Result<SkillPurchaseOrderStatus> = runCatching {
    require(orderId.isNotBlank()) { "订单编号为空" }
    val response = tradeApi.getTradeOrder(
      request = OrderGetTradeOrderRequest(
        orderId = orderId,
        needPayParams = true,
      ),
    ).getOrThrow()
    ensureApiSuccess(response.code, response.message)
    when (response.data?.payStatus) {
      CommonPayStatus.Pending -> SkillPurchaseOrderStatus.Pending
      CommonPayStatus.Success -> SkillPurchaseOrderStatus.Success
      CommonPayStatus.Closed -> SkillPurchaseOrderStatus.Closed
      // Missing data or status maps to Unknown instead of failing the Result.
      null -> SkillPurchaseOrderStatus.Unknown
    }
  }.onSuccess { status ->
    when (status) {
      SkillPurchaseOrderStatus.Success -> {
        // Removing the entry means caches are dropped once per order; later Success polls find
        // nothing. Orders not created through this instance never trigger invalidation.
        val productId = pendingPurchaseProductIds.remove(orderId)
        if (productId != null) {
          invalidateProductDetail(productId)
          invalidateSkillLists()
        }
      }
      // Closed orders are forgotten so the map does not grow; Pending and Unknown keep their entry
      // for later polls.
      SkillPurchaseOrderStatus.Closed -> pendingPurchaseProductIds.remove(orderId)
      else -> Unit
    }
  }
}
