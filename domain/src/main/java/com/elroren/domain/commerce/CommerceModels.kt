/*
 * Pure helpers that turn commerce data into decisions and display text: which storage level to
 * upgrade to, which text overrides apply, which subscription tab, SKU or change kind fits, and
 * which points top-up actions are open. They keep no state and share only the constants above.
 * Text follows one pattern: defaults are overlaid by supplied maps, then placeholders are filled.
 */
package com.elroren.domain.commerce

const val RedeemDiagnosticEventName = "coze_commerce_redeem_diagnostic"

const val RedeemDiagnosticSourceSettings = "settings_redeem"

/** Seat limit value that marks a team plan with unlimited seats. */
const val TEAM_SEAT_UNLIMITED_LIMIT = -1L

/** Plan levels on which a root user may buy extra points. */
val POINTS_BUY_ALLOWED_LEVELS = setOf(114, 116, 118)

/** First higher available level whose known capacity covers the current usage plus the required addition. */
fun resolveStorageCapacityLimitUpgradeLevel(
    currentLevel: Int,
    availableLevels: List<Int>,
    currentCapacity: Double?,
    requiredAddCount: Double,
    plans: List<StorageCapacityLimitPlan>,
): Int? {
    // An infinite current capacity already covers any need, so there is nothing to upgrade to.
    if (currentCapacity == Double.POSITIVE_INFINITY) return null

    // A null capacity counts as zero, and a negative addition counts as zero, so current 50 plus
    // add 20 needs 70.
    val requiredCapacity = (currentCapacity ?: 0.0) + requiredAddCount.coerceAtLeast(0.0)
    // If several plans share a level, associate keeps the last one's capacity.
    val capacityByLevel = plans
        .associate { plan -> plan.level to plan.capacity }

    // Levels keep the caller's order rather than being sorted, so the first qualifying level in
    // that order wins; for current 110 and levels [118, 114], 118 is picked if both fit.
    return availableLevels
        .distinct()
        .filter { level -> level > currentLevel }
        .firstOrNull { level ->
            val capacity = capacityByLevel[level]
                ?.takeIf { value -> !value.isNaN() && value != Double.NEGATIVE_INFINITY }
                ?: return@firstOrNull false
            // When the current capacity is known, the level must also strictly exceed it: current
            // 100 with add 0 needs 100, and a plan of exactly 100 is rejected.
            capacity >= requiredCapacity && (currentCapacity == null || capacity > currentCapacity)
        }
}

/**
 * A null map acts as empty, and each missing key falls back to the DriveCommerceText default; a
 * present value wins even when it is empty.
 */
fun Map<String, String>?.resolveDriveCommerceText(): DriveCommerceText {
    val values = orEmpty()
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

fun formatDriveCommerceText(
    template: String,
    values: Map<String, Any?>,
): String {
    var result = template
    for ((key, value) in values) {
        // Each "${key}" placeholder is replaced, and null values become empty, so "Used ${n}" with
        // n=3 gives "Used 3"; placeholders with no entry stay as written.
        result = result.replace("\${${key}}", value?.toString().orEmpty())
    }
    return result
}

fun resolveSubscriptionTextMap(
    defaults: Map<String, String>,
    subscriptionTextMap: Map<String, String>?,
    subscriptionTextMapBySku: Map<String, Map<String, String>>?,
    skuId: String? = null,
): Map<String, String> =
    buildMap {
        // Later putAll calls overwrite earlier keys, so precedence is defaults, then the general
        // map, then the map for the given SKU.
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
 * Null or unlisted levels yield an empty label.
 */
fun defaultSubscriptionEntranceLabel(level: Int?): String =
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
 * When the flag is set only the Personal tab is visible; otherwise all tabs show in declaration
 * order.
 */
internal fun visibleSubscriptionVersionTabs(isVolcanoEnterprise: Boolean): List<SubscriptionVersionTab> =
    if (isVolcanoEnterprise) listOf(SubscriptionVersionTab.Personal) else SubscriptionVersionTab.entries

fun availableSubscriptionVersionTab(
    requested: SubscriptionVersionTab?,
    visibleTabs: List<SubscriptionVersionTab>,
): SubscriptionVersionTab =
    requested?.takeIf { it in visibleTabs } ?: visibleTabs.firstOrNull() ?: SubscriptionVersionTab.Personal

internal fun SubscriptionPlanOption.subscriptionSku(
    type: SubscriptionPlanType,
    bindSeatCount: Int? = null,
): SubscriptionSku? {
    // A null bindSeatCount matches only SKUs whose seat count is also null; zero or several
    // matches give null.
    val matches = skus.filter { sku -> sku.planType == type && sku.bindSeatCount == bindSeatCount }
    return matches.singleOrNull()
}

internal fun SubscriptionPlanOption.goodsId(
    type: SubscriptionPlanType,
    bindSeatCount: Int? = null,
): String = subscriptionSku(type, bindSeatCount)?.goodsId.orEmpty()

/**
 * With requireSeatBinding, a SKU counts only if its seat count is positive; a null count is
 * treated as 0.
 */
fun SubscriptionPlanOption.hasPurchasableRecurringSku(requireSeatBinding: Boolean = false): Boolean =
    skus.any { sku ->
        sku.goodsId.isNotBlank() &&
            sku.planType in setOf(SubscriptionPlanType.Monthly, SubscriptionPlanType.Annual) &&
            (!requireSeatBinding || (sku.bindSeatCount ?: 0) > 0)
    }

/**
 * A null plan gives an empty list; null and non-positive seat counts are dropped, so counts [5,
 * null, 0, 5, 2] give [2, 5].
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
        // A level of zero or below means there is no current plan, so any target is New. Equal
        // levels end in Modify whether or not the seat counts differ.
        currentLevel <= 0 -> SubscriptionChangeActionKind.New
        targetLevel > currentLevel -> SubscriptionChangeActionKind.Upgrade
        targetLevel < currentLevel -> SubscriptionChangeActionKind.Downgrade
        currentBindSeatCount != null &&
            targetBindSeatCount != null &&
            currentBindSeatCount != targetBindSeatCount -> SubscriptionChangeActionKind.Modify
        else -> SubscriptionChangeActionKind.Modify
    }

fun pointsTopUpPolicy(
    isRootUser: Boolean,
    detail: SubscriptionDetail?,
    balanceCheck: CreditBalanceCheckResult?,
): PointsTopUpPolicy {
    // A null detail gives level 0, which is outside POINTS_BUY_ALLOWED_LEVELS, so buying extra
    // points is refused.
    val currentLevel = detail?.currentLevel ?: 0
    val allowBuyExtra =
        isRootUser &&
            currentLevel in POINTS_BUY_ALLOWED_LEVELS &&
            detail?.currentPlanSupportsBuyExtra == true
    // The upgrade prompt needs a rejected balance check, and the current level must be listed in
    // enableUpgradeLevels; a null check or null detail means no prompt.
    val needUpgrade =
        isRootUser &&
            currentLevel in detail?.enableUpgradeLevels.orEmpty() &&
            balanceCheck?.isRejected == true
    // canBuyPoints, canRequestTopUpSkus and canCreateCreditOrder all take allowBuyExtra;
    // showUpgradePrompt and canNavigateToUpgrade both take needUpgrade.
    return PointsTopUpPolicy(
        canBuyPoints = allowBuyExtra,
        showUpgradePrompt = needUpgrade,
        canRequestTopUpSkus = allowBuyExtra,
        canCreateCreditOrder = allowBuyExtra,
        canNavigateToUpgrade = needUpgrade,
    )
}
