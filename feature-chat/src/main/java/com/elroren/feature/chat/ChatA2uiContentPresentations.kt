/*
 * Builds presentation values for A2UI image, media, QR code, timeline, text and collapse-text
 * components from their JSON objects, then maps image presentations to Compose sizing, shape and
 * scaling. The builders read values with a2uiDynamicStrictStringValue and the optional data model.
 * A missing or empty url or text makes them return null, and any enum-like property outside its
 * allowed set is replaced by a fixed default. The image helpers later branch on those normalized
 * strings, so their else branches handle the defaults.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.ui.theme.CozeTokens

/**
 * These internal chat-prefixed functions only forward to the private builders below with the same
 * arguments, so behaviour changes belong in the builders.
 */
internal fun chatA2uiImagePresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiImagePresentation? = a2uiImagePresentation(component, dataModel)

internal fun chatA2uiMediaPresentation(
    component: SimpleJsonValue.ObjectValue,
    mediaType: String,
    dataModel: SimpleJsonValue?,
): ChatA2uiMediaPresentation? = a2uiMediaPresentation(component, mediaType, dataModel)

internal fun chatA2uiQrCodePresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
): ChatA2uiQrCodePresentation? = a2uiQrCodePresentation(component, dataModel)

internal fun chatA2uiTimelineItems(component: SimpleJsonValue.ObjectValue): List<ChatA2uiTimelineItemPresentation> =
    a2uiTimelineItems(component)

internal fun chatA2uiTextValue(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): String? = a2uiTextValue(component, dataModel)

internal fun chatA2uiTextPresentation(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue? = null,
): ChatA2uiTextPresentation? = a2uiTextPresentation(component, dataModel)

private fun a2uiImagePresentation(component: SimpleJsonValue.ObjectValue, dataModel: SimpleJsonValue?): ChatA2uiImagePresentation? {
    // The url is the only required field, and both a missing and an empty url return null so no
    // image presentation is produced.
    val url = component.a2uiDynamicStrictStringValue("url", dataModel, true)?.takeIf { it.isNotEmpty() } ?: return null
    // A missing description becomes an empty string rather than null.
    val description = component.a2uiDynamicStrictStringValue("description", dataModel).orEmpty()
    // Values are checked against the sets declared below, and anything else falls back; for
    // example fit "stretch" becomes "fill", which a2uiImageContentScale turns into FillBounds.
    val fit = component.stringValue("fit")?.takeIf { it in A2uiImageFits } ?: "fill"
    val variant = component.stringValue("variant")?.takeIf { it in A2uiImageVariants } ?: "mediumFeature"
    val aspect = component.stringValue("aspect")?.takeIf { it in A2uiImageAspects } ?: "auto"
    val borderRadius = component.stringValue("borderRadius")?.takeIf { it in A2uiImageBorderRadii } ?: "none"
    return ChatA2uiImagePresentation(
        url = url,
        description = description,
        fit = fit,
        variant = variant,
        aspect = aspect,
        borderRadius = borderRadius,
    )
}

private fun a2uiMediaPresentation(
    component: SimpleJsonValue.ObjectValue,
    mediaType: String,
    dataModel: SimpleJsonValue?,
): ChatA2uiMediaPresentation? {
    val url = component.a2uiDynamicStrictStringValue("url", dataModel, true)?.takeIf { it.isNotEmpty() } ?: return null
    val description = component.a2uiDynamicStrictStringValue("description", dataModel, true).orEmpty()
    return ChatA2uiMediaPresentation(mediaType, url, description)
}

private fun a2uiQrCodePresentation(component: SimpleJsonValue.ObjectValue, dataModel: SimpleJsonValue?): ChatA2uiQrCodePresentation? {
    val url = component.a2uiDynamicStrictStringValue("url", dataModel, true)?.takeIf { it.isNotEmpty() } ?: return null
    return ChatA2uiQrCodePresentation(url)
}

/**
 * Membership is an exact, case-sensitive string match, so "Cover" or "4:3" is rejected and the
 * default is used instead.
 */
private val A2uiImageFits = setOf("contain", "cover", "fill", "none", "scaleDown")
private val A2uiImageVariants = setOf("icon", "avatar", "smallFeature", "mediumFeature", "largeFeature", "header")
private val A2uiImageAspects = setOf("auto", "square", "video", "4/3", "3/4", "9/16")
private val A2uiImageBorderRadii = setOf("none", "sm", "md", "lg", "xl", "full")

private fun a2uiTimelineItems(component: SimpleJsonValue.ObjectValue): List<ChatA2uiTimelineItemPresentation> =
    component.arrayValue("items").orEmpty().mapNotNull { item ->
        val itemObject = item as? SimpleJsonValue.ObjectValue ?: return@mapNotNull null
        // The done flag is read as the raw JSON value and is not resolved against a data model.
        val done = itemObject.values["done"]
        ChatA2uiTimelineItemPresentation(
            child = itemObject.a2uiComponentReferenceValue("child"),
            done = done?.a2uiTimelineDoneRuntimeTruthy() ?: false,
        )
    }

/**
 * Truthiness follows the value kind. The number "0" or "0.0" is false, a number string that does
 * not parse counts as true when non-empty, and the string "false" is true because only emptiness
 * is checked.
 */
private fun SimpleJsonValue.a2uiTimelineDoneRuntimeTruthy(): Boolean = when (this) {
    is SimpleJsonValue.BooleanValue -> value
    is SimpleJsonValue.NumberValue -> value.toDoubleOrNull()?.let { it != 0.0 } ?: value.isNotEmpty()
    SimpleJsonValue.NullValue -> false
    is SimpleJsonValue.StringValue -> value.isNotEmpty()
    is SimpleJsonValue.ArrayValue,
    is SimpleJsonValue.ObjectValue -> true
}

private fun a2uiTextValue(component: SimpleJsonValue.ObjectValue, dataModel: SimpleJsonValue?): String? =
    component.a2uiDynamicStrictStringValue("text", dataModel, true)

private fun a2uiTextPresentation(component: SimpleJsonValue.ObjectValue, dataModel: SimpleJsonValue?): ChatA2uiTextPresentation? {
    // A null or empty resolved text returns null, so callers get no presentation for blank text.
    val text = a2uiTextValue(component, dataModel)?.takeIf { it.isNotEmpty() } ?: return null
    // Only variant has a default; color, fontSize, fontWeight and textAlign stay null when absent
    // or not in their sets.
    val variant = component.stringValue("variant")?.takeIf { it in A2uiTextVariants } ?: "body"
    val color = component.stringValue("color")?.takeIf { it in A2uiTextColors }
    val fontSize = component.stringValue("fontSize")?.takeIf { it in A2uiTextFontSizes }
    // Only a JSON boolean is accepted here, so a string "true" or the number 1 leaves raw false,
    // and the same holds for truncate.
    val raw = (component.values["raw"] as? SimpleJsonValue.BooleanValue)?.value ?: false
    val truncate = (component.values["truncate"] as? SimpleJsonValue.BooleanValue)?.value ?: false
    val fontWeight = component.stringValue("fontWeight")?.takeIf { it in A2uiTextFontWeights }
    val textAlign = component.stringValue("textAlign")?.takeIf { it in A2uiTextAlignments }
    return ChatA2uiTextPresentation(
        text = text,
        variant = variant,
        color = color,
        fontSize = fontSize,
        raw = raw,
        truncate = truncate,
        fontWeight = fontWeight,
        textAlign = textAlign,
    )
}

private val A2uiTextVariants = setOf("h1", "h2", "h3", "h4", "h5", "caption", "body")
private val A2uiTextColors = setOf("text-1", "text-2", "text-3", "text-4", "text-5", "foreground", "link")
private val A2uiTextFontSizes = setOf("xs", "sm", "base", "lg")
private val A2uiTextFontWeights = setOf("normal", "medium", "semibold")
private val A2uiTextAlignments = setOf("left", "center", "right", "justify")

/** Maps `maxHeightVariant` to a max height; omitted, null, empty, zero or false fall back to `lg`, unknown variants give no limit. */
private fun SimpleJsonValue.ObjectValue.a2uiCollapseTextMaxHeight(): Dp? {
    // A number keeps its own text unless it parses to 0.0, so 0 maps to "lg" while 2 maps to "2".
    // Boolean true becomes "true" and arrays or objects become "", and the when below maps every
    // one of these to null.
    val variant = when (val raw = values["maxHeightVariant"]) {
        null, SimpleJsonValue.NullValue -> "lg"
        is SimpleJsonValue.StringValue -> if (raw.value.isEmpty()) "lg" else raw.value
        is SimpleJsonValue.NumberValue -> if (raw.value.toDoubleOrNull() != 0.0) raw.value else "lg"
        is SimpleJsonValue.BooleanValue -> if (raw.value) "true" else "lg"
        is SimpleJsonValue.ArrayValue,
        is SimpleJsonValue.ObjectValue -> ""
    }
    return when (variant) {
        "lg" -> A2uiCollapseTextLargeMaxHeight
        "sm" -> 120.dp
        "xs" -> 80.dp
        "default" -> 160.dp
        else -> null
    }
}

private val A2uiCollapseTextLargeMaxHeight = 492.632f.dp

/**
 * contentLineClamp is resolved through the data model, and anything that is not a number falls
 * back to 3. A number that is not an integer string, such as "2.5", also gives 3, while 0 or -4 is
 * raised to 1.
 */
private fun SimpleJsonValue.ObjectValue.a2uiCollapseTextLineClamp(dataModel: SimpleJsonValue?): Int {
    val raw = values["contentLineClamp"] ?: return 3
    val value = chatA2uiResolveDynamicValue(raw, dataModel) as? SimpleJsonValue.NumberValue ?: return 3
    return value.value.toIntOrNull()?.coerceAtLeast(1) ?: 3
}

internal fun ChatA2uiImagePresentation.a2uiImageModifier(modifier: Modifier, hasBitmap: Boolean): Modifier {
    // With a bitmap, most variants only cap width or height so the loaded image keeps its own
    // size; without one, they use a fixed placeholder box. mediumFeature and any other value take
    // the else branch.
    val sized = when (variant) {
        "icon" -> modifier.size(24.dp)
        "avatar" -> modifier.size(40.dp)
        "smallFeature" -> if (hasBitmap) modifier.widthIn(max = 100.dp) else modifier.size(width = 100.dp, height = 72.dp)
        "largeFeature" -> if (hasBitmap) modifier.fillMaxWidth().heightIn(max = 400.dp) else modifier.fillMaxWidth().height(180.dp)
        "header" -> modifier.fillMaxWidth().height(200.dp)
        else -> if (hasBitmap) modifier.fillMaxWidth() else modifier.fillMaxWidth().height(160.dp)
    }
    // The aspect ratio is applied after the size modifiers. For example, a header with aspect
    // "square" gets fillMaxWidth().height(200.dp).aspectRatio(1f).
    return a2uiImageAspectRatio()?.let { sized.aspectRatio(it) } ?: sized
}

/**
 * Every call builds a presentation. A missing title or content becomes an empty string,
 * referenceLabel is always null here, and markdown is on only when the resolved boolean is exactly
 * true.
 */
internal fun SimpleJsonValue.ObjectValue.a2uiCollapseTextPresentation(dataModel: SimpleJsonValue?): ChatA2uiCollapseTextPresentation? =
    ChatA2uiCollapseTextPresentation(
        title = a2uiDynamicStrictStringValue("title", dataModel, true).orEmpty(),
        content = a2uiDynamicStrictStringValue("content", dataModel, true).orEmpty(),
        contentLineClamp = a2uiCollapseTextLineClamp(dataModel),
        maxHeight = a2uiCollapseTextMaxHeight(),
        isMarkdownContent = a2uiDynamicStrictBooleanValue("isMarkdownContent", dataModel) == true,
        referenceLabel = null,
    )

/**
 * With borderRadius "none", the default, an avatar still gets a circle and every other variant
 * gets square corners.
 */
internal fun ChatA2uiImagePresentation.a2uiImageShape(): Shape = when (borderRadius) {
    "sm" -> RoundedCornerShape(CozeTokens.Radius.roundedSm)
    "md" -> RoundedCornerShape(CozeTokens.Radius.roundedMd)
    "lg" -> RoundedCornerShape(CozeTokens.Radius.roundedLg)
    "xl" -> RoundedCornerShape(CozeTokens.Radius.roundedXl)
    "full" -> RoundedCornerShape(CozeTokens.Radius.max)
    else -> if (variant == "avatar") CircleShape else RectangleShape
}

internal fun ChatA2uiImagePresentation.a2uiImageAspectRatio(): Float? = when (aspect) {
    // Width divided by height, as Compose's aspectRatio expects.
    "4/3" -> 4f / 3f
    "3/4" -> 3f / 4f
    "9/16" -> 9f / 16f
    "video" -> 16f / 9f
    "square" -> 1f
    else -> null
}

/**
 * Branch order matters: the header variant always crops whatever its fit is. The "fill" fit and
 * any unlisted value reach FillBounds.
 */
internal fun ChatA2uiImagePresentation.a2uiImageContentScale(): ContentScale = when {
    variant == "header" -> ContentScale.Crop
    fit == "cover" -> ContentScale.Crop
    fit == "contain" -> ContentScale.Fit
    fit == "none" -> ContentScale.None
    fit == "scaleDown" -> ContentScale.Inside
    else -> ContentScale.FillBounds
}

/** An A2UI QR code component: the link it encodes. */
internal data class ChatA2uiQrCodePresentation(val url: String)
