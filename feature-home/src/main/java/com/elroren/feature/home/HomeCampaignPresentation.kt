/*
 * Picks the home popup and point-bar placements from a campaign placement list, decides whether a
 * popup closes after a button action, formats countdown text, and turns campaign template content
 * into styled text blocks. Content parsing runs through parseHomeCampaignMarkdown, which rewrites
 * block tags into newlines and `#` headings and splits paragraphs, then hands each one to
 * parseHomeCampaignInline. That function pairs inline tags and builds style ranges through
 * campaignInlineStyle, whose colors and sizes pass through an allow-list and a size range. No
 * mutable state is shared; only the compiled regexes and the token set are.
 */
package com.elroren.feature.home

import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignMaterial
import com.elroren.domain.commerce.CampaignPlacement
import kotlinx.datetime.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.toLocalDateTime

/**
 * One second, in milliseconds; internal so other files in the module can read it.
 */
internal const val HomeCampaignExposureDelayMillis = 1_000L
/**
 * A placement's formWireValue must equal this for the placement to count as a home popup.
 */
private const val HomeCampaignPopupFormWireValue = 1

/**
 * Returns the first placement that passes every check, so list order decides priority; returns
 * null when none qualify, including for an empty list.
 */
fun selectHomeCampaignPopup(placements: List<CampaignPlacement>): CampaignPlacement? =
    placements.firstOrNull { placement ->
        placement.scene == "home.popup" &&
            placement.formWireValue == HomeCampaignPopupFormWireValue &&
            when (val material = placement.parsedMaterial) {
                is CampaignMaterial.HomeDefault -> {
                    // The template id must agree with the material type; HomeDefault also needs
                    // non-blank content and at least one button.
                    placement.templateId == "home-default" &&
                        material.content.isNotBlank() &&
                        material.buttons.isNotEmpty()
                }
                is CampaignMaterial.FeatureUpdate -> {
                    // FeatureUpdate needs at least one item.
                    placement.templateId == "feature-update" &&
                        material.items.isNotEmpty()
                }
                else -> false
            }
    }

/**
 * Runs the same scan as selectHomeCampaignPopup, so it is true exactly when that function would
 * return a placement.
 */
fun hasRenderableHomeCampaignPopup(placements: List<CampaignPlacement>): Boolean =
    selectHomeCampaignPopup(placements) != null

/**
 * Checks only scene, template id and material type; the point-bar content itself is not inspected.
 */
fun selectHomeCampaignPointBar(placements: List<CampaignPlacement>): CampaignPlacement? =
    placements.firstOrNull { placement ->
        placement.scene == "home.point_bar" &&
            placement.templateId == "app_point_bar" &&
            placement.parsedMaterial is CampaignMaterial.PointBar
    }

fun campaignPointBarTitle(
    placement: CampaignPlacement?,
    fallback: String,
): String {
    // The safe cast yields null both for a null placement and for any other material type.
    val material = placement?.parsedMaterial as? CampaignMaterial.PointBar
    // The title is trimmed, and a blank or whitespace-only title falls back, e.g. "  " gives
    // fallback.
    return material?.title?.trim()?.takeIf { title -> title.isNotEmpty() } ?: fallback
}

/**
 * HomeDefault popups close on Close or CopyText, stay open on Upgrade, OpenBrowser or OpenWebView,
 * and close on OpenLink only for URLs with the scheme checked below; FeatureUpdate closes on every
 * action and other materials never close.
 */
fun shouldDismissCampaignPopupAfterAction(
    material: CampaignMaterial,
    action: CampaignAction,
): Boolean = when (material) {
    is CampaignMaterial.HomeDefault -> when (action) {
        CampaignAction.Close,
        is CampaignAction.CopyText,
        -> true
        CampaignAction.Upgrade,
        is CampaignAction.OpenBrowser,
        is CampaignAction.OpenWebView,
        -> false
        is CampaignAction.OpenLink -> action.url.startsWith("coze-space://")
    }
    is CampaignMaterial.FeatureUpdate -> true
    else -> false
}

/** 剩余时间格式化为「天 时 分 秒.十分之一秒」，已过期按 0 计。 */
internal fun formatDynamicCampaignCountdown(
    deadlineMillis: Long?,
    nowMillis: Long,
    label: String? = null,
): String? {
    // A missing deadline gives null rather than a zero countdown.
    val deadline = deadlineMillis ?: return null
    // Past deadlines clamp to zero, so every field reads 0.
    val remainingMillis = (deadline - nowMillis).coerceAtLeast(0L)
    // Example: 90_061_250 ms remaining gives 1 day, 1 hour, 1 minute, 1 second and 2 tenths, i.e.
    // "… 1天 1时 1分 1.2秒"; tenths are truncated, not rounded.
    val days = remainingMillis / 86_400_000L
    val hours = (remainingMillis % 86_400_000L) / 3_600_000L
    val minutes = (remainingMillis % 3_600_000L) / 60_000L
    val seconds = (remainingMillis % 60_000L) / 1_000L
    val tenths = (remainingMillis % 1_000L) / 100L
    // A null or blank label uses the default prefix.
    val prefix = label?.takeIf(String::isNotBlank) ?: "倒计时"
    return "$prefix ${days}天 ${hours}时 ${minutes}分 $seconds.${tenths}秒"
}

internal fun formatFixedCampaignCountdown(
    deadlineMillis: Long?,
    label: String? = null,
    timeZone: TimeZone = TimeZone.currentSystemDefault(),
): String? {
    val deadline = deadlineMillis ?: return null
    // Converts in the given zone, the system default unless one is passed; minutes and seconds are
    // not shown.
    val date = Instant.fromEpochMilliseconds(deadline).toLocalDateTime(timeZone)
    val prefix = label?.takeIf(String::isNotBlank) ?: "截止"
    return "$prefix ${date.monthNumber}月 ${date.dayOfMonth}日 ${date.hour}点"
}

// --- 模板内文解析（纯函数）-----------------------------------------------------

/**
 * 将 `<br>`、`<p>`、`<h1>`–`<h3>` 转为换行与 `#` 标题，按空行分段；
 * 段内 `<u>` `<span>` `<font>` 解析为样式 range。
 */
internal fun parseHomeCampaignMarkdown(content: String): List<HomeCampaignMarkdownBlock> {
    // Step order matters: `<br>` becomes one newline, `</p>` and closing headings become a blank
    // line so the split below separates them, and `<hN>` becomes N `#` plus a space, e.g.
    // "<h2>Hi</h2>Body" becomes "## Hi\n\nBody".
    val normalizedHtml = content
        .replace(Regex("(?i)<br\\s*/?>"), "\n")
        .replace(Regex("(?i)</p\\s*>"), "\n\n")
        .replace(Regex("(?i)<p(?:\\s[^>]*)?>"), "")
        .replace(Regex("(?i)<h([1-3])(?:\\s[^>]*)?>")) { match ->
            "#".repeat(match.groupValues[1].toInt()) + " "
        }
        .replace(Regex("(?i)</h[1-3]\\s*>"), "\n\n")
    val normalized = normalizedHtml.trim()
    if (normalized.isEmpty()) return emptyList()
    // Paragraphs split on blank lines, including lines that hold only whitespace.
    return normalized.split(Regex("\n\\s*\n")).mapNotNull { raw ->
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return@mapNotNull null
        // A heading needs 1 to 3 `#` followed by whitespace; "#x" or "#### x" stays plain text
        // with its `#` kept.
        val headingLevel = trimmed.takeWhile { it == '#' }.length
            .takeIf { it in 1..3 && trimmed.getOrNull(it)?.isWhitespace() == true }
        val text = headingLevel?.let { trimmed.drop(it).trimStart() } ?: trimmed
        parseHomeCampaignInline(text, headingLevel)
    }
}

/**
 * Group 1 is the slash of a closing tag, group 2 the name and group 3 the raw attributes; matching
 * ignores case and spans newlines.
 */
private val HomeCampaignHtmlTag = Regex("""(?is)<\s*(/?)\s*([a-z][a-z0-9]*)\b([^>]*)>""")
/**
 * Only quoted values, single or double, are read; unquoted attributes are skipped.
 */
private val HomeCampaignAttribute = Regex("""([\w-]+)\s*=\s*(?:"([^"]*)"|'([^']*)')""")
private val HomeCampaignSupportedInlineTags = setOf("u", "span", "font")
private val HomeCampaignInlineColorTokens = setOf(
    "var(--foreground)",
    "var(--alpha-5)",
    "var(--alpha-black-95)",
    "var(--text-1)",
    "var(--text-2)",
    "var(--text-3)",
    "var(--text-5)",
    "var(--red-1)",
    "var(--red-2)",
    "var(--red-3)",
    "var(--orange-1)",
    "var(--orange-2)",
    "var(--orange-3)",
    "var(--orange-low-1)",
    "var(--orange-low-2)",
    "var(--orange-low-3)",
)

/**
 * Every tag, supported or not, is removed from the text; style ranges index into that stripped
 * text.
 */
private fun parseHomeCampaignInline(
    source: String,
    headingLevel: Int?,
): HomeCampaignMarkdownBlock {
    val text = StringBuilder()
    val styles = ArrayList<HomeCampaignInlineStyle>()
    val openTags = ArrayList<HomeCampaignOpenTag>()
    var cursor = 0

    HomeCampaignHtmlTag.findAll(source).forEach { match ->
        text.append(source, cursor, match.range.first)
        cursor = match.range.last + 1
        val closing = match.groupValues[1].isNotEmpty()
        val name = match.groupValues[2].lowercase()
        if (name !in HomeCampaignSupportedInlineTags) return@forEach
        // An opening tag records its start offset in the output and its parsed style.
        if (!closing) {
            openTags += HomeCampaignOpenTag(
                name = name,
                start = text.length,
                style = campaignInlineStyle(match.groupValues[3], underline = name == "u"),
            )
            return@forEach
        }
        // A closing tag pairs with the latest open tag of the same name, not the stack top, so
        // overlapping tags still pair; unmatched closings are ignored.
        val index = openTags.indexOfLast { it.name == name }
        if (index < 0) return@forEach
        val tag = openTags.removeAt(index)
        tag.style.withRange(tag.start, text.length)?.let(styles::add)
    }
    text.append(source, cursor, source.length)
    // Tags never closed extend to the end of the block.
    openTags.forEach { tag ->
        tag.style.withRange(tag.start, text.length)?.let(styles::add)
    }
    return HomeCampaignMarkdownBlock(text.toString(), headingLevel, styles)
}

private fun campaignInlineStyle(
    attributes: String,
    underline: Boolean,
): HomeCampaignInlineStyle {
    // For a repeated attribute name, the last one wins.
    val values = HomeCampaignAttribute.findAll(attributes).associate {
        it.groupValues[1].lowercase() to it.groupValues[2].ifEmpty { it.groupValues[3] }
    }
    // Declarations with no colon or an empty property name are dropped.
    val styleProps = (values["style"].orEmpty())
        .split(';')
        .mapNotNull { declaration ->
            val colon = declaration.indexOf(':')
            if (colon <= 0) return@mapNotNull null
            declaration.substring(0, colon).trim().lowercase() to
                declaration.substring(colon + 1).trim()
        }
        .toMap()
    val classes = (values["class"] ?: values["classname"] ?: values["data-class"] ?: "")
        .split(Regex("\\s+"))
        .filter(String::isNotBlank)
    // The first class that maps to a color or size wins.
    val classColor = classes.firstNotNullOfOrNull(::campaignClassColor)
    val classSize = classes.firstNotNullOfOrNull(::campaignClassFontSize)
    val classWeight = when {
        "font-semibold" in classes -> HomeCampaignInlineWeight.SemiBold
        "font-medium" in classes -> HomeCampaignInlineWeight.Medium
        "font-normal" in classes -> HomeCampaignInlineWeight.Normal
        else -> null
    }
    // Precedence is style property, then plain attribute, then class; the range stays empty until
    // withRange sets it, and only `<u>` tags get the 26 sp, semibold and serif defaults.
    return HomeCampaignInlineStyle(
        range = IntRange.EMPTY,
        color = normalizeCampaignInlineColor(
            styleProps["color"] ?: values["color"] ?: values["data-color"],
        ) ?: classColor,
        fontSizeSp = campaignCssFontSizeSp(
            styleProps["font-size"] ?: values["font-size"] ?: values["data-size"] ?: values["size"],
        ) ?: classSize,
        fontWeight = classWeight,
        serif = "font-han-serif" in classes,
        underline = underline || "underline" in classes,
    ).let { style ->
        if (!underline) style
        else style.copy(
            fontSizeSp = style.fontSizeSp ?: 26f,
            fontWeight = style.fontWeight ?: HomeCampaignInlineWeight.SemiBold,
            serif = true,
        )
    }
}

private fun HomeCampaignInlineStyle.withRange(
    start: Int,
    endExclusive: Int,
): HomeCampaignInlineStyle? {
    // Drops empty ranges and styles with no effect, e.g. a bare `<span></span>`.
    if (endExclusive <= start || color == null && fontSizeSp == null &&
        fontWeight == null && !serif && !underline
    ) return null
    return copy(range = start until endExclusive)
}

/** 把模板里的 Tailwind 文本颜色类映射为颜色值或 CSS 变量。 */
private fun campaignClassColor(value: String): String? = when {
    value == "text-text-1" -> "var(--text-1)"
    value == "text-text-3" -> "var(--text-3)"
    value == "text-orange-low-3-dark" -> "#A8856A"
    // "text-[#abc]" yields "#abc": the substring skips the six-character prefix and the closing
    // bracket.
    value.startsWith("text-[#") && value.endsWith("]") -> value.substring(6, value.lastIndex)
    else -> null
}

private fun campaignClassFontSize(value: String): Float? = when (value) {
    "text-xs", "text-app-12" -> 12f
    "text-sm", "text-sm-14", "text-app-14" -> 14f
    "text-base", "text-base-16", "text-app-16" -> 16f
    else -> if (value.startsWith("text-[") && value.endsWith("]")) {
        // "text-[1.25rem]" passes "1.25rem", giving 20.
        campaignCssFontSizeSp(value.substring(6, value.lastIndex))
    } else {
        null
    }
}

/** 只放行白名单 CSS 变量与十六进制颜色，其他值丢弃。 */
private fun normalizeCampaignInlineColor(value: String?): String? {
    // Values are trimmed and lowercased; null or blank gives null.
    val normalized = value?.trim()?.lowercase()?.takeIf(String::isNotEmpty) ?: return null
    if (normalized == "var(--orange-low-3-dark)") return "var(--orange-low-3)"
    if (normalized in HomeCampaignInlineColorTokens) return normalized
    // Accepts `#` plus 3, 4, 6 or 8 hex digits, e.g. "#A8856A" becomes "#a8856a".
    val isSafeHex = normalized.startsWith("#") &&
        normalized.length in setOf(4, 5, 7, 9) &&
        normalized.drop(1).all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }
    return normalized.takeIf { isSafeHex }
}

private fun campaignCssFontSizeSp(value: String?): Float? {
    val normalized = value?.trim()?.lowercase() ?: return null
    val pixels = when {
        // rem is checked before em because "rem" also ends in "em"; 1.5rem gives 24.
        normalized.endsWith("rem") -> normalized.dropLast(3).toFloatOrNull()?.times(16f)
        normalized.endsWith("em") -> normalized.dropLast(2).toFloatOrNull()?.times(16f)
        normalized.endsWith("px") -> normalized.dropLast(2).toFloatOrNull()
        // Percent is of 16 px, so 100% gives 16.
        normalized.endsWith("%") -> normalized.dropLast(1).toFloatOrNull()?.times(0.16f)
        else -> null
    }
    // Sizes outside 8 to 40 are rejected, e.g. 48px gives null, as do unparsable numbers.
    return pixels?.takeIf { it in 8f..40f }
}
