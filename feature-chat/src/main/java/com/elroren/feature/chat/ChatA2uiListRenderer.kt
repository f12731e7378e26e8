/*
 * Renders a list component as a Compose Row or Column. It reads the list's presentation, resolves
 * its children against the data model, and derives sizing flags from the direction and the child
 * components. Each child is then drawn through ChatA2uiResolvedChildNode, and every callback and
 * icon set is passed to it unchanged. Horizontal lists sit inside BoxWithConstraints so that each
 * child's width can be capped against the measured container width. The sizing rules live in plain
 * non-composable functions at the end.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elroren.ui.navigation.disableCozePageBackGesture

@Composable
internal fun ChatA2uiList(
    component: SimpleJsonValue.ObjectValue,
    components: Map<String, SimpleJsonValue.ObjectValue>,
    dataModel: SimpleJsonValue?,
    modifier: Modifier = Modifier,
    onCopyText: (String) -> Unit,
    onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    onSendCozeMessage: (String) -> Unit,
    onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    onUpgradeClient: () -> Unit,
    markdownIcons: ChatMarkdownIcons?,
    attachmentIcons: ChatAttachmentIcons?,
    loadImage: @Composable (String) -> Painter?
) {
    // When the component yields no list presentation, only a placeholder labelled "List" is shown
    // and no children are resolved.
    val presentation = component.a2uiListPresentation()
    if (presentation == null) {
        ChatA2uiUnsupportedType("List", modifier)
        return
    }
    // The resolved list's order is the render order, and each entry's key is used below to keep
    // child state stable across recompositions.
    val children = chatA2uiResolvedChildren(
        presentation.children,
        presentation.dynamicChildren,
        dataModel,
        presentation.staticChildren
    )
    val layoutSizing = chatA2uiListLayoutSizing(
        direction = presentation.direction,
        children = children,
        components = components
    )
    val baseModifier =
        if (layoutSizing.fillsMaxWidth) modifier.fillMaxWidth() else modifier

    // Only the exact string "horizontal" selects the Row path; any other direction value,
    // including an unknown one, falls through to the Column.
    if (presentation.direction == "horizontal") {
        BoxWithConstraints(modifier = baseModifier) {
            // chatA2uiListLayoutSizing sets scrollsHorizontally whenever the direction is
            // "horizontal", so on this path a scroll state is always remembered.
            val horizontalScrollState =
                if (layoutSizing.scrollsHorizontally) rememberScrollState() else null
            // IntrinsicSize.Min sizes the Row to its children's minimum intrinsic height, which
            // gives a vertical divider a bounded height to fill.
            val intrinsicModifier = if (layoutSizing.usesIntrinsicHeight) {
                Modifier.height(IntrinsicSize.Min)
            } else {
                Modifier
            }
            // disableCozePageBackGesture and horizontalScroll are applied only when a scroll state
            // exists; otherwise the row keeps just the intrinsic-height modifier.
            val rowModifier = if (horizontalScrollState != null) {
                intrinsicModifier
                    .disableCozePageBackGesture(true)
                    .horizontalScroll(horizontalScrollState)
            } else {
                intrinsicModifier
            }
            // maxWidth is the width constraint measured by BoxWithConstraints, and the cap is the
            // same for every child in the row.
            val childMaxWidth = chatA2uiHorizontalListChildMaxWidth(maxWidth)
            Row(
                modifier = rowModifier,
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = presentation.a2uiListVerticalAlignment()
            ) {
                children.forEach { child ->
                    key(child.key) {
                        ChatA2uiResolvedChildNode(
                            child = child,
                            components = components,
                            dataModel = dataModel,
                            modifier = Modifier.widthIn(max = childMaxWidth),
                            onCopyText = onCopyText,
                            onInputQuery = onInputQuery,
                            onSendCozeMessage = onSendCozeMessage,
                            onGotoProject = onGotoProject,
                            onCreateAndGotoProject = onCreateAndGotoProject,
                            onUpgradeClient = onUpgradeClient,
                            markdownIcons = markdownIcons,
                            attachmentIcons = attachmentIcons,
                            loadImage = loadImage
                        )
                    }
                }
            }
        }
        return
    }

    Column(
        modifier = baseModifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = presentation.a2uiListHorizontalAlignment()
    ) {
        children.forEach { child ->
            key(child.key) {
                // Column children take the presentation's child modifier instead of the width cap
                // used in rows.
                ChatA2uiResolvedChildNode(
                    child = child,
                    components = components,
                    dataModel = dataModel,
                    modifier = presentation.a2uiListChildModifier(),
                    onCopyText = onCopyText,
                    onInputQuery = onInputQuery,
                    onSendCozeMessage = onSendCozeMessage,
                    onGotoProject = onGotoProject,
                    onCreateAndGotoProject = onCreateAndGotoProject,
                    onUpgradeClient = onUpgradeClient,
                    markdownIcons = markdownIcons,
                    attachmentIcons = attachmentIcons,
                    loadImage = loadImage
                )
            }
        }
    }
}

/**
 * The result is 80% of the container width, capped at 400.dp. For example, a 300.dp container
 * gives 240.dp, while a 600.dp container gives 480.dp, which is capped to 400.dp. An infinite or
 * NaN width, as under unbounded constraints, falls back to 400.dp.
 */
internal fun chatA2uiHorizontalListChildMaxWidth(containerWidth: Dp): Dp {
    val maxChildWidth = 400.dp
    if (containerWidth.value.isInfinite() || containerWidth.value.isNaN()) {
        return maxChildWidth
    }
    return minOf(containerWidth * 0.8f, maxChildWidth)
}

/**
 * A child counts only if its componentId is found in components and that node is a Divider with
 * axis "vertical". Children with no matching component count as false.
 */
internal fun List<ChatA2uiResolvedChild>.hasVerticalA2uiDivider(
    components: Map<String, SimpleJsonValue.ObjectValue>
): Boolean = any { child ->
    components[child.componentId]?.let { node ->
        node.stringValue("component") == "Divider" &&
            node.a2uiDividerPresentation().axis == "vertical"
    } == true
}

/**
 * fillsMaxWidth is always true. The vertical-divider check runs for either direction, but only the
 * Row path reads usesIntrinsicHeight.
 */
internal fun chatA2uiListLayoutSizing(
    direction: String,
    children: List<ChatA2uiResolvedChild>,
    components: Map<String, SimpleJsonValue.ObjectValue>
): ChatA2uiListLayoutSizing = ChatA2uiListLayoutSizing(
    fillsMaxWidth = true,
    usesIntrinsicHeight = children.hasVerticalA2uiDivider(components),
    scrollsHorizontally = direction == "horizontal"
)
