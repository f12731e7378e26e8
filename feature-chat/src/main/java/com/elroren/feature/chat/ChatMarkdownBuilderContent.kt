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
    val hunk = Regex("^@@ -(\\d+)(?:,(\\d+))? \\+(\\d+)(?:,(\\d+))? @@")
    val rawLines = diff.lines()
    // Lines outside a hunk (headers, a trailing empty line) are not drawn; a diff with no hunk
    // header at all is drawn whole, numbered from 1.
    var oldLeft = if (rawLines.any { hunk.containsMatchIn(it) }) 0 else Int.MAX_VALUE
    var newLeft = oldLeft
    return rawLines.mapNotNull { raw ->
        hunk.find(raw)?.let { match ->
            oldLine = match.groupValues[1].toInt()
            oldLeft = match.groupValues[2].ifEmpty { "1" }.toInt()
            newLine = match.groupValues[3].toInt()
            newLeft = match.groupValues[4].ifEmpty { "1" }.toInt()
            return@mapNotNull null
        }
        when {
            oldLeft <= 0 && newLeft <= 0 -> null
            // "\ No newline at end of file" belongs to neither side.
            raw.startsWith("\\") -> null
            raw.startsWith("+") -> {
                newLeft--
                ChatMarkdownBuilderDiffLine(newLine++, raw.substring(1), ChatMarkdownBuilderDiffLineKind.Added)
            }
            raw.startsWith("-") -> {
                oldLeft--
                ChatMarkdownBuilderDiffLine(oldLine++, raw.substring(1), ChatMarkdownBuilderDiffLineKind.Removed)
            }
            else -> {
                oldLeft--
                newLeft--
                oldLine++
                ChatMarkdownBuilderDiffLine(newLine++, raw.removePrefix(" "), ChatMarkdownBuilderDiffLineKind.Context)
            }
        }
    }
}
