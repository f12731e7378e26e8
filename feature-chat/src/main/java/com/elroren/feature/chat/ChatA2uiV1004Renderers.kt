/*
 * Renders several A2UI chat components in Compose. A container resolves its "child" reference and
 * hands rendering to ChatA2uiNode, passing the same data model and every callback through. A
 * thinking indicator gets its size from a "size" string. A layout keeps its content composed but
 * gives it no space and no semantics while hidden. A collapsible presentation's variant maps to a
 * theme color.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.chat.ChatThinkingIndicator
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
internal fun ChatA2uiContainer(
    component: SimpleJsonValue.ObjectValue,
    components: Map<String, SimpleJsonValue.ObjectValue>,
    value: SimpleJsonValue?,
    modifier: Modifier = Modifier,
    onCopyText: (String) -> Unit,
    onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    onSendCozeMessage: (String) -> Unit,
    onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    onUpgradeClient: () -> Unit,
    icons: ChatMarkdownIcons?,
    attachmentIcons: ChatAttachmentIcons?,
    loadImage: @Composable (String) -> Painter?,
) {
    // If the "child" reference cannot be resolved, the function returns before emitting anything,
    // so the container renders nothing.
    val childId = component.a2uiComponentReferenceValue("child") ?: return

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        // The icons parameter is passed on as markdownIcons; all other arguments keep their names.
        ChatA2uiNode(
            componentId = childId,
            components = components,
            dataModel = value,
            modifier = Modifier.fillMaxWidth(),
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = icons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
    }
}

@Composable
internal fun ChatA2uiThinkingCozeIcon(
    component: SimpleJsonValue.ObjectValue,
    modifier: Modifier = Modifier,
) {
    ChatThinkingCozeIcon(
        size = chatA2uiThinkingCozeIconSize(component),
        modifier = modifier,
    )
}

@Composable
internal fun ChatThinkingCozeIcon(
    size: Dp,
    modifier: Modifier = Modifier,
) {
    ChatThinkingIndicator(
        size = size,
        modifier = modifier,
    )
}

internal fun chatA2uiThinkingCozeIconSize(component: SimpleJsonValue.ObjectValue): Dp {
    // Each size name maps to a fixed dp value, for example "md" gives 28.dp. Any value not listed
    // falls to the else branch and gives 18.dp.
    return when (component.stringValue("size")) {
        "xs" -> 16.dp
        "sm" -> 20.dp
        "md" -> 28.dp
        "lg" -> 36.dp
        "xl" -> 52.dp
        else -> 18.dp
    }
}

@Composable
internal fun ChatA2uiRetainedVisibility(
    visible: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // The content stays in composition even when hidden, so its remembered state survives
    // visibility changes.
    Layout(
        content = content,
        modifier = modifier.then(
            if (!visible) {
                // While hidden, the subtree's semantics are cleared, so accessibility services do
                // not see invisible content.
                Modifier.clearAndSetSemantics {}
            } else {
                Modifier
            },
        ),
    ) { measurables, constraints ->
        if (!visible) {
            // While hidden, no child is measured or placed, so the content takes no space and is
            // not drawn.
            layout(0, 0) {}
        } else {
            // Each child is measured with the parent's constraints and stacked vertically. Width
            // is the widest child and height is the sum of all heights, so children of 100x20 and
            // 80x30 give 100x50.
            val placeables = measurables.map { measurable -> measurable.measure(constraints) }
            val width = placeables.maxOfOrNull { placeable -> placeable.width } ?: 0
            val height = placeables.sumOf { placeable -> placeable.height }
            layout(width, height) {
                var y = 0
                placeables.forEach { placeable ->
                    placeable.placeRelative(x = 0, y = y)
                    y += placeable.height
                }
            }
        }
    }
}

@Composable
internal fun ChatA2uiCollapsiblePresentation.a2uiCollapsibleColor(): Color {
    // Unlisted variants fall back to text1. The "text-5" color is read from CozeTokens, not from
    // the theme's colorScheme.
    return when (variant) {
        "success" -> CozeTheme.colorScheme.green3
        "text-2" -> CozeTheme.colorScheme.text2
        "text-3" -> CozeTheme.colorScheme.text3
        "text-5" -> CozeTokens.CozeSpace.Text.text5
        "info" -> CozeTheme.colorScheme.blue3
        "link" -> CozeTheme.colorScheme.brand3
        "error" -> CozeTheme.colorScheme.red3
        "warning" -> CozeTheme.colorScheme.yellow3
        else -> CozeTheme.colorScheme.text1
    }
}
