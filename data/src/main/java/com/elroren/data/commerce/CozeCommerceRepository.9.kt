package com.elroren.data.commerce

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.PublicApiGetGlobalProductRequest
import com.elroren.api.trade.CommonChargeScene
import com.elroren.api.trade.MarketplaceCommonCozeAccountType
import com.elroren.api.trade.OrderPublicCreateChargeOrderRequest
import com.elroren.api.trade.OrderPublicIAPCreateChargeOrderRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.CreditChargeAccountScope
import com.elroren.domain.commerce.CreditChargeOrderResult
import com.elroren.domain.commerce.StorageExpansionPeriod
import com.elroren.domain.commerce.StorageExpansionProduct
import com.elroren.domain.commerce.StorageExpansionSku
import com.elroren.domain.commerce.SubscriptionPurchaseChannel
import java.util.concurrent.CancellationException

/**
 * Builds credit charge orders and reads the storage expansion product, returning failures as a
 * Result instead of throwing.
 */
class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val marketProductApi: MarketProductApi?,
    private val apiErrorMapper: ApiErrorMapper,
) : CommerceDataSource {
    override suspend fun createCreditChargeOrder(
        goodsId: String,
        channel: SubscriptionPurchaseChannel,
        accountScope: CreditChargeAccountScope,
    ): Result<CreditChargeOrderResult> {
        // Cancellation is rethrown; every other failure becomes a failed Result.
        return try {
            // A blank goodsId fails before any request is made.
            require(goodsId.isNotBlank()) { "积分商品 ID 异常" }
            val normalizedAccountScope = when (accountScope) {
                CreditChargeAccountScope.Personal -> {
                    // Personal orders send no account ID.
                    MarketplaceCommonCozeAccountType.Personal to null
                }
                is CreditChargeAccountScope.Organization -> {
                    // The trimmed ID is both validated and sent, so surrounding whitespace never
                    // reaches the request.
                    val enterpriseId = accountScope.enterpriseId.trim()
                    require(enterpriseId.isNotBlank()) { "Enterprise credit charge order requires enterprise ID" }
                    MarketplaceCommonCozeAccountType.Organization to enterpriseId
                }
            }
            val (accountType, cozeAccountId) = normalizedAccountScope
            val result = when (channel) {
                SubscriptionPurchaseChannel.NativePay -> {
                    val response = tradeApi.publicCreateChargeOrder(
                        OrderPublicCreateChargeOrderRequest(
                            productId = goodsId,
                            quantity = 1.0,
                            chargeScene = CommonChargeScene.ResourcePoint,
                            accountType = accountType,
                            cozeAccountId = cozeAccountId,
                        ),
                    ).getOrThrow()
                    // The response code is checked before data is read, so a server error is not
                    // reported as the generic failure message.
                    apiErrorMapper.ensureSuccess(response.code, response.message)
                    val data = response.data ?: error("积分订单创建失败")
                    // Only a missing data block fails; missing fields inside it become empty
                    // strings.
                    CreditChargeOrderResult(
                        orderId = data.orderId.orEmpty(),
                        payParams = data.payParams.orEmpty(),
                        appId = data.appId.orEmpty(),
                        merchantId = data.merchantId.orEmpty(),
                    )
                }

                SubscriptionPurchaseChannel.Iap -> {
                    val response = tradeApi.publicIAPCreateChargeOrder(
                        OrderPublicIAPCreateChargeOrderRequest(
                            productId = goodsId,
                            quantity = 1.0,
                            chargeScene = CommonChargeScene.ResourcePoint,
                            accountType = accountType,
                            cozeAccountId = cozeAccountId,
                        ),
                    ).getOrThrow()
                    apiErrorMapper.ensureSuccess(response.code, response.message)
                    // The IAP payload is nested under commonData; a missing response.data or
                    // commonData fails the same way.
                    val data = response.data?.commonData ?: error("积分订单创建失败")
                    // iapCommonBizParams may be absent, and then all six IAP fields become empty
                    // strings.
                    val iapParams = data.iapCommonBizParams
                    CreditChargeOrderResult(
                        orderId = data.orderId.orEmpty(),
                        payParams = data.iapSdkParams.orEmpty(),
                        appId = iapParams?.appId.orEmpty(),
                        merchantId = iapParams?.merchantId.orEmpty(),
                        cjTradeNo = iapParams?.cjTradeNo.orEmpty(),
                        totalAmount = iapParams?.totalAmount.orEmpty(),
                        iapProductId = iapParams?.iapProductId.orEmpty(),
                        uuid = iapParams?.uuid.orEmpty(),
                    )
                }
            }
            Result.success(result)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }
    }

    override suspend fun getStorageExpansionProduct(): Result<StorageExpansionProduct> {
        return runCatching {
            // Runs before the API lookup, so no request is sent if it throws.
            requirePersonalStorageExpansionAccount()
            // Without a market product API this returns a failed Result rather than throwing.
            val api = marketProductApi ?: error("云盘扩容商品接口未接入")
            val response = api.publicGetGlobalProductDetailV2(
                PublicApiGetGlobalProductRequest(
                    productEntityType = ProductCommonProductEntityType.CloudDriveCapacityExpansion,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            // A null data block does not fail; it yields a product with empty strings, no limited
            // discount and no SKUs.
            val data = response.data
            // SKUs that mapStorageExpansionSku maps to null are dropped. Yearly SKUs come first,
            // then skuId ascending within each group, e.g. (Month "b", Year "c", Month "a")
            // becomes c, a, b.
            StorageExpansionProduct(
                productId = data?.metaInfo?.productId.orEmpty(),
                name = data?.metaInfo?.name.orEmpty(),
                description = data?.metaInfo?.description.orEmpty(),
                hasLimitedDiscount = data?.opTags.orEmpty().contains(ProductCommonOpTagType.LimitedDiscount),
                skus = data?.skuGroup?.nonRenewSkus
                    .orEmpty()
                    .mapNotNull { mapStorageExpansionSku(it) }
                    .sortedWith(
                        compareBy<StorageExpansionSku>(
                            { if (it.period == StorageExpansionPeriod.Year) 0 else 1 },
                            { it.skuId },
                        ),
                    ),
            )
        }
    }

}
