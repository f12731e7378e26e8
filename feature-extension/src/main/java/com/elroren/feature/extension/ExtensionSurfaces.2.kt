package com.elroren.feature.extension

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.foundation.text.appendInlineContent
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.Placeholder
import androidx.compose.ui.text.PlaceholderVerticalAlign
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Collapsed descriptions are cut to this many lines with an ellipsis.
 */
private const val ExtensionDetailDescriptionMaxLines = 5
private const val ExtensionDetailCollapseIconId = "extension-detail-collapse-icon"

/**
 * Marked immutable so Compose can skip recomposing consumers when the same icon set is passed
 * again.
 */
@Immutable
data class ExtensionStoreIcons(
    val chevronLeft: ImageVector,
    val chevronRight: ImageVector,
    val friendShare: ImageVector,
    val friendShareWeb: ImageVector,
    val compass: ImageVector,
    val store: ImageVector,
    val bot: ImageVector,
    val link: ImageVector,
    val boltZap: ImageVector,
    val copy: ImageVector,
    val limit: ImageVector,
    val fileText: ImageVector,
    val file: ImageVector,
    val folder: ImageVector,
    val table: ImageVector,
    val imagePlay: ImageVector,
    val image: ImageVector,
    val musicNote: ImageVector,
    val folderUp: ImageVector,
    val solidLogo: ImageVector,
    val checkCircle: ImageVector
)

@Composable
fun ExtensionDetailHeaderDescription(
    itemId: String,
    description: String,
    isMcp: Boolean
) {
    /**
     * Blank or whitespace-only descriptions show a placeholder instead.
     */
    val content = description.ifBlank { "暂无介绍" }
    val headerLabel = if (isMcp) "MCP 介绍" else "插件介绍"
    /**
     * Keyed on item and text, so a new item or changed description starts collapsed, while
     * rotation keeps the current state.
     */
    var expanded by rememberSaveable(itemId, content) { mutableStateOf(false) }
    /**
     * Not saveable: after recreation it is measured again from the collapsed layout, not restored.
     */
    var isOverflow by remember(itemId, content) { mutableStateOf(false) }
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 4.dp)
    ) {
        // Expanded text has no line limit, and the collapse label is part of the same string so it
        // follows the last word.
        if (expanded) {
            val annotatedContent = buildAnnotatedString {
                append(content)
                append(" ")
                pushStyle(
                    CozeTokens.Typography.xs12.copy(color = ExtensionTheme.tertiaryText).toSpanStyle()
                )
                append("收起")
                pop()
                // The id must match the inlineContent map key or no chevron is drawn; "收起" is the
                // alternate text used for the placeholder.
                appendInlineContent(ExtensionDetailCollapseIconId, "收起")
            }
            // Chevron drawn right after the collapse label
            val inlineContent = mapOf(
                ExtensionDetailCollapseIconId to InlineTextContent(
                    placeholder = Placeholder(
                        width = 16.sp,
                        height = 14.sp,
                        placeholderVerticalAlign = PlaceholderVerticalAlign.Center
                    )
                ) {
                    Icon(
                        imageVector = CozeIcons.chevronUp,
                        contentDescription = "收起",
                        modifier = Modifier.size(14.dp),
                        tint = ExtensionTheme.tertiaryText
                    )
                }
            )
            // The whole expanded block toggles back to collapsed; its semantics label replaces the
            // long body for accessibility.
            Text(
                text = annotatedContent,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { contentDescription = headerLabel }
                    .cozeClickable(
                        role = Role.Button,
                        onClick = { expanded = !expanded }
                    ),
                color = ExtensionTheme.mutedText,
                inlineContent = inlineContent,
                style = CozeTokens.Typography.mini13
            )
        } else {
            // The overflow flag only ever turns on, so the expand control doesn't vanish after a
            // relayout that happens to fit; it resets only through the remember keys.
            Text(
                text = content,
                color = ExtensionTheme.mutedText,
                overflow = TextOverflow.Ellipsis,
                maxLines = ExtensionDetailDescriptionMaxLines,
                onTextLayout = { result ->
                    isOverflow = isOverflow || result.hasVisualOverflow
                },
                style = CozeTokens.Typography.mini13
            )
            // The expand control shows only when the text actually exceeded the line limit.
            if (isOverflow) {
                // Drawn over the bottom-end corner of the truncated text; the page-coloured
                // background hides the glyphs beneath it so the label reads cleanly.
                Row(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .background(ExtensionTheme.pageBackground)
                        .padding(start = 6.dp)
                        .semantics { contentDescription = "$headerLabel，展开" }
                        .cozeClickable(
                            role = Role.Button,
                            onClick = { expanded = !expanded }
                        ),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    Text(
                        text = "… 展开",
                        color = ExtensionTheme.tertiaryText,
                        style = CozeTokens.Typography.xs12
                    )
                    // No description here because the enclosing Row already carries the spoken
                    // label.
                    Icon(
                        imageVector = CozeIcons.chevronDown,
                        contentDescription = null,
                        modifier = Modifier.size(14.dp),
                        tint = ExtensionTheme.tertiaryText
                    )
                }
            }
        }
    }
}

@Composable
private fun ExtensionSurfaceHeader(
    title: String,
    icons: ExtensionStoreIcons,
    onBack: () -> Unit
) {
    // The title is centred on the whole bar, not on the space left by the back button.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .padding(horizontal = 8.dp)
    ) {
        IconButton(
            onClick = onBack,
            modifier = Modifier.align(Alignment.CenterStart)
        ) {
            Icon(
                imageVector = icons.chevronLeft,
                contentDescription = "返回",
                tint = ExtensionTheme.primaryText
            )
        }
        Text(
            text = title,
            modifier = Modifier.align(Alignment.Center),
            color = ExtensionTheme.primaryText,
            style = CozeTokens.Typography.lg18Medium
        )
    }
}
