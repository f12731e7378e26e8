/*
 * Holds one subscription plan tier's display data: prices and discount texts as ready-made
 * strings, optional discount percentages, and its SKUs and rights. Three derived flags tell
 * whether any SKU of a given plan type is marked recommended.
 */
package com.elroren.domain.commerce

data class SubscriptionPlanOption(
    val level: Int,
    val name: String,
    val remark: String = "",
    val packageTag: String = "",
    val monthlyPrice: String = "",
    val monthlyOriginalPrice: String = "",
    val monthlyNextPrice: String = "",
    val annualPrice: String = "",
    val annualOriginalPrice: String = "",
    val annualPerMonthPrice: String = "",
    val singlePrice: String = "",
    val annualDiscountPercent: Double? = null,
    val monthlyFirstMonthDiscountPercent: Double? = null,
    val annualDiscountText: String = "",
    val monthlyDiscountText: String = "",
    val packageAmount: String = "",
    val supportBuyExtra: Boolean = false,
    val compareTag: String = "",
    val skus: List<SubscriptionSku> = emptyList(),
    val rights: List<SubscriptionPlanRight> = emptyList(),
    val matrixRights: List<SubscriptionPlanMatrixRight> = emptyList()
) {
    /**
     * Recomputed from skus on every read rather than stored, so copies with new skus stay
     * consistent; false when skus is empty.
     */
    val monthlyRecommended: Boolean
        get() = skus.any { it.planType == SubscriptionPlanType.Monthly && it.recommended }

    val annualRecommended: Boolean
        get() = skus.any { it.planType == SubscriptionPlanType.Annual && it.recommended }

    /**
     * Several flags can be true at once if recommended SKUs of different types exist.
     */
    val singleRecommended: Boolean
        get() = skus.any { it.planType == SubscriptionPlanType.Single && it.recommended }
}
