package com.elroren.data.commerce

import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.PublicApiGetGlobalProductRequest
import com.elroren.api.trade.CommonBenefitType
import com.elroren.api.trade.CommonCozeAccountType
import com.elroren.api.trade.SecurityGetTradeConfRequest
import com.elroren.api.trade.SecurityTradeConfKey
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionDetailV2Request
import com.elroren.api.trade.SubscriptionPublicGetSubscriptionPreviewInfoRequest
import com.elroren.api.trade.TradeApi
import com.elroren.data.common.ApiErrorMapper
import com.elroren.domain.commerce.AgentCreationQuota
import com.elroren.domain.commerce.CreditTopUpSku
import com.elroren.domain.commerce.PaymentRetentionConfig
import com.elroren.domain.commerce.SubscriptionChangePreview
import java.util.concurrent.CancellationException

/** 交易接口适配层：把接口 DTO 映射为业务 DTO，并统一校验返回码。 */
class CozeCommerceRepository(
    private val tradeApi: TradeApi,
    private val marketProductApi: MarketProductApi?,
    private val commerceMapper: CommerceMapper,
    private val apiErrorMapper: ApiErrorMapper,
) : CommerceDataSource {

    private suspend fun getSubscriptionPreview(
        goodsId: String,
        accountType: CommonCozeAccountType,
        allowEmptyGoodsId: Boolean,
        enableUpgradeRefundDecision: Boolean?,
    ): Result<SubscriptionChangePreview> = runCatching {
        // Whitespace-only IDs are always rejected. An exactly empty ID passes only when
        // allowEmptyGoodsId is true, so "" may pass but " " never does.
        require(goodsId.isNotBlank() || (allowEmptyGoodsId && goodsId.isEmpty())) {
            "订阅商品 ID 异常"
        }
        // A non-blank goods ID must be numeric
        require(goodsId.isBlank() || goodsId.toLongOrNull() != null) { "订阅商品 ID 异常" }
        val response = tradeApi.publicGetSubscriptionPreviewInfo(
            SubscriptionPublicGetSubscriptionPreviewInfoRequest(
                goodsId,
                accountType,
                enableUpgradeRefundDecision = enableUpgradeRefundDecision,
            ),
        ).getOrThrow()
        // The return code is checked before data is read, so an error response is not mapped as a
        // preview.
        apiErrorMapper.ensureSuccess(response.code, response.message)
        // A successful code with null data is still a failure.
        response.data?.let(commerceMapper::mapSubscriptionChangePreview)
            ?: error("套餐变更预览失败")
    }

    override suspend fun getPaymentRetentionConfig(skuId: String): Result<PaymentRetentionConfig?> =
        try {
            require(skuId.isNotBlank()) { "订阅商品 ID 为空" }
            val response = tradeApi.getTradeConf(
                SecurityGetTradeConfRequest(
                    tradeConfTypes = listOf("cancel_pay"),
                    securityTradeConfKey = SecurityTradeConfKey.RetentionPopup,
                    skuId = skuId,
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)
            val retentionPopup = response.data?.retentionPopup

            // A missing popup yields success with null, not a failure. Missing text fields become
            // empty strings.
            Result.success(
                retentionPopup?.let { popup ->
                    PaymentRetentionConfig(
                        title = popup.title.orEmpty(),
                        subtitle = popup.subtitle.orEmpty(),
                        subtitleIcon = popup.subtitleIcon.orEmpty(),
                        benefitItems = popup.benefitList.orEmpty(),
                        confirmText = popup.confirmButtonText.orEmpty(),
                        cancelText = popup.cancelButtonText.orEmpty(),
                    )
                },
            )
        } catch (e: CancellationException) {
            // Cancellation is rethrown rather than wrapped, so a cancelled coroutine stops instead
            // of reporting an ordinary failure.
            throw e
        } catch (e: Throwable) {
            Result.failure(e)
        }

    override suspend fun getCreditTopUpSkus(): Result<List<CreditTopUpSku>> = runCatching {
        // A missing product API becomes a failed Result instead of an exception to the caller.
        val productApi = marketProductApi ?: error("积分商品接口未接入")
        val productRequest = PublicApiGetGlobalProductRequest(
            productEntityType = ProductCommonProductEntityType.MsgCredit,
        )
        val response = productApi.publicGetGlobalProductDetail(productRequest).getOrThrow()
        apiErrorMapper.ensureSuccess(response.code, response.message)

        // A null or missing SKU list gives an empty success. SKUs the mapper rejects or that have
        // a blank goods ID are dropped.
        response.data?.skus.orEmpty()
            .mapNotNull(commerceMapper::mapCreditTopUpSku)
            .filter { sku -> sku.goodsId.isNotBlank() }
    }

    override suspend fun getAgentCreationQuota(userId: String): Result<AgentCreationQuota> =
        runCatching {
            val account = benefitAccount()
            val response = tradeApi.publicGetSubscriptionDetailV2(
                SubscriptionPublicGetSubscriptionDetailV2Request(
                    SUBSCRIPTION_BENEFIT_TYPES,
                    account.optionalAccountId,
                    account.accountType,
                    true,
                    account.enterpriseId.takeIf { it.isNotBlank() },
                ),
            ).getOrThrow()
            apiErrorMapper.ensureSuccess(response.code, response.message)

            // Missing data leaves an empty list, and both quotas are then derived from it.
            val benefitTypeInfos = response.data?.benefitTypeInfos.orEmpty()

            AgentCreationQuota(
                maxWebAgentCount = benefitTypeInfos.agentQuotaOrForbidden(
                    CommonBenefitType.CloudAgentCount,
                ),
                maxLocalAgentCount = benefitTypeInfos.agentQuotaOrForbidden(
                    CommonBenefitType.LocalAgentCount,
                ),
            )
        }
}
