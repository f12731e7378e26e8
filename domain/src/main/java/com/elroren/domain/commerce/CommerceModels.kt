package com.elroren.domain.commerce

const val RedeemDiagnosticEventName = "coze_commerce_redeem_diagnostic"

const val RedeemDiagnosticSourceSettings = "settings_redeem"

/** Seat limit value that marks a team plan with unlimited seats. */
const val TEAM_SEAT_UNLIMITED_LIMIT = -1L

/** Plan levels on which a root user may buy extra points. */
val POINTS_BUY_ALLOWED_LEVELS = setOf(114, 116, 118)

/** Default drive commerce copy; each field can be overridden by key. */
data class DriveCommerceText(
    val fullDialogTitle: String = "\u7a7a\u95f4\u5df2\u6ee1",
    val fullRootDescription: String =
        "\u4e2a\u4eba\u4e91\u76d8\u7a7a\u95f4\u5df2\u6ee1\uff0c\u65e0\u6cd5\u7ee7\u7eed\u4e0a\u4f20\u6216\u521b\u5efa\uff0c " +
            "\u6e05\u7406\u4f60\u7684\u4e91\u76d8\u540e\u5373\u53ef\u7ee7\u7eed\u3002",
    val fullMemberDescription: String =
        "\u4e2a\u4eba\u4e91\u76d8\u7a7a\u95f4\u5df2\u6ee1\uff0c\u65e0\u6cd5\u7ee7\u7eed\u4e0a\u4f20\u6216\u521b\u5efa\uff0c " +
            "\u5347\u7ea7\u7248\u672c\u6216\u6269\u5bb9\u4e91\u76d8\u540e\u5373\u53ef\u7ee7\u7eed\u3002",
    val capacityLimitDescription: String =
        "\u4e91\u76d8\u6700\u54043TB\u5bb9\u91cf\uff0c\u4f60\u7684\u7a7a\u95f4\u5df2\u63a5\u8fd1 \${planLimitLabel}\uff0c\u8bf7\u6e05\u7406\u4f60\u7684\u4e91\u76d8\u540e\u518d\u7ee7\u7eed\u64cd\u4f5c\u3002",
    val continueUpload: String = "\u7ee7\u7eed\u4e0a\u4f20",
    val continueCreate: String = "\u7ee7\u7eed\u521b\u5efa",
    val limitedUseSuffix: String = " \u9650\u65f6\u4f18\u60e0",
    val purchaseDialogTitle: String = "\u8d2d\u4e70\u4e91\u76d8\u5bb9\u91cf",
    val purchaseDialogClose: String = "\u5173\u95ed\u8d2d\u4e70\u5f39\u7a97",
    val purchaseYearly: String = "\u5e74\u4ed8",
    val purchaseMonthly: String = "\u6708\u4ed8",
    val selectCapacity: String = "\u9009\u62e9\u5bb9\u91cf",
    val limitedDiscount: String = "\u9650\u65f6\u4f18\u60e0",
    val noPurchasableSku: String = "\u6682\u65e0\u53ef\u8d2d\u4e70\u5957\u9910",
    val availableFromPlan: String = "\${planLabel}\u53ef\u6269\u5bb9",
    val fallbackPlan: String = "\u5f53\u524d\u8425\u9500\u6863\u4f4d",
    val payPrice: String = "\u591a\u4ed8 \u00a5${'$'}{price}",
    val accountCannotPurchase: String =
        "\u5f53\u524d\u8d26\u53f7\u6709\u5f00\u53d1\u7248\u4fe1\u606f\uff0c\u4e0d\u652f\u6301\u8d2d\u4e70\u5957\u9910",
    val productLoadFailed: String =
        "\u5f53\u524d\u5957\u9910\u4f9b\u9700\u5df2\u53d8\u66f4\uff0c\u8bf7\u91cd\u8bd5\u6216\u8054\u7cfb\u6211\u4eec\u5904\u7406\u3002",
    val noCapacityOptions: String = "\u6682\u65e0\u53ef\u6269\u5bb9\u65b9\u6848",
    val paymentAgreementPrefix: String = "\u652f\u4ed8\u5373\u4ee3\u8868\u4f60\u540c\u610f",
    val paymentAgreement: String = "\u8ba2\u9605\u6743\u76ca\u534f\u8bae",
    val capacityExpiryNote: String = "\u6269\u5bb9\u5bb9\u91cf\u7684 \u6709\u6548\u671f \u4e0e\u5f53\u524d\u5957\u9910\u4e00\u81f4",
    val recommended: String = "\u63a8\u8350",
    val capacityTotal: String = "\u4e91\u76d8\u5bb9\u91cf",
    val capacityExpanded: String = "\u5df2\u6269\u5bb9",
    val capacityUsed: String = "\u5df2\u4f7f\u7528",
    val expansionProcessing: String = "\u5f53\u524d\u5b58\u5728\u6269\u5bb9\u8ba2\u5355\u6b63\u5728\u5904\u7406\uff0c\u8bf7\u7a0d\u540e\u518d\u8bd5\u3002",
)

/** First higher available level whose known capacity covers the current usage plus the required addition. */
internal fun resolveStorageCapacityLimitUpgradeLevel(
    currentLevel: Int,
    availableLevels: List<Int>,
    currentCapacity: Double?,
    requiredAddCount: Double,
    plans: List<StorageCapacityLimitPlan>,
): Int? {
    // An infinite current capacity cannot be exceeded by any plan, so no upgrade level is
    // returned.
    if (currentCapacity == Double.POSITIVE_INFINITY) return null

    // Unknown current capacity counts as zero, and a negative addition is clamped to zero. With
    // current 2.0 and addition 1.5, the required capacity is 3.5.
    val requiredCapacity = (currentCapacity ?: 0.0) + requiredAddCount.coerceAtLeast(0.0)
    // If several plans share a level, the last one wins.
    val capacityByLevel = plans
        .associate { plan -> plan.level to plan.capacity }

    // Duplicate levels are dropped, but the levels are checked in the given order, not sorted. The
    // first level above currentLevel that fits wins. For example, with current level 114 and plans
    // 116 at 3.0 and 118 at 4.0, a requirement of 3.5 picks 118.
    return availableLevels
        .distinct()
        .filter { level -> level > currentLevel }
        .firstOrNull { level ->
            val capacity = capacityByLevel[level]
                ?.takeIf { value -> !value.isNaN() && value != Double.NEGATIVE_INFINITY }
                ?: return@firstOrNull false
            // Levels with no plan, or with a NaN or negative-infinite capacity, are skipped. When
            // the current capacity is known, a match must also be strictly larger than it. So with
            // a zero addition, a plan equal to the current capacity is rejected.
            capacity >= requiredCapacity && (currentCapacity == null || capacity > currentCapacity)
        }
}

/**
 * A null map acts as empty. A missing key keeps its default, but a key that is present overrides
 * the default even when its value is empty.
 */
internal fun resolveDriveCommerceText(overrides: Map<String, String>?): DriveCommerceText {
    val values = overrides.orEmpty()
    val defaults = DriveCommerceText()
    fun pick(key: String, default: String) = values[key] ?: default
    return DriveCommerceText(
        fullDialogTitle = pick("full_dialog_title", defaults.fullDialogTitle),
        fullRootDescription = pick("full_root_description", defaults.fullRootDescription),
        fullMemberDescription = pick("full_member_description", defaults.fullMemberDescription),
        capacityLimitDescription = pick("capacity_limit_description", defaults.capacityLimitDescription),
        continueUpload = pick("continue_upload", defaults.continueUpload),
        continueCreate = pick("continue_create", defaults.continueCreate),
        limitedUseSuffix = pick("limited_use_suffix", defaults.limitedUseSuffix),
        purchaseDialogTitle = pick("purchase_dialog_title", defaults.purchaseDialogTitle),
        purchaseDialogClose = pick("purchase_dialog_close", defaults.purchaseDialogClose),
        purchaseYearly = pick("purchase_yearly", defaults.purchaseYearly),
        purchaseMonthly = pick("purchase_monthly", defaults.purchaseMonthly),
        selectCapacity = pick("select_capacity", defaults.selectCapacity),
        limitedDiscount = pick("limited_discount", defaults.limitedDiscount),
        noPurchasableSku = pick("no_purchasable_sku", defaults.noPurchasableSku),
        availableFromPlan = pick("available_from_plan", defaults.availableFromPlan),
        fallbackPlan = pick("fallback_plan", defaults.fallbackPlan),
        payPrice = pick("pay_price", defaults.payPrice),
        accountCannotPurchase = pick("account_cannot_purchase", defaults.accountCannotPurchase),
        productLoadFailed = pick("product_load_failed", defaults.productLoadFailed),
        noCapacityOptions = pick("no_capacity_options", defaults.noCapacityOptions),
        paymentAgreementPrefix = pick("payment_agreement_prefix", defaults.paymentAgreementPrefix),
        paymentAgreement = pick("payment_agreement", defaults.paymentAgreement),
        capacityExpiryNote = pick("capacity_expiry_note", defaults.capacityExpiryNote),
        recommended = pick("recommended", defaults.recommended),
        capacityTotal = pick("capacity_total", defaults.capacityTotal),
        capacityExpanded = pick("capacity_expanded", defaults.capacityExpanded),
        capacityUsed = pick("capacity_used", defaults.capacityUsed),
        expansionProcessing = pick("expansion_processing", defaults.expansionProcessing),
    )
}

internal fun formatDriveCommerceText(
    text: String,
    variables: Map<String, Any?>,
): String {
    var result = text
    for ((key, value) in variables) {
        // Replaces every literal "${key}" and turns a null value into an empty string.
        // Placeholders with no matching variable stay as they are. Keys are applied in map order,
        // so a value that itself contains a placeholder may be replaced by a later key. For
        // example, "${price}" with price=12 gives "12".
        result = result.replace("\${${key}}", value?.toString().orEmpty())
    }
    return result
}

internal fun resolveSubscriptionTextMap(
    defaults: Map<String, String>,
    subscriptionTextMap: Map<String, String>?,
    subscriptionTextMapBySku: Map<String, Map<String, String>>?,
    skuId: String? = null,
): Map<String, String> =
    buildMap {
        // Later layers override earlier ones: the defaults, then the shared map, then the map for
        // skuId. The per-SKU layer is skipped when skuId is null.
        putAll(defaults)
        subscriptionTextMap
            ?.let { putAll(it) }
        if (skuId != null) {
            subscriptionTextMapBySku
                ?.get(skuId)
                ?.let { putAll(it) }
        }
    }

/**
 * Null and unlisted levels give an empty label.
 */
internal fun defaultSubscriptionEntranceLabel(level: Int?): String =
    when (level) {
        0 -> "立即升级"
        10 -> "Premium Lite"
        15 -> "Premium"
        20 -> "Premium Plus"
        100 -> "专业版"
        110 -> "个人版"
        112 -> "个人进阶"
        114 -> "个人高阶"
        116 -> "个人旗舰"
        118 -> "个人尊享"
        120 -> "团队版"
        125 -> "企业标准"
        130 -> "企业版"
        135 -> "企业旗舰"
        2200 -> "团队高阶"
        2300 -> "团队旗舰"
        2400 -> "团队尊享"
        else -> ""
    }

/**
 * Volcano enterprise accounts see only the Personal tab. Everyone else sees every entry in
 * declaration order.
 */
internal fun visibleSubscriptionVersionTabs(isVolcanoEnterprise: Boolean): List<SubscriptionVersionTab> =
    if (isVolcanoEnterprise) listOf(SubscriptionVersionTab.Personal) else SubscriptionVersionTab.entries

internal fun availableSubscriptionVersionTab(
    requested: SubscriptionVersionTab?,
    visibleTabs: List<SubscriptionVersionTab>,
): SubscriptionVersionTab =
    requested?.takeIf { it in visibleTabs } ?: visibleTabs.firstOrNull() ?: SubscriptionVersionTab.Personal

internal fun SubscriptionPlanOption.subscriptionSku(
    type: SubscriptionPlanType,
    bindSeatCount: Int? = null,
): SubscriptionSku? {
    // The seat count must match exactly, so a null seat count matches only SKUs with no seat
    // binding.
    val matches = skus.filter { sku -> sku.planType == type && sku.bindSeatCount == bindSeatCount }
    // No match and multiple matches both give null.
    return matches.singleOrNull()
}

internal fun SubscriptionPlanOption.goodsId(
    type: SubscriptionPlanType,
    bindSeatCount: Int? = null,
): String = subscriptionSku(type, bindSeatCount)?.goodsId.orEmpty()

/**
 * Only monthly and annual SKUs with a non-blank goods id count. With requireSeatBinding, the SKU
 * also needs a positive seat count.
 */
internal fun SubscriptionPlanOption.hasPurchasableRecurringSku(requireSeatBinding: Boolean = false): Boolean =
    skus.any { sku ->
        sku.goodsId.isNotBlank() &&
            sku.planType in setOf(SubscriptionPlanType.Monthly, SubscriptionPlanType.Annual) &&
            (!requireSeatBinding || (sku.bindSeatCount ?: 0) > 0)
    }

/**
 * A null plan gives an empty list. Null and non-positive seat counts are dropped, and the result
 * is unique and ascending.
 */
internal fun teamSubscriptionSeatCounts(plan: SubscriptionPlanOption?): List<Int> =
    plan?.skus
        .orEmpty()
        .mapNotNull { sku -> sku.bindSeatCount?.takeIf { it > 0 } }
        .distinct()
        .sorted()

internal fun subscriptionChangeAction(
    currentLevel: Int,
    targetLevel: Int,
    currentBindSeatCount: Int? = null,
    targetBindSeatCount: Int? = null,
): SubscriptionChangeActionKind =
    when {
        // A non-positive current level always counts as New, whatever the target.
        currentLevel <= 0 -> SubscriptionChangeActionKind.New
        targetLevel > currentLevel -> SubscriptionChangeActionKind.Upgrade
        targetLevel < currentLevel -> SubscriptionChangeActionKind.Downgrade
        // Equal levels give Modify whether the seat counts differ or not.
        currentBindSeatCount != null &&
            targetBindSeatCount != null &&
            currentBindSeatCount != targetBindSeatCount -> SubscriptionChangeActionKind.Modify
        else -> SubscriptionChangeActionKind.Modify
    }

internal fun pointsTopUpPolicy(
    isRootUser: Boolean,
    detail: SubscriptionDetail?,
    balanceCheck: CreditBalanceCheckResult?,
): PointsTopUpPolicy {
    // Missing detail counts as level 0, which is not in POINTS_BUY_ALLOWED_LEVELS.
    val currentLevel = detail?.currentLevel ?: 0
    val allowBuyExtra =
        isRootUser &&
            currentLevel in POINTS_BUY_ALLOWED_LEVELS &&
            detail?.currentPlanSupportsBuyExtra == true
    // A null balance check counts as not rejected.
    val needUpgrade =
        isRootUser &&
            currentLevel in detail?.enableUpgradeLevels.orEmpty() &&
            balanceCheck?.isRejected == true
    // showEntry, locked and blocked all take allowBuyExtra; forceDirect and allowUpgrade both take
    // needUpgrade.
    return PointsTopUpPolicy(
        showEntry = allowBuyExtra,
        forceDirect = needUpgrade,
        locked = allowBuyExtra,
        blocked = allowBuyExtra,
        allowUpgrade = needUpgrade,
    )
}
