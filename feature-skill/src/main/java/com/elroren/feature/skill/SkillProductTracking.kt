/*
 * Builds analytics events for the skill store, search and rating screens, and includes helpers
 * that decide when a card or rating module counts as shown. Every event carries a name and a flat
 * map of string properties. Optional values are added only when non-blank, and nested values are
 * serialized by hand into JSON text so they fit in a string property. The summary and detail store
 * events both route through one internal builder that fixes the property keys and the event name.
 * reportSafely is the wrapper for sending any of these events without letting a reporter failure
 * reach the caller.
 */
package com.elroren.feature.skill

import com.elroren.domain.skill.SkillDetail
import com.elroren.domain.skill.SkillPaymentMode
import com.elroren.domain.skill.SkillPurchaseOption
import com.elroren.domain.skill.SkillSearchScope
import com.elroren.domain.skill.SkillSource
import com.elroren.domain.skill.SkillStorefront
import com.elroren.domain.skill.SkillSummary
import java.util.concurrent.CancellationException

/**
 * Reporter whose lambda ignores every event, so reportSafely on it does nothing.
 */
val NoopSkillProductTrackingReporter: SkillProductTrackingReporter =
    SkillProductTrackingReporter {}

/**
 * Only CancellationException is rethrown, so cancellation still reaches the caller; every other
 * Throwable from report, Errors included, is swallowed.
 */
fun SkillProductTrackingReporter.reportSafely(event: SkillProductTrackingEvent) {
    try {
        report(event)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        // Tracking failures must never affect the caller.
    }
}

/**
 * Exposure event for the rating module; it carries the skill id and no score, and shares its event
 * name with the submit event, so only the action value tells them apart.
 */
fun skillRatingModuleTrackingEvent(skillId: String): SkillProductTrackingEvent =
    SkillProductTrackingEvent(
        name = "space_common_page_action",
        properties = mapOf(
            "action" to "show",
            "component" to "rating_module",
            "component_title" to "技能评分",
            "skill_id" to skillId,
        ),
    )

/**
 * The score is sent as its decimal string, for example 4 becomes "4", with no range check here.
 */
fun skillRatingSubmitTrackingEvent(
    skillId: String,
    score: Int,
): SkillProductTrackingEvent =
    SkillProductTrackingEvent(
        name = "space_common_page_action",
        properties = mapOf(
            "action" to "rate_submit",
            "component" to "rating_button_skill",
            "score" to score.toString(),
            "from_position" to "skill_rating",
            "skill_id" to skillId,
        ),
    )

/**
 * Uses id, or productId when id is blank, as skill_id; package_id and dataset_id repeat that same
 * value only when the matching flag is set. Product types come from the storefront references
 * first, and fromPosition is used only as a fallback.
 */
fun SkillSummary.skillStoreTrackingEvent(
    action: String,
    component: String,
    fromPosition: String,
    buttonTitle: String? = null,
    componentTitle: String = name,
    extra: Map<String, String> = emptyMap(),
): SkillProductTrackingEvent =
    skillStoreTrackingEvent(
        action = action,
        component = component,
        componentTitle = componentTitle,
        skillId = id.ifBlank { productId },
        fromPosition = fromPosition,
        productTypes = trackingProductTypes(fromPosition),
        paymentType = trackingPaymentType(),
        buttonTitle = buttonTitle,
        assetType = trackingAssetType(),
        packageId = id.ifBlank { productId }.takeIf { isSkillPackage },
        datasetId = id.ifBlank { productId }.takeIf { isDataset },
        productType = trackingProductType(fromPosition),
        extra = extra,
    )

/**
 * Unlike the summary variant, product type depends only on fromPosition: exactly
 * "enterprise_store" gives enterprise_store, and any other value gives space_store. It is sent as
 * a one-element product_types list and as product_type. A caller-supplied paymentType replaces the
 * one derived from free and paymentMode.
 */
fun SkillDetail.skillStoreTrackingEvent(
    action: String,
    component: String,
    fromPosition: String,
    buttonTitle: String? = null,
    orderId: String? = null,
    paymentType: String? = null,
    price: String? = null,
    priceCurrency: String? = null,
    paymentModel: String? = null,
): SkillProductTrackingEvent {
    val productType = if (fromPosition == "enterprise_store") {
        "enterprise_store"
    } else {
        "space_store"
    }
    return skillStoreTrackingEvent(
        action = action,
        component = component,
        componentTitle = name,
        skillId = entityId.ifBlank { productId },
        fromPosition = fromPosition,
        productTypes = listOf(productType),
        paymentType = paymentType ?: trackingPaymentType(),
        price = price,
        buttonTitle = buttonTitle,
        orderId = orderId,
        assetType = trackingAssetType(),
        packageId = entityId.ifBlank { productId }.takeIf { isSkillPackage },
        datasetId = entityId.ifBlank { productId }.takeIf { isDataset },
        priceCurrency = priceCurrency,
        paymentModel = paymentModel,
        productType = productType,
    )
}

/**
 * When a skill is given, its identity goes into from_extra_info as a JSON object; for example, a
 * package with id "a" gives {"skill_id":"a","package_id":"a"}. The key is omitted when the skill
 * is null or both of its ids are blank.
 */
fun skillSearchTrackingEvent(
    action: String,
    component: String,
    fromPosition: String,
    componentTitle: String? = null,
    searchKeyword: String? = null,
    searchIndex: Int? = null,
    skill: SkillSummary? = null,
): SkillProductTrackingEvent {
    val properties = mutableMapOf<String, String>()
    properties["action"] = action
    properties["component"] = component
    properties["from_position"] = fromPosition
    // Blank titles and keywords are dropped, but a searchIndex of 0 is still sent.
    componentTitle?.takeIf(String::isNotBlank)?.let { properties["component_title"] = it }
    searchKeyword?.takeIf(String::isNotBlank)?.let { properties["search_keyword"] = it }
    searchIndex?.let { properties["search_index"] = it.toString() }
    skill?.trackingIdentityProperties()
        ?.takeIf(Map<String, String>::isNotEmpty)
        ?.let { properties["from_extra_info"] = it.toTrackingJsonObject() }
    return SkillProductTrackingEvent(
        name = "coze_search_action",
        properties = properties,
    )
}

/**
 * action, component, payment_type and asset_type are always written, even when blank; every other
 * key appears only when non-blank or non-empty. The map keeps insertion order, which fixes the key
 * order seen by the reporter.
 */
internal fun skillStoreTrackingEvent(
    action: String,
    component: String,
    componentTitle: String,
    skillId: String,
    fromPosition: String,
    productTypes: List<String>,
    paymentType: String,
    price: String? = null,
    buttonTitle: String? = null,
    orderId: String? = null,
    assetType: String,
    packageId: String? = null,
    datasetId: String? = null,
    priceCurrency: String? = null,
    paymentModel: String? = null,
    productType: String? = null,
    extra: Map<String, String> = emptyMap(),
): SkillProductTrackingEvent {
    val properties = mutableMapOf<String, String>()
    properties["action"] = action
    properties["component"] = component
    if (componentTitle.isNotBlank()) properties["component_title"] = componentTitle
    if (skillId.isNotBlank()) properties["skill_id"] = skillId
    if (fromPosition.isNotBlank()) properties["from_position"] = fromPosition
    // For example, listOf("space_store", "enterprise_store") is stored as the string
    // ["space_store","enterprise_store"].
    if (productTypes.isNotEmpty()) properties["product_types"] = productTypes.toTrackingJsonArray()
    properties["payment_type"] = paymentType
    price?.takeIf(String::isNotBlank)?.let { properties["price"] = it }
    buttonTitle?.takeIf(String::isNotBlank)?.let { properties["button_title"] = it }
    orderId?.takeIf(String::isNotBlank)?.let { properties["order_id"] = it }
    properties["asset_type"] = assetType
    packageId?.takeIf(String::isNotBlank)?.let { properties["package_id"] = it }
    datasetId?.takeIf(String::isNotBlank)?.let { properties["dataset_id"] = it }
    priceCurrency?.takeIf(String::isNotBlank)?.let { properties["price_currency"] = it }
    paymentModel?.takeIf(String::isNotBlank)?.let { properties["payment_model"] = it }
    productType?.takeIf(String::isNotBlank)?.let { properties["product_type"] = it }
    // extra is nested as one JSON object string rather than merged into the top-level keys.
    if (extra.isNotEmpty()) properties["extra"] = extra.toTrackingJsonObject()
    return SkillProductTrackingEvent(
        name = "space_skill_store_action",
        properties = properties,
    )
}

/**
 * Storefront references win, listed personal before enterprise, so a summary with both yields
 * both. The fallbacks, in order, are: an enterprise-store install source, then fromPosition
 * "enterprise_store", then a non-blank productId giving space_store. An empty result makes the
 * caller omit product_types.
 */
private fun SkillSummary.trackingProductTypes(fromPosition: String): List<String> {
    val contextualProductType = fromPosition.takeIf { it == "enterprise_store" }
    val productTypes = listOfNotNull(
        "space_store".takeIf { productReferences.any { it.storefront == SkillStorefront.Personal } },
        "enterprise_store".takeIf { productReferences.any { it.storefront == SkillStorefront.Enterprise } },
    ).distinct()
    return productTypes.ifEmpty {
        when {
            source == SkillSource.InstalledFromEnterpriseStore -> listOf("enterprise_store")
            contextualProductType != null -> listOf(contextualProductType)
            productId.isNotBlank() -> listOf("space_store")
            else -> emptyList()
        }
    }
}

/**
 * Opposite precedence to trackingProductTypes: an enterprise reference beats a personal one. A
 * summary with both storefronts therefore lists both in product_types but reports enterprise_store
 * as product_type.
 */
private fun SkillSummary.trackingProductType(fromPosition: String): String? = when {
    productReferences.any { it.storefront == SkillStorefront.Enterprise } -> "enterprise_store"
    productReferences.any { it.storefront == SkillStorefront.Personal } -> "space_store"
    source == SkillSource.InstalledFromEnterpriseStore -> "enterprise_store"
    fromPosition == "enterprise_store" -> "enterprise_store"
    productId.isNotBlank() -> "space_store"
    else -> null
}

/**
 * free is checked first, so a free Quota skill reports "free"; any non-Quota mode counts as
 * monthly.
 */
private fun SkillSummary.trackingPaymentType(): String = when {
    free -> "free"
    paymentMode == SkillPaymentMode.Quota -> "per_time_pay"
    else -> "per_month_pay"
}

private fun SkillDetail.trackingPaymentType(): String = when {
    free -> "free"
    paymentMode == SkillPaymentMode.Quota -> "per_time_pay"
    else -> "per_month_pay"
}

/**
 * Package is checked before dataset, so if both flags are true the result is skill_package.
 */
private fun SkillSummary.trackingAssetType(): String = when {
    isSkillPackage -> "skill_package"
    isDataset -> "dataset"
    else -> "skill"
}

private fun SkillDetail.trackingAssetType(): String = when {
    isSkillPackage -> "skill_package"
    isDataset -> "dataset"
    else -> "skill"
}

/**
 * Returns an empty map when id and productId are both blank; package_id and dataset_id reuse the
 * skill_id value.
 */
private fun SkillSummary.trackingIdentityProperties(): Map<String, String> {
    val assetId = id.ifBlank { productId }
    val properties = mutableMapOf<String, String>()
    if (assetId.isNotBlank()) properties["skill_id"] = assetId
    (assetId.takeIf { isSkillPackage && it.isNotBlank() })?.let { properties["package_id"] = it }
    (assetId.takeIf { isDataset && it.isNotBlank() })?.let { properties["dataset_id"] = it }
    return properties
}

/**
 * An empty list gives "[]", but the only caller skips empty lists.
 */
private fun List<String>.toTrackingJsonArray(): String {
    return joinToString(prefix = "[", postfix = "]") { value ->
        value.toTrackingJsonString()
    }
}

/**
 * Both keys and values are quoted and escaped; entry order follows the map's iteration order.
 */
private fun Map<String, String>.toTrackingJsonObject(): String {
    return entries.joinToString(prefix = "{", postfix = "}") { (key, value) ->
        key.toTrackingJsonString() + ":" + value.toTrackingJsonString()
    }
}

/**
 * Capacity length + 2 covers the two quotes when nothing needs escaping. Only backslash, quote and
 * the five named control characters are escaped; every other character is appended unchanged.
 */
private fun String.toTrackingJsonString(): String {
    return buildString(length + 2) {
        append('"')
        for (character in this@toTrackingJsonString) {
            when (character) {
                '\\' -> append("\\\\")
                '"' -> append("\\\"")
                '\b' -> append("\\b")
                '\u000C' -> append("\\f")
                '\n' -> append("\\n")
                '\r' -> append("\\r")
                '\t' -> append("\\t")
                else -> append(character)
            }
        }
        append('"')
    }
}

/**
 * The when is exhaustive over the enum without an else, so a new scope constant will not compile
 * until it is mapped here.
 */
fun SkillSearchScope.skillTrackingFromPosition(): String = when (this) {
    SkillSearchScope.Store -> "skill_store"
    SkillSearchScope.Enterprise -> "enterprise_store"
    SkillSearchScope.Mine -> "my_skill"
}

/**
 * Returns a map shaped for the extra parameter; a blank keyword with a null index gives an empty
 * map, which the store builder then leaves out.
 */
fun skillSearchTrackingExtra(
    searchKeyword: String,
    searchIndex: Int? = null,
): Map<String, String> {
    val statistics = mutableMapOf<String, String>()
    if (searchKeyword.isNotBlank()) statistics["search_keyword"] = searchKeyword
    searchIndex?.let { statistics["search_index"] = it.toString() }
    return statistics
}

/**
 * The title is checked for the three marker characters in the order shown, and the first match
 * decides. A title with none of them falls back to per_month_pay, the same result as the third
 * check.
 */
fun SkillPurchaseOption.skillTrackingPaymentType(): String = when {
    title.contains("年") -> "per_year_pay"
    title.contains("季") -> "per_quarter_pay"
    title.contains("月") -> "per_month_pay"
    else -> "per_month_pay"
}

/**
 * Intersects the card rectangle with the viewport spanning 0..viewportWidth by 0..viewportHeight
 * and compares areas. For example, a card at 0..100 by 90..190 in a 100-high viewport shows 100 by
 * 10, which is 1000 against a threshold of 2000, so the result is false.
 */
fun isSkillStoreCardAtLeastTwentyPercentVisible(
    left: Float,
    top: Float,
    right: Float,
    bottom: Float,
    viewportWidth: Float,
    viewportHeight: Float,
): Boolean {
    val cardWidth = (right - left).coerceAtLeast(0f)
    val cardHeight = (bottom - top).coerceAtLeast(0f)
    // A zero-size or inverted card would give a threshold of 0 that any position passes, so it is
    // rejected here, as is an empty viewport.
    if (cardWidth <= 0f || cardHeight <= 0f || viewportWidth <= 0f || viewportHeight <= 0f) {
        return false
    }
    val visibleWidth = (minOf(right, viewportWidth) - maxOf(left, 0f)).coerceAtLeast(0f)
    val visibleHeight = (minOf(bottom, viewportHeight) - maxOf(top, 0f)).coerceAtLeast(0f)
    return visibleWidth * visibleHeight >= cardWidth * cardHeight * 0.2f
}

/**
 * Checks only the vertical extent. For example, top -50, bottom 50 and viewportHeight 100 show 50
 * of 100, and 50 ≥ 30 gives true.
 */
fun isSkillRatingAtLeastThirtyPercentVisible(
    top: Float,
    bottom: Float,
    viewportHeight: Float,
): Boolean {
    val moduleHeight = (bottom - top).coerceAtLeast(0f)
    if (moduleHeight <= 0f || viewportHeight <= 0f) return false
    val visibleHeight = (minOf(bottom, viewportHeight) - maxOf(top, 0f)).coerceAtLeast(0f)
    return visibleHeight >= moduleHeight * 0.3f
}
