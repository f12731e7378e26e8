package com.elroren.data.skill

import com.elroren.api.market_product.MarketplaceCommonPrice
import com.elroren.api.market_product.ProductCommonConsumerPriceInfo
import com.elroren.api.market_product.ProductCommonOpTagType
import com.elroren.api.market_product.ProductCommonProductEntityType
import com.elroren.api.market_product.ProductCommonPurchaseMode
import com.elroren.api.market_product.ProductCommonSkillRecommendCase
import com.elroren.api.market_product.ProductCommonUnitType
import com.elroren.api.market_product.PublicApiGetProductDetailData
import com.elroren.api.market_product.PublicApiProductOpTag
import com.elroren.api.market_product.PublicApiProductSKUGroup
import com.elroren.api.market_product.PublicApiSKUInfo
import com.elroren.api.market_product.PublicApiUserPurchase
import com.elroren.domain.query.DataQueryNamespace
import com.elroren.domain.query.InfiniteData
import com.elroren.domain.query.QueryPolicy
import com.elroren.domain.skill.AgentSkillPage
import com.elroren.domain.skill.AgentSkillSyncPage
import com.elroren.domain.skill.SkillCase
import com.elroren.domain.skill.SkillPaymentMode
import com.elroren.domain.skill.SkillProductReference
import com.elroren.domain.skill.SkillRepository
import com.elroren.domain.skill.SkillStorefront
import kotlin.math.round
import kotlin.time.Duration.Companion.minutes
import kotlin.time.Duration.Companion.seconds

class CozeSkillRepository : SkillRepository {

    private companion object {
        /**
         * All four namespaces share this policy.
         */
        private val AgentSkillsQueryPolicy = QueryPolicy(
            staleTime = 30.seconds,
            cacheTime = 5.minutes,
        )
        private val AgentSkillsQueryNamespace = DataQueryNamespace<AgentSkillPage>(
            key = "tool/skill/agent/skills",
            defaultPolicy = AgentSkillsQueryPolicy,
        )
        private val ThirdPartyAgentSkillsQueryNamespace = DataQueryNamespace<AgentSkillSyncPage>(
            key = "tool/skill/agent/third-party/skills",
            defaultPolicy = AgentSkillsQueryPolicy,
        )
        private val AgentSkillsInfiniteQueryNamespace = DataQueryNamespace<InfiniteData<String?, AgentSkillPage>>(
            key = "tool/skill/agent/skills/infinite",
            defaultPolicy = AgentSkillsQueryPolicy,
        )
        private val ThirdPartyAgentSkillsInfiniteQueryNamespace = DataQueryNamespace<InfiniteData<String?, AgentSkillSyncPage>>(
            key = "tool/skill/agent/third-party/skills/infinite",
            defaultPolicy = AgentSkillsQueryPolicy,
        )

        val agentSkillsQueryPolicy: QueryPolicy
            get() = AgentSkillsQueryPolicy

        val agentSkillsQueryNamespace: DataQueryNamespace<AgentSkillPage>
            get() = AgentSkillsQueryNamespace

        val thirdPartyAgentSkillsQueryNamespace: DataQueryNamespace<AgentSkillSyncPage>
            get() = ThirdPartyAgentSkillsQueryNamespace

        val agentSkillsInfiniteQueryNamespace: DataQueryNamespace<InfiniteData<String?, AgentSkillPage>>
            get() = AgentSkillsInfiniteQueryNamespace

        val thirdPartyAgentSkillsInfiniteQueryNamespace: DataQueryNamespace<InfiniteData<String?, AgentSkillSyncPage>>
            get() = ThirdPartyAgentSkillsInfiniteQueryNamespace
    }

    private fun String.toSkillProductReference(
        productType: ProductCommonProductEntityType?,
    ): SkillProductReference? {
        if (isBlank()) return null
        // Product types other than the two skill types give no reference.
        val storefront = when (productType) {
            ProductCommonProductEntityType.VibeSkill -> SkillStorefront.Personal
            ProductCommonProductEntityType.EnterpriseVibeSkill -> SkillStorefront.Enterprise
            else -> return null
        }
        return SkillProductReference(productId = this, storefront = storefront)
    }

    private fun PublicApiGetProductDetailData.isLimitedFree(): Boolean =
        metaInfo?.isFree == true && productOpTag.hasOpTag(ProductCommonOpTagType.LimitedFree)

    private fun PublicApiProductOpTag?.hasOpTag(tag: ProductCommonOpTagType): Boolean =
        this?.tags.orEmpty().contains(tag)

    private fun supportsQuotaPayment(
        isFree: Boolean?,
        skus: List<PublicApiSKUInfo>,
        skuGroup: PublicApiProductSKUGroup? = null,
    ): Boolean = isFree == false && resolveUsageSkus(skus, skuGroup).isNotEmpty()

    private fun PublicApiUserPurchase?.toSkillPaymentMode(): SkillPaymentMode? =
        when (this?.userPurchaseMode) {
            ProductCommonPurchaseMode.UsageBased -> SkillPaymentMode.Quota
            ProductCommonPurchaseMode.OneTime,
            ProductCommonPurchaseMode.Subscription -> SkillPaymentMode.Subscription
            // With no purchase mode, a present subscriptionInfo still means Subscription. A null
            // purchase gives null.
            null -> if (this?.subscriptionInfo != null) SkillPaymentMode.Subscription else null
        }

    private fun mapCase(item: ProductCommonSkillRecommendCase): SkillCase? {
        val name = item.name.orEmpty()
        // Cases without a name are dropped. The image and task URLs may stay empty.
        if (name.isBlank()) return null
        return SkillCase(
            name = name,
            imageUrl = item.imageUrl.orEmpty(),
            taskUrl = item.taskUrl.orEmpty(),
        )
    }

    private fun formatCount(count: Double): String =
        when {
            // Below ten thousand the fraction is truncated, not rounded.
            count < 10_000.0 -> count.toInt().toString()
            // For example, 12,345 gives "1.2 万" and 150,000,000 gives "1.5 亿". 99,999 rounds up to
            // "10 万".
            count < 100_000_000.0 -> "${trimDecimal(count / 10_000.0)} 万"
            else -> "${trimDecimal(count / 100_000_000.0)} 亿"
        }

    private fun trimDecimal(value: Double): String {
        // Keeps one decimal place and drops a trailing ".0". For example, 3.96 gives "4".
        val rounded = round(value * 10.0) / 10.0
        return if (rounded % 1.0 == 0.0) rounded.toInt().toString() else rounded.toString()
    }

    private fun ensureApiSuccess(code: Double?, message: String?, fallbackMessage: String = "技能数据加载失败") {
        // A null code counts as success and only a nonzero code throws. A blank server message is
        // replaced by the fallback.
        if (code != null && code != 0.0) {
            throw IllegalStateException(message?.takeIf { value -> value.isNotBlank() } ?: fallbackMessage)
        }
    }

    private fun MarketplaceCommonPrice?.formatSkillPrice(): String {
        if (this == null) return ""
        val rawAmount = this.amount?.takeIf { it.isNotBlank() } ?: return ""
        // An amount that is not a number is shown as it is
        val amount = rawAmount.toDoubleOrNull() ?: return rawAmount
        // The amount is an integer string in the smallest unit, scaled by decimalNum. For example,
        // "1990" with decimalNum 2 gives 19.9 and "¥19.90". A null decimalNum means no scaling.
        val displayAmount = amount / pow10(decimalNum?.toInt() ?: 0)
        val symbol = when (currency) {
            "CNY", "RMB" -> "¥"
            null, "" -> ""
            else -> currency.orEmpty()
        }
        return if (symbol.isBlank()) formatTwoDecimals(displayAmount) else "$symbol${formatTwoDecimals(displayAmount)}"
    }

    private fun ProductCommonUnitType?.formatSkillSubscriptionTitle(): String =
        when (this) {
            ProductCommonUnitType.DAY -> "包天"
            ProductCommonUnitType.MONTH -> "包月"
            ProductCommonUnitType.QUARTER -> "包季"
            ProductCommonUnitType.YEAR -> "包年"
            else -> "加载中"
        }

    private fun ProductCommonConsumerPriceInfo?.formatSkillDiscount(): String {
        if (this == null) return ""
        val origin = originPrice.priceAmount()
        val final = finalPrice.priceAmount()
        val discount = finalDiscount
        // A discount is shown only when the origin price is positive, differs from the final
        // price, and finalDiscount is strictly between 0 and 100. finalDiscount/10 gives the 折
        // value, so 85 becomes "8.5折优惠" and 80 becomes "8折优惠".
        return if (origin == null || final == null || discount == null || !(origin > 0.0 && origin != final && discount > 0.0 && discount < 100.0)) {
            ""
        } else {
            "${trimDecimal(discount / 10.0)}折优惠"
        }
    }

    private fun MarketplaceCommonPrice?.priceAmount(): Double? {
        if (this == null) return null
        return amount?.toDoubleOrNull()?.div(pow10(decimalNum?.toInt() ?: 0))
    }

    /**
     * Rounds to whole cents first and formats from the Long, so no stray float digits appear. The
     * sign is split off because Long remainder keeps the sign. For example, 3.14159 becomes 314
     * cents and "3.14", and -1.5 becomes "-1.50".
     */
    private fun formatTwoDecimals(value: Double): String {
        val cents = (kotlin.math.round(value * 100.0)).toLong()
        val sign = if (cents < 0) "-" else ""
        val absolute = kotlin.math.abs(cents)
        return "$sign${absolute / 100}.${(absolute % 100).toString().padStart(2, '0')}"
    }

    private fun pow10(value: Int): Double {
        var result = 1.0
        // A negative exponent is treated as zero and yields 1.0.
        repeat(value.coerceAtLeast(0)) { result *= 10.0 }
        return result
    }
}
