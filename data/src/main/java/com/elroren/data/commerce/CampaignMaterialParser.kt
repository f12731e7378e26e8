/*
 * Turns a campaign's raw material text into a typed CampaignMaterial, choosing one parser by the
 * pair of scene and template id. Each parser checks the JSON shape it expects and returns null
 * when a required field is missing or blank, so callers get either a usable material or nothing.
 * Shared helpers read strings, labels, buttons, actions and benefits. Strings count only when they
 * are JSON string primitives and are mostly trimmed and dropped when blank. Bad list entries are
 * skipped rather than failing the whole payload, and several fields accept two spellings such as
 * snake_case and camelCase.
 */
package com.elroren.data.commerce

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignBenefit
import com.elroren.domain.commerce.CampaignButton
import com.elroren.domain.commerce.CampaignButtonVariant
import com.elroren.domain.commerce.CampaignCountdownMode
import com.elroren.domain.commerce.CampaignFeatureUpdateItem
import com.elroren.domain.commerce.CampaignLabel
import com.elroren.domain.commerce.CampaignMaterial
import com.elroren.domain.commerce.CampaignPaywallButtonItem
import com.elroren.domain.commerce.CampaignPaywallPlanCardItem
import com.elroren.domain.commerce.CampaignPriceInfo
import com.elroren.domain.commerce.CampaignProfileBannerItem
import com.elroren.domain.commerce.CampaignRecommendBadge
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.intOrNull

/**
 * One Json instance parses both the top-level material and arrays that arrive encoded inside
 * string fields.
 */
private val CampaignMaterialJson = Json {
    ignoreUnknownKeys = true
}

/**
 * Returns null for malformed JSON, for any scene and template pair not listed, or when the chosen
 * parser rejects the payload; for example "home.popup" with "feature-update" expects a top-level
 * array, not an object.
 */
fun parseCampaignMaterial(
    scene: String,
    templateId: String,
    material: String,
): CampaignMaterial? {
    // Malformed input raises a SerializationException, which is an IllegalArgumentException, so
    // this catch turns unparseable text into null instead of an exception.
    val payload = try {
        CampaignMaterialJson.parseToJsonElement(material)
    } catch (_: IllegalArgumentException) {
        return null
    }

    // Both parts of the pair must match, so a known scene with another template id falls through
    // to else.
    return when (scene to templateId) {
        "home.popup" to "home-default" -> parseHomeDefault(payload)
        "home.popup" to "feature-update" -> parseFeatureUpdate(payload)
        "home.point_bar" to "app_point_bar" -> parsePointBar(payload)
        "profile.top_banner" to "app_banner_default" -> parseProfileBanner(payload)
        "paywall.button" to "paywall_button_banner" -> parsePaywallButton(payload)
        "paywall.plan_card" to "paywall_plan_card" -> parsePaywallPlanCard(payload)
        else -> null
    }
}

/**
 * Anything other than a JSON object is rejected before either layout is tried.
 */
private fun parseHomeDefault(element: JsonElement): CampaignMaterial.HomeDefault? {
    val value = element as? JsonObject ?: return null
    // Falls back to the older flat snake_case layout when the structured config is absent.
    return parseHomeDefaultConfig(value) ?: parseLegacyHomeDefault(value)
}

/**
 * Needs non-blank content and at least one valid button. Buttons and labels may be real arrays or
 * strings holding encoded arrays, and entries that fail to parse are dropped.
 */
private fun parseHomeDefaultConfig(value: JsonObject): CampaignMaterial.HomeDefault? {
    val content = value.requiredString("content") ?: return null
    val buttons = normalizedArray(value["buttons"])
        ?.mapNotNull(::parseButton)
        .orEmpty()
    // Rejecting a config with no usable buttons lets parseHomeDefault retry the same object as the
    // legacy layout.
    if (buttons.isEmpty()) {
        return null
    }

    // countdownMode stays null when absent or unrecognised, whereas the legacy path defaults it to
    // Dynamic.
    return CampaignMaterial.HomeDefault(
        labels = normalizedArray(value["labels"])?.mapNotNull(::parseLabel).orEmpty(),
        content = content,
        countdownMode = value.optionalString("countdownMode")?.toCountdownMode(),
        countdownLabel = value.optionalString("countdownLabel"),
        countdownTextColor = value.optionalString("countdownTextColor"),
        countdownTimeColor = value.optionalString("countdownTimeColor"),
        buttons = buttons,
        background = value.optionalString("background"),
        contentBackgroundColor = value.optionalString("contentBackgroundColor"),
    )
}

/**
 * Builds exactly one button from button_text, button_url, button_action_type, button_variant and
 * button_badge_text; a missing text or url rejects the whole material.
 */
private fun parseLegacyHomeDefault(value: JsonObject): CampaignMaterial.HomeDefault? {
    val content = value.optionalString("content") ?: buildLegacyContent(value)
    // Also covers buildLegacyContent returning null when no title parts or subtitle exist.
    if (content.isNullOrBlank()) {
        return null
    }
    val buttonText = value.requiredString("button_text") ?: return null
    val action = parseLegacyAction(value) ?: return null

    // Labels prefer a non-empty labels array, then one label made from tag, else an empty list;
    // background prefers background over background_image_url.
    return CampaignMaterial.HomeDefault(
        labels = value["labels"]
            ?.let(::normalizedArray)
            ?.mapNotNull(::parseLabel)
            ?.takeIf(List<CampaignLabel>::isNotEmpty)
            ?: value.optionalString("tag")?.let { listOf(CampaignLabel(text = it)) }
            ?: emptyList(),
        content = content,
        countdownMode = value.optionalString("countdown_mode")?.toCountdownMode()
            ?: CampaignCountdownMode.Dynamic,
        countdownLabel = value.optionalString("countdown_label"),
        countdownTextColor = value.optionalString("countdown_text_color"),
        countdownTimeColor = value.optionalString("countdown_time_color"),
        buttons = listOf(
            CampaignButton(
                text = buttonText,
                variant = value.optionalString("button_variant").toButtonVariant(),
                badgeText = value.optionalString("button_badge_text"),
                action = action,
            ),
        ),
        background = value.optionalString("background") ?: value.optionalString("background_image_url"),
        contentBackgroundColor = value.optionalString("content_background_color"),
    )
}

/**
 * Joins title_prefix, an underlined title_highlight and title_suffix into a heading, then the
 * subtitle after a blank line. Example: "Get ", "50%", " off" and subtitle "Today" give "## Get
 * <u>50%</u> off\n\nToday". Parts use nonEmptyString so their edge spaces survive; a title made
 * only of spaces is dropped.
 */
private fun buildLegacyContent(value: JsonObject): String? {
    val title = buildString {
        append(value.nonEmptyString("title_prefix").orEmpty())
        value.nonEmptyString("title_highlight")?.let { append("<u>$it</u>") }
        append(value.nonEmptyString("title_suffix").orEmpty())
    }.takeIf(String::isNotBlank)
    val subtitle = value.nonEmptyString("subtitle")
    return listOfNotNull(title?.let { "## $it" }, subtitle)
        .joinToString(separator = "\n\n")
        .takeIf(String::isNotBlank)
}

/**
 * The url is required for every action type; a missing or unrecognised button_action_type falls
 * back to OpenLink.
 */
private fun parseLegacyAction(value: JsonObject): CampaignAction? {
    val url = value.requiredString("button_url") ?: return null
    return when (value.optionalString("button_action_type")) {
        "copyText" -> CampaignAction.CopyText(url)
        "openBrowser" -> CampaignAction.OpenBrowser(url)
        "openWebView" -> CampaignAction.OpenWebView(url)
        "openLink", "open_link" -> CampaignAction.OpenLink(url)
        else -> CampaignAction.OpenLink(url)
    }
}

/**
 * Each array entry needs a title and a valid first element in buttons; later buttons are never
 * looked at, so an invalid first button drops the item. details keeps only trimmed, non-blank
 * strings, and an empty result rejects the material.
 */
private fun parseFeatureUpdate(element: JsonElement): CampaignMaterial.FeatureUpdate? {
    val items = (element as? JsonArray)
        ?.mapNotNull { item ->
            val value = item as? JsonObject ?: return@mapNotNull null
            val title = value.requiredString("title") ?: return@mapNotNull null
            val button = (value["buttons"] as? JsonArray)
                ?.firstOrNull()
                ?.let(::parseButton)
                ?: return@mapNotNull null
            CampaignFeatureUpdateItem(
                title = title,
                imageUrl = value.optionalString("image_url"),
                eligibilityContent = value.optionalString("eligibility_content"),
                details = (value["details"] as? JsonArray)
                    .orEmpty()
                    .mapNotNull { it.nonBlankString() },
                button = button,
            )
        }
        ?.takeIf(List<CampaignFeatureUpdateItem>::isNotEmpty)
        ?: return null

    return CampaignMaterial.FeatureUpdate(items)
}

/**
 * Only the title is required; a missing or unparseable action leaves action null but still yields
 * a PointBar.
 */
private fun parsePointBar(element: JsonElement): CampaignMaterial.PointBar? {
    val value = element as? JsonObject ?: return null
    val title = value.requiredString("title") ?: return null
    return CampaignMaterial.PointBar(
        title = title,
        action = value["action"]?.let(::parseAction),
    )
}

/**
 * Accepts one object or an array of them; each needs a title. Buttons here must be a real JSON
 * array, not a string-encoded one.
 */
private fun parseProfileBanner(element: JsonElement): CampaignMaterial.ProfileBanner? {
    val items = when (element) {
        is JsonArray -> element
        is JsonObject -> listOf(element)
        else -> return null
    }.mapNotNull { item ->
        val value = item as? JsonObject ?: return@mapNotNull null
        val title = value.requiredString("title") ?: return@mapNotNull null
        CampaignProfileBannerItem(
            title = title,
            icon = value.optionalString("icon") ?: value.optionalString("icon_name"),
            iconColor = value.optionalString("iconColor"),
            backgroundColor = value.optionalString("backgroundColor"),
            color = value.optionalString("color"),
            buttons = (value["buttons"] as? JsonArray).orEmpty().mapNotNull(::parseButton),
        )
    }.takeIf(List<CampaignProfileBannerItem>::isNotEmpty) ?: return null

    return CampaignMaterial.ProfileBanner(items)
}

private fun parsePaywallButton(element: JsonElement): CampaignMaterial.PaywallButton? {
    val root = element as? JsonObject ?: return null
    // When items is absent or not an array, the root object itself is treated as the single item.
    val rawItems = (root["items"] as? JsonArray) ?: JsonArray(listOf(root))
    val items = rawItems.mapNotNull { item ->
        val value = item as? JsonObject ?: return@mapNotNull null
        val title = value.requiredString("title") ?: return@mapNotNull null
        CampaignPaywallButtonItem(
            title = title,
            skuId = value.optionalString("sku_id"),
            icon = value.optionalString("icon") ?: value.optionalString("icon_name"),
            iconColor = value.optionalString("iconColor"),
        )
    }.takeIf(List<CampaignPaywallButtonItem>::isNotEmpty) ?: return null

    return CampaignMaterial.PaywallButton(items)
}

/**
 * Requires an items array on the root. Each card needs sku_id plus at least one of price info,
 * benefits or a recommend badge.
 */
private fun parsePaywallPlanCard(element: JsonElement): CampaignMaterial.PaywallPlanCard? {
    val root = element as? JsonObject ?: return null
    val items = (root["items"] as? JsonArray)
        ?.mapNotNull { rawItem ->
            val item = rawItem as? JsonObject ?: return@mapNotNull null
            val skuId = item.requiredString("sku_id") ?: return@mapNotNull null
            // return@let null drops only the price info when its text is missing, not the whole
            // card; the badge below works the same way with its title.
            val priceInfo = (item["price_info"] as? JsonObject)?.let { priceObject ->
                CampaignPriceInfo(
                    text = priceObject.requiredString("text") ?: return@let null,
                    color = priceObject.optionalString("color"),
                )
            }
            val benefits = (item["benefits"] as? JsonArray)
                .orEmpty()
                .mapNotNull(::parseBenefit)
            val recommendBadge = (item["recommend_badge"] as? JsonObject)?.let { badgeObject ->
                CampaignRecommendBadge(
                    title = badgeObject.requiredString("title") ?: return@let null,
                    backgroundColor = badgeObject.optionalString("background_color"),
                    icon = badgeObject.optionalString("icon"),
                    iconColor = badgeObject.optionalString("icon_color"),
                    textColor = badgeObject.optionalString("text_color"),
                )
            }

            // A card with nothing to show is skipped so the list holds only displayable entries.
            if (priceInfo == null && benefits.isEmpty() && recommendBadge == null) {
                return@mapNotNull null
            }

            CampaignPaywallPlanCardItem(
                skuId = skuId,
                priceInfo = priceInfo,
                benefits = benefits,
                recommendBadge = recommendBadge,
            )
        }
        ?.takeIf(List<CampaignPaywallPlanCardItem>::isNotEmpty)
        ?: return null

    return CampaignMaterial.PaywallPlanCard(items)
}

/**
 * index must be an unquoted JSON integer within Int range and not negative: "1" fails the isString
 * check, and 1.5 or -2 fail the next line. At least one non-blank text is required; icon_color is
 * preferred over iconColor.
 */
private fun parseBenefit(element: JsonElement): CampaignBenefit? {
    val value = element as? JsonObject ?: return null
    val indexPrimitive = value["index"] as? JsonPrimitive ?: return null
    if (indexPrimitive.isString) return null
    val index = indexPrimitive.intOrNull?.takeIf { it >= 0 } ?: return null
    val texts = (value["texts"] as? JsonArray)
        .orEmpty()
        .mapNotNull { it.nonBlankString() }
    if (texts.isEmpty()) {
        return null
    }
    return CampaignBenefit(
        index = index,
        texts = texts,
        icon = value.optionalString("icon"),
        iconColor = value.optionalString("icon_color") ?: value.optionalString("iconColor"),
    )
}

private fun parseLabel(element: JsonElement): CampaignLabel? {
    val value = element as? JsonObject ?: return null
    val text = value.requiredString("text") ?: return null
    return CampaignLabel(
        text = text,
        color = value.optionalString("color"),
        backgroundColor = value.optionalString("backgroundColor"),
    )
}

/**
 * A button without text, or whose action is missing or of an unknown type, is dropped; a missing
 * or unknown variant becomes Primary.
 */
private fun parseButton(element: JsonElement): CampaignButton? {
    val value = element as? JsonObject ?: return null
    val text = value.requiredString("text") ?: return null
    val action = value["action"]?.let(::parseAction) ?: return null
    return CampaignButton(
        text = text,
        variant = value.optionalString("variant").toButtonVariant(),
        badgeText = value.optionalString("badgeText"),
        action = action,
    )
}

/**
 * URL and text based types return null when their field is missing, which drops the enclosing
 * button; upgrade and close need no extra fields.
 */
private fun parseAction(element: JsonElement): CampaignAction? {
    val value = element as? JsonObject ?: return null
    return when (value.requiredString("type") ?: return null) {
        "openBrowser" -> value.requiredString("url")?.let(CampaignAction::OpenBrowser)
        "open_link", "openLink" -> value.requiredString("url")?.let(CampaignAction::OpenLink)
        "openWebView" -> value.requiredString("url")?.let(CampaignAction::OpenWebView)
        "copyText" -> value.requiredString("text")?.let(CampaignAction::CopyText)
        "upgrade" -> CampaignAction.Upgrade
        "close" -> CampaignAction.Close
        else -> null
    }
}

// Accepts either a real JSON array or a string holding an encoded JSON array.
private fun normalizedArray(element: JsonElement?): JsonArray? {
    return when (element) {
        is JsonArray -> element
        is JsonPrimitive -> {
            // Numbers, booleans and JSON null are rejected; a string that parses to an object
            // rather than an array also yields null through the as? cast.
            if (!element.isString) {
                null
            } else {
                try {
                    CampaignMaterialJson.parseToJsonElement(element.content) as? JsonArray
                } catch (_: IllegalArgumentException) {
                    null
                }
            }
        }
        else -> null
    }
}

/**
 * Applies the same rule as optionalString: a trimmed, non-blank string primitive, otherwise null.
 */
private fun JsonObject.requiredString(key: String): String? = optionalString(key)

private fun JsonObject.optionalString(key: String): String? = this[key].nonBlankString()

/**
 * Unlike nonBlankString this does not trim, so "  " and " off" pass unchanged; it still rejects
 * non-string primitives and the empty string.
 */
private fun JsonObject.nonEmptyString(key: String): String? {
    val primitive = this[key] as? JsonPrimitive ?: return null
    if (!primitive.isString) {
        return null
    }
    return primitive.contentOrNull?.takeIf(String::isNotEmpty)
}

/**
 * A missing key (null receiver), objects, arrays, numbers, booleans and JSON null all yield null.
 * Example: "  Hi " becomes "Hi", and "   " becomes null.
 */
private fun JsonElement?.nonBlankString(): String? {
    val primitive = this as? JsonPrimitive ?: return null
    if (!primitive.isString) {
        return null
    }
    return primitive.contentOrNull?.trim()?.takeIf(String::isNotEmpty)
}

/**
 * "commerce" is an alias of "primary", and null or any unlisted value also maps to Primary.
 */
private fun String?.toButtonVariant(): CampaignButtonVariant {
    return when (this) {
        "ghost" -> CampaignButtonVariant.Ghost
        "secondary" -> CampaignButtonVariant.Secondary
        "commerce", "primary" -> CampaignButtonVariant.Primary
        "outline" -> CampaignButtonVariant.Outline
        "destructive" -> CampaignButtonVariant.Destructive
        else -> CampaignButtonVariant.Primary
    }
}

/**
 * Unknown values return null so each caller picks its own default.
 */
private fun String?.toCountdownMode(): CampaignCountdownMode? {
    return when (this) {
        "fixedText" -> CampaignCountdownMode.FixedText
        "dynamic" -> CampaignCountdownMode.Dynamic
        else -> null
    }
}
