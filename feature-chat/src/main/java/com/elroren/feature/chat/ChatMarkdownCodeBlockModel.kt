/*
 * Holds the pure rules behind the code block composables: which viewport each presentation gets,
 * how a fence tag maps to a language kind and a header title, how wide the line-number gutter is,
 * and which palette colors fill the streaming chrome. None of these functions touch composition
 * state, so they can be checked with plain values. The streaming layout combines
 * chatMarkdownStreamingCodeLineNumberWidth with chatMarkdownStreamingCodeBodyBands, so the drawn
 * gutter and the text indent share one width.
 */
package com.elroren.feature.chat

import androidx.compose.ui.unit.Dp

/**
 * Keys are lowercase because lookups use the trimmed, lowercased tag. A tag not listed here is
 * shown as its normalized name.
 */
private val CodeLanguageExtensions = mapOf(
    "javascript" to "js",
    "typescript" to "ts",
    "jsx" to "jsx",
    "tsx" to "tsx",
    "python" to "py",
    "java" to "java",
    "cpp" to "cpp",
    "c" to "c",
    "csharp" to "cs",
    "go" to "go",
    "rust" to "rs",
    "php" to "php",
    "ruby" to "rb",
    "swift" to "swift",
    "kotlin" to "kt",
    "html" to "html",
    "css" to "css",
    "scss" to "scss",
    "less" to "less",
    "json" to "json",
    "yaml" to "yaml",
    "yml" to "yml",
    "xml" to "xml",
    "markdown" to "md",
    "sql" to "sql",
    "shell" to "sh",
    "bash" to "sh",
    "powershell" to "ps1",
    "dockerfile" to "dockerfile",
    "makefile" to "makefile",
)

/**
 * Streaming and builder blocks are height-capped and scroll vertically. Article blocks have no cap
 * and no vertical scroll.
 */
internal fun chatMarkdownCodeBlockViewport(
    presentation: ChatMarkdownCodeBlockPresentation,
): ChatMarkdownCodeBlockViewport =
    when (presentation) {
        ChatMarkdownCodeBlockPresentation.SessionStreaming -> ChatMarkdownCodeBlockViewport(
            maxHeight = ChatMarkdownStyle.streamingCodeMaxHeight,
            usesVerticalScroll = true,
        )

        ChatMarkdownCodeBlockPresentation.BuilderEmbedded -> ChatMarkdownCodeBlockViewport(
            maxHeight = ChatMarkdownStyle.builderCodeMaxHeight,
            usesVerticalScroll = true,
        )

        ChatMarkdownCodeBlockPresentation.ArticleStatic -> ChatMarkdownCodeBlockViewport(
            maxHeight = null,
            usesVerticalScroll = false,
        )
    }

/**
 * Matching ignores case and surrounding spaces. A null or unknown tag is Regular.
 */
internal fun chatMarkdownCodeLanguageKind(language: String?): ChatMarkdownCodeLanguageKind =
    when (language?.trim()?.lowercase()) {
        "echarts" -> ChatMarkdownCodeLanguageKind.Echarts
        "a2ui" -> ChatMarkdownCodeLanguageKind.A2ui
        "mermaid" -> ChatMarkdownCodeLanguageKind.Mermaid
        else -> ChatMarkdownCodeLanguageKind.Regular
    }

/**
 * The content band starts after both the number column and the fold gutter.
 */
internal fun chatMarkdownStreamingCodeBodyBands(
    lineNumberWidth: Dp,
    foldGutterWidth: Dp = ChatMarkdownStyle.streamingCodeFoldGutterWidth,
): ChatMarkdownStreamingCodeBodyBands =
    ChatMarkdownStreamingCodeBodyBands(
        contentStart = lineNumberWidth + foldGutterWidth,
        lineNumberWidth = lineNumberWidth,
        foldGutterWidth = foldGutterWidth,
    )

internal fun chatMarkdownStreamingCodeLineNumberWidth(
    lineCount: Int,
    baseWidth: Dp = ChatMarkdownStyle.streamingCodeLineNumberWidth,
    digitWidth: Dp = ChatMarkdownStyle.streamingCodeLineNumberDigitWidth,
): Dp {
    // The base width fits two digits; each further digit widens the gutter.
    val digits = lineCount.coerceAtLeast(1).toString().length
    // For example, 5 lines give 1 digit and no extra width, while 1500 lines give 4 digits and two
    // extra digit widths. A line count of zero or less counts as one digit.
    val extraDigits = (digits - 2).coerceAtLeast(0)
    return baseWidth + digitWidth * extraDigits
}

internal fun chatMarkdownCodeLanguageTitle(language: String?): String? {
    val normalizedLanguage = language?.trim()?.lowercase()?.takeIf { it.isNotEmpty() } ?: return null
    // For example, "Python " becomes "py", while "lua" stays "lua". A blank or null tag returns
    // null, which hides the header.
    return CodeLanguageExtensions[normalizedLanguage] ?: normalizedLanguage
}

internal fun shouldRenderChatMarkdownCode(code: String): Boolean = code.isNotBlank()

/**
 * The gutter and the container share codeBlockBackground, so only the content band uses a separate
 * color.
 */
internal fun chatMarkdownStreamingCodeChrome(
    palette: ChatMarkdownPalette,
): ChatMarkdownStreamingCodeChrome =
    ChatMarkdownStreamingCodeChrome(
        containerBackground = palette.codeBlockBackground,
        gutterBackground = palette.codeBlockBackground,
        contentBackground = palette.codeBlockContentBackground,
        borderColor = palette.borderColor,
        dividerColor = palette.codeBlockDividerColor,
    )
