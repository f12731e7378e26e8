/*
 * Builds stable render keys for parsed chat markdown blocks, and picks file-reference and
 * task-checkbox colors from the page background. chatMarkdownBlockRenderKeys turns each block into
 * a base string, recursing through md-box sections, quotes, list items and table cells, then
 * chatStableSiblingRenderKeys adds suffixes to repeated bases so sibling keys stay unique. Inline
 * styles become short flag strings, and link URLs are normalized only when
 * chatMarkdownIsSafeHttpUrl accepts them. Theme colors are resolved into top-level vals, and the
 * two color builders choose the dark variants when the background luminance is below 0.5.
 */
package com.elroren.feature.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import com.elroren.ui.theme.CozeMarkdownTokens
import com.elroren.ui.theme.CozeTokens

const val AtReferenceMarkerStart = "\ue000at-reference:"
const val AtReferenceValueSeparator = "\ue002"
const val AtUriPrefix = "at://"
const val BigMarkerStart = "\ue000big:"
const val EscapedHtmlEntityMarkerStart = "\ue000escaped-html-entity:"
const val FileReferenceMarkerStart = "\ue000file-reference:"
const val MarkMarkerStart = "\ue000mark:"
const val PluginMarkerStart = "\ue000plugin:"
const val RichTagMarkerEnd = "\ue001"
const val SkillMarkerStart = "\ue000skill:"
const val SlotReferenceMarkerStart = "\ue000slot-reference:"
const val SmallMarkerStart = "\ue000small:"
const val SubscriptMarkerStart = "\ue000subscript:"
const val SuperscriptMarkerStart = "\ue000superscript:"
const val UnderlineMarkerStart = "\ue000underline:"
const val VideoAssetReferenceMarkerStart = "\ue000video-asset-reference:"

val ChatMarkdownSkillBackground: Color = CozeTokens.Palette.Alpha.black95

/**
 * These vals are computed once, when the file's top-level properties are initialized, through the
 * role mappings further down.
 */
val ChatMarkdownFileReferenceLightText = chatMarkdownFileReferenceColor(ChatMarkdownFileReferenceColorRole.LightText)
val ChatMarkdownFileReferenceLightIcon = chatMarkdownFileReferenceColor(ChatMarkdownFileReferenceColorRole.LightIcon)
val ChatMarkdownFileReferenceDarkText = chatMarkdownFileReferenceColor(ChatMarkdownFileReferenceColorRole.DarkText)
val ChatMarkdownFileReferenceDarkIcon = chatMarkdownFileReferenceColor(ChatMarkdownFileReferenceColorRole.DarkIcon)
val ChatMarkdownFileReferenceDarkIconBackground =
    CozeTokens.Palette.Base.primaryForeground.copy(alpha = 0.15f)
val ChatMarkdownTaskCheckboxLightChecked = chatMarkdownTaskCheckboxColor(ChatMarkdownTaskCheckboxColorRole.LightChecked)
val ChatMarkdownTaskCheckboxCheckmark = chatMarkdownTaskCheckboxColor(ChatMarkdownTaskCheckboxColorRole.Checkmark)
val ChatMarkdownTaskCheckboxLightBorder = chatMarkdownTaskCheckboxColor(ChatMarkdownTaskCheckboxColorRole.LightBorder)
val ChatMarkdownTaskCheckboxDarkChecked = chatMarkdownTaskCheckboxColor(ChatMarkdownTaskCheckboxColorRole.DarkChecked)
val ChatMarkdownTaskCheckboxDarkBorder = chatMarkdownTaskCheckboxColor(ChatMarkdownTaskCheckboxColorRole.DarkBorder)

/**
 * A key depends only on the block's content and on how many earlier siblings share its base, so
 * three identical blocks get "x", "x#1" and "x#2".
 */
fun chatMarkdownBlockRenderKeys(blocks: List<ChatMarkdownBlock>): List<String> =
    chatStableSiblingRenderKeys(blocks.size) { index -> blocks[index].renderKeyBase() }

// Paragraphs containing images are keyed by their image and link URLs only.
private fun List<ChatMarkdownInline>.chatMarkdownParagraphKeyBase(): String {
    // With two images "a" and "b" and no links, this gives "a:|b:", because a null linkUrl maps to
    // "". Text edits in such a paragraph leave its key unchanged.
    val imageKey = filter { it.style.imageUrl != null }.joinToString("|") { inline ->
        "${inline.style.imageUrl.orEmpty()}:${inline.style.linkUrl.chatMarkdownLinkRenderKeyUrl()}"
    }
    // An empty imageKey means no inline has an imageUrl, so the full text-and-style key is used
    // instead.
    return if (imageKey.isEmpty()) chatMarkdownInlineRenderKey() else imageKey
}

/**
 * The when is exhaustive, so every new block type needs its own branch here. Nested blocks go
 * through chatMarkdownBlockRenderKeys, which means nested duplicates also get "#n" suffixes.
 * Md-box sections are joined with "||" so they stay apart from the "|" used inside a section.
 */
private fun ChatMarkdownBlock.renderKeyBase(): String =
    when (this) {
        is ChatMarkdownMdBoxBlock -> "md-box:$kind:${sections.joinToString("||") { section ->
            chatMarkdownBlockRenderKeys(section).joinToString("|")
        }}"
        is ChatMarkdownParagraph -> "paragraph:${inlines.chatMarkdownParagraphKeyBase()}"
        is ChatMarkdownHeading -> "heading:$level:${inlines.chatMarkdownInlineRenderKey()}"
        is ChatMarkdownCodeBlock -> "code:${language.orEmpty()}:$code"
        is ChatMarkdownMathBlock -> "math:$expression"
        is ChatMarkdownList -> "list:$ordered:$startNumber:${items.renderListItemsKeyBase()}"
        is ChatMarkdownQuote -> "quote:${chatMarkdownBlockRenderKeys(blocks).joinToString("|")}"
        // The horizontal rule is matched as an object, so every rule has the base "hr" and only
        // the sibling suffix tells them apart.
        ChatMarkdownHorizontalRule -> "hr"
        is ChatMarkdownTable -> "table:${header.renderTableCellsKeyBase()}:${rows.joinToString("|") { row ->
            row.renderTableCellsKeyBase()
        }}"
    }

fun List<ChatMarkdownInline>.chatMarkdownInlineRenderKey(): String =
    joinToString("") { inline -> "${inline.text}:${inline.style.renderKeyBase()}" }

/**
 * Flags are added in a fixed order. For example, bold italic text linking to a safe URL gives
 * "bilink:" followed by that URL's normalized form. Label and image values are added verbatim
 * after their prefixes.
 */
private fun ChatMarkdownInlineStyle.renderKeyBase(): String =
    buildString {
        if (isCode) append('c')
        if (isMath) append('m')
        if (isBold) append('b')
        if (isItalic) append('i')
        if (isStrikethrough) append('s')
        if (isUnderline) append('u')
        if (isMarked) append('k')
        if (isSmall) append("sm")
        if (isBig) append("bg")
        if (isSubscript) append("sub")
        if (isSuperscript) append("sup")
        if (isLink) append("link:").append(linkUrl.chatMarkdownLinkRenderKeyUrl())
        atReferenceId?.let { append("at:").append(it) }
        slotReferenceLabel?.let { append("slot:").append(it) }
        if (isVideoAssetReference) append("video")
        fileReferenceLabel?.let { append("file:").append(it) }
        skillLabel?.let { append("skill:").append(it) }
        pluginLabel?.let { append("plugin:").append(it).append(':').append(pluginIconUrl.orEmpty()) }
        imageUrl?.let { append("img:").append(it) }
    }

/**
 * Null gives "". URLs that pass the safety check are normalized, so links that normalize to the
 * same text share a key. Any other URL is kept exactly as written.
 */
fun String?.chatMarkdownLinkRenderKeyUrl(): String {
    if (this == null) {
        return ""
    }
    return if (chatMarkdownIsSafeHttpUrl(this)) {
        this.chatMarkdownNormalizeHttpSchemeAndHost()
    } else {
        this
    }
}

/**
 * The checked state is part of the key, so ticking a task item changes the key of that item's
 * list.
 */
private fun List<ChatMarkdownListItem>.renderListItemsKeyBase(): String =
    joinToString("|") { item -> "${item.checked}:${chatMarkdownBlockRenderKeys(item.blocks).joinToString("|")}" }

private fun List<ChatMarkdownTableCell>.renderTableCellsKeyBase(): String =
    joinToString("|") { cell -> "${cell.alignment}:${cell.inlines.chatMarkdownInlineRenderKey()}" }

// Repeated base keys get a "#n" suffix so sibling keys stay unique.
fun chatStableSiblingRenderKeys(size: Int, baseAt: (Int) -> String): List<String> {
    if (size == 0) {
        return emptyList()
    }
    val duplicateCounts = LinkedHashMap<String, Int>()
    val keys = ArrayList<String>(size)
    repeat(size) { index ->
        val baseRenderKey = baseAt(index)
        val duplicate = duplicateCounts.getOrElse(baseRenderKey) { 0 }
        duplicateCounts[baseRenderKey] = duplicate + 1
        keys += if (duplicate == 0) baseRenderKey else "$baseRenderKey#$duplicate"
    }
    return keys
}

fun chatMarkdownFileReferenceColor(role: ChatMarkdownFileReferenceColorRole): Color =
    when (role) {
        ChatMarkdownFileReferenceColorRole.LightText -> CozeMarkdownTokens.SmartLink.lightText
        ChatMarkdownFileReferenceColorRole.LightIcon -> CozeMarkdownTokens.SmartLink.lightIcon
        ChatMarkdownFileReferenceColorRole.DarkText -> CozeMarkdownTokens.SmartLink.darkText
        ChatMarkdownFileReferenceColorRole.DarkIcon -> CozeMarkdownTokens.SmartLink.darkIcon
    }

/**
 * The checkmark comes from the base palette rather than from the TaskCheckbox tokens, and it is
 * the same in both modes.
 */
fun chatMarkdownTaskCheckboxColor(role: ChatMarkdownTaskCheckboxColorRole): Color =
    when (role) {
        ChatMarkdownTaskCheckboxColorRole.LightChecked -> CozeMarkdownTokens.TaskCheckbox.lightChecked
        ChatMarkdownTaskCheckboxColorRole.Checkmark -> CozeTokens.Palette.Base.primaryForeground
        ChatMarkdownTaskCheckboxColorRole.LightBorder -> CozeMarkdownTokens.TaskCheckbox.lightBorder
        ChatMarkdownTaskCheckboxColorRole.DarkChecked -> CozeMarkdownTokens.TaskCheckbox.darkChecked
        ChatMarkdownTaskCheckboxColorRole.DarkBorder -> CozeMarkdownTokens.TaskCheckbox.darkBorder
    }

fun chatMarkdownFileReferenceColors(
    pageBackground: Color,
    lightIconBackground: Color,
    darkIconBackground: Color,
): ChatMarkdownFileReferenceColors {
    // Luminance is between 0 and 1. Black (0) selects the dark variants and white (1) selects the
    // light ones. The icon background comes from the caller's arguments, not from the top-level
    // vals.
    val dark = pageBackground.luminance() < 0.5f
    return ChatMarkdownFileReferenceColors(
        if (dark) ChatMarkdownFileReferenceDarkText else ChatMarkdownFileReferenceLightText,
        if (dark) ChatMarkdownFileReferenceDarkIcon else ChatMarkdownFileReferenceLightIcon,
        if (dark) darkIconBackground else lightIconBackground,
    )
}

fun chatMarkdownTaskCheckboxColors(pageBackground: Color): ChatMarkdownTaskCheckboxColors {
    // Only the checked fill and the border depend on this flag. The checkmark color is fixed.
    val dark = pageBackground.luminance() < 0.5f
    return ChatMarkdownTaskCheckboxColors(
        if (dark) ChatMarkdownTaskCheckboxDarkChecked else ChatMarkdownTaskCheckboxLightChecked,
        ChatMarkdownTaskCheckboxCheckmark,
        if (dark) ChatMarkdownTaskCheckboxDarkBorder else ChatMarkdownTaskCheckboxLightBorder,
    )
}
