package com.elroren.feature.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme

/** A code block of builder markdown, drawn on its own (outside a markdown document). */
@Composable
fun ChatMarkdownBuilderCodeContent(
    code: String,
    language: String?,
    modifier: Modifier = Modifier,
) {
    val palette = rememberChatMarkdownPalette(CozeTheme.colorScheme.text1, isUser = false)
    Box(modifier = modifier) {
        ChatMarkdownBuilderCodeBlock(
            block = ChatMarkdownCodeBlock(language = language, code = code),
            palette = palette,
            onCopyText = null,
            chromePresentation = null,
        )
    }
}

/**
 * A unified diff of builder markdown: added lines on green, removed lines on red, the others as
 * context, each numbered in the file it belongs to. The hunk and file headers are not drawn.
 */
@Composable
fun ChatMarkdownBuilderDiffContent(
    diff: String,
    language: String?,
    modifier: Modifier = Modifier,
) {
    val lines = remember(diff) { parseChatMarkdownBuilderDiff(diff) }
    val textColor = CozeTheme.colorScheme.text1
    val style = TextStyle(fontFamily = FontFamily.Monospace, fontSize = 12.sp, color = textColor)
    Column(modifier = modifier.fillMaxWidth()) {
        lines.forEach { line ->
            val background = when (line.kind) {
                ChatMarkdownBuilderDiffLineKind.Added -> Color(0x2634C759)
                ChatMarkdownBuilderDiffLineKind.Removed -> Color(0x26FF3B30)
                ChatMarkdownBuilderDiffLineKind.Context -> Color.Transparent
            }
            Row(modifier = Modifier.fillMaxWidth().background(background).padding(horizontal = 8.dp)) {
                Text(text = line.lineNumber.toString(), style = style, modifier = Modifier.width(36.dp))
                Text(text = line.content, style = style)
            }
        }
    }
}

internal fun parseChatMarkdownBuilderDiff(diff: String): List<ChatMarkdownBuilderDiffLine> {
    var oldLine = 1
    var newLine = 1
    val hunk = Regex("^@@ -(\\d+)(?:,\\d+)? \\+(\\d+)(?:,\\d+)? @@")
    return diff.lines().mapNotNull { raw ->
        hunk.find(raw)?.let { match ->
            oldLine = match.groupValues[1].toInt()
            newLine = match.groupValues[2].toInt()
            return@mapNotNull null
        }
        when {
            raw.startsWith("+++") || raw.startsWith("---") -> null
            raw.startsWith("+") ->
                ChatMarkdownBuilderDiffLine(newLine++, raw.substring(1), ChatMarkdownBuilderDiffLineKind.Added)
            raw.startsWith("-") ->
                ChatMarkdownBuilderDiffLine(oldLine++, raw.substring(1), ChatMarkdownBuilderDiffLineKind.Removed)
            else -> {
                oldLine++
                ChatMarkdownBuilderDiffLine(newLine++, raw.removePrefix(" "), ChatMarkdownBuilderDiffLineKind.Context)
            }
        }
    }
}
