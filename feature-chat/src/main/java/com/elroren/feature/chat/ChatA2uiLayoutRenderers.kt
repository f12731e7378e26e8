/*
 * Renders the A2UI layout components Card, Divider, SizeContainer, Column and Row as Compose UI,
 * each built from a presentation that an a2ui*Presentation helper reads out of the component's
 * JSON object. Column and Row first resolve their child list against the data model, then draw
 * each child through ChatA2uiResolvedChildNode. That node rebases the child's data bindings and
 * scopes its state before handing off to ChatA2uiNode. Card and SizeContainer call ChatA2uiNode
 * directly for their single child. Every callback, the icon sets and loadImage are passed down
 * unchanged, so any component deep in the tree reaches the same handlers.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.key
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiStateNamespace
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Renders one resolved Column or Row child. When the child has a dataPath, every component in the
 * map is rebased onto that path before rendering, so the child's bindings read from its own slice
 * of the data model. The child's key is provided as the state namespace, so repeated children
 * built from the same component id keep separate state.
 */
@Composable
internal fun ChatA2uiResolvedChildNode(
    child: ChatA2uiResolvedChild,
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
    loadImage: @Composable (String) -> Painter?,
) {
    val dataPath = child.dataPath
    // A null dataPath passes the original map through unchanged. Otherwise the rebased map is
    // remembered with components and dataPath as keys, so it is rebuilt only when one of them
    // changes and not on every recomposition.
    val localComponents = dataPath?.let {
        remember(components, dataPath) {
            components.mapValues { (_, component) ->
                chatA2uiRebaseComponentDataBindings(component, dataPath)
            }
        }
    } ?: components
    CompositionLocalProvider(
        // 以子项的稳定 key 作为状态命名空间。
        LocalChatA2uiStateNamespace provides child.key,
    ) {
        ChatA2uiNode(
            componentId = child.componentId,
            components = localComponents,
            dataModel = dataModel,
            modifier = modifier,
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
    }
}

/** Card：按 variant 决定圆角、底色、边框与内边距。 */
@Composable
internal fun ChatA2uiCard(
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
    loadImage: @Composable (String) -> Painter?,
) {
    // A card whose presentation cannot be read draws nothing at all, unlike SizeContainer, Column
    // and Row, which show the unsupported-type placeholder.
    val card = component.a2uiCardPresentation() ?: return
    // Setting any one padding side switches all four sides to explicit values, and the unset sides
    // become 0. For example, a default card with only paddingLeft = 8dp gets start 8dp and top,
    // end and bottom 0dp, and the s4 default is ignored.
    val hasVariableSpacing =
        card.paddingLeft != null ||
            card.paddingRight != null ||
            card.paddingTop != null ||
            card.paddingBottom != null
    val defaultPadding = chatA2uiCardDefaultPadding(card.variant)
    val paddingStart = if (hasVariableSpacing) {
        card.paddingLeft ?: 0.dp
    } else {
        defaultPadding
    }
    val paddingTop = if (hasVariableSpacing) {
        card.paddingTop ?: 0.dp
    } else {
        defaultPadding
    }
    val paddingEnd = if (hasVariableSpacing) {
        card.paddingRight ?: 0.dp
    } else {
        defaultPadding
    }
    val paddingBottom = if (hasVariableSpacing) {
        card.paddingBottom ?: 0.dp
    } else {
        defaultPadding
    }
    // Only the exact string "full" stretches the card to the parent's width. Any other value, or a
    // missing one, leaves the card sized by its content.
    val containerModifier = if (component.stringValue("widthSize") == "full") {
        modifier.fillMaxWidth()
    } else {
        modifier
    }
    val isFilledCard = card.variant == "filled"
    // The child render is kept in one lambda so that the "none" branch and the Surface branch
    // apply the same four paddings to the child.
    val cardContent: @Composable () -> Unit = {
        ChatA2uiNode(
            componentId = card.child,
            components = components,
            dataModel = dataModel,
            modifier = Modifier.padding(
                start = paddingStart,
                top = paddingTop,
                end = paddingEnd,
                bottom = paddingBottom,
            ),
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
    }

    // With "none" the card gets no shape, color, border or elevation, and no 50dp minimum size
    // either. The container modifier is still used, so widthSize still applies.
    if (card.variant == "none") {
        // none 不绘制外框，但仍保留内边距。
        Box(modifier = containerModifier, contentAlignment = Alignment.TopStart) {
            cardContent()
        }
        return
    }

    // A "filled" card uses the medium radius, the alphaBlack97 fill, no border and zero elevation.
    // Every other variant, including unknown strings, uses the extra-large radius, the surface
    // color, a 1dp border2 stroke and the default card elevation.
    Surface(
        modifier = containerModifier,
        shape = RoundedCornerShape(
            if (isFilledCard) {
                CozeTokens.Radius.radiusMd
            } else {
                CozeTokens.Radius.radiusXl
            },
        ),
        color = if (isFilledCard) {
            CozeTheme.colorScheme.alphaBlack97
        } else {
            MaterialTheme.colors.surface
        },
        border = if (isFilledCard) {
            null
        } else {
            BorderStroke(1.dp, CozeTheme.colorScheme.border2)
        },
        elevation = if (isFilledCard) {
            0.dp
        } else {
            chatA2uiCardDefaultElevation
        },
    ) {
        // The minimum size is applied to an inner Box, so it constrains the content area inside
        // the Surface. A filled card keeps a 0dp minimum height and has no minimum width.
        Box(
            modifier = Modifier
                // 非 filled 卡片的最小宽高为 50dp。
                .then(if (isFilledCard) Modifier else Modifier.widthIn(min = 50.dp))
                .heightIn(min = if (isFilledCard) 0.dp else 50.dp),
        ) {
            cardContent()
        }
    }
}

/** Divider：按 axis 绘制 1dp 的横向或竖向分隔线。 */
@Composable
internal fun ChatA2uiDivider(
    component: SimpleJsonValue.ObjectValue,
    modifier: Modifier = Modifier,
) {
    // Unlike the other renderers, this one does no null check on the presentation. The margin is
    // applied as padding around the line.
    val divider = component.a2uiDividerPresentation()
    Box(modifier = modifier.padding(divider.margin)) {
        // Only the exact axis "vertical" draws a vertical line. Any other value falls through to
        // the horizontal line. The vertical line has no height of its own, so in a parent with
        // unbounded height it can collapse to nothing.
        if (divider.axis == "vertical") {
            // 竖向分隔线填满父级高度。
            Box(
                modifier = Modifier
                    .width(1.dp)
                    .fillMaxHeight()
                    .background(CozeTheme.colorScheme.border2),
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.dp)
                    .background(CozeTheme.colorScheme.border2),
            )
        }
    }
}

/** SizeContainer：显式套用 width / height；子节点仍作为 child 渲染。 */
@Composable
internal fun ChatA2uiSizeContainer(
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
    loadImage: @Composable (String) -> Painter?,
) {
    // A presentation that cannot be read shows the unsupported-type placeholder instead of the
    // child.
    val container = component.a2uiSizeContainerPresentation()
    if (container == null) {
        ChatA2uiUnsupportedType("SizeContainer", modifier)
        return
    }

    // wrapContentWidth(Alignment.Start) comes before width. It relaxes the incoming minimum width,
    // so the fixed width still takes effect when the parent forces a wider size, for example
    // through fillMaxWidth from a stretch Column. The box is then pinned to the start edge.
    val sized = container.width?.let { width ->
        modifier.wrapContentWidth(Alignment.Start).width(width)
    } ?: modifier
    // Height is set after width on the same chain. When a dimension is null, that side keeps
    // whatever the incoming modifier allows.
    val boundedHeight = container.height?.let { height ->
        sized.height(height)
    } ?: sized

    Box(modifier = boundedHeight) {
        // The child fills the width of the sized box, so an explicit width sets the child's width
        // as well.
        ChatA2uiNode(
            componentId = container.child,
            components = components,
            dataModel = dataModel,
            modifier = Modifier.fillMaxWidth(),
            onCopyText = onCopyText,
            onInputQuery = onInputQuery,
            onSendCozeMessage = onSendCozeMessage,
            onGotoProject = onGotoProject,
            onCreateAndGotoProject = onCreateAndGotoProject,
            onUpgradeClient = onUpgradeClient,
            markdownIcons = markdownIcons,
            attachmentIcons = attachmentIcons,
            loadImage = loadImage,
        )
    }
}

/**
 * Renders a vertical stack of resolved children. The Column's arrangement and alignment come from
 * the layout presentation. Each child's modifier is chosen from its own weight or the stretch
 * alignment.
 */
@Composable
internal fun ChatA2uiColumn(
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
    loadImage: @Composable (String) -> Painter?,
) {
    val layout = component.a2uiColumnPresentation()
    if (layout == null) {
        ChatA2uiUnsupportedType("Column", modifier)
        return
    }
    // Resolves the static children, the child id list and the dynamic, data-bound children against
    // the current data model into one list, which decides both the order and the keys of the
    // rendered children.
    val resolvedChildren = chatA2uiResolvedChildren(
        layout.children,
        layout.dynamicChildren,
        dataModel,
        layout.staticChildren,
    )

    Column(
        modifier = modifier.a2uiColumnModifier(layout),
        verticalArrangement = layout.a2uiColumnVerticalArrangement(),
        horizontalAlignment = layout.a2uiColumnHorizontalAlignment(),
    ) {
        resolvedChildren.forEach { child ->
            val childComponent = components[child.componentId]
            // A child id that is missing from the map gives a null weight, so that child falls
            // back to the stretch or plain modifier.
            val weight = childComponent?.let { it.a2uiParentWeight() }
            // Keying by the child's stable key keeps each child's composition state attached to it
            // when the list reorders or shrinks, instead of to its position in the list.
            key(child.key) {
                // Weight takes precedence over stretch. A weighted child in a stretch column gets
                // only the weight and no fillMaxWidth, so its width follows its content and the
                // column's horizontal alignment.
                val childModifier = when {
                    // 子组件声明了 weight 时按主轴权重分配；否则 stretch 时横向填满。
                    weight != null ->
                        Modifier.weight(weight)
                    layout.align == "stretch" ->
                        Modifier.fillMaxWidth()
                    else -> Modifier
                }
                ChatA2uiResolvedChildNode(
                    child = child,
                    components = components,
                    dataModel = dataModel,
                    modifier = childModifier,
                    onCopyText = onCopyText,
                    onInputQuery = onInputQuery,
                    onSendCozeMessage = onSendCozeMessage,
                    onGotoProject = onGotoProject,
                    onCreateAndGotoProject = onCreateAndGotoProject,
                    onUpgradeClient = onUpgradeClient,
                    markdownIcons = markdownIcons,
                    attachmentIcons = attachmentIcons,
                    loadImage = loadImage,
                )
            }
        }
    }
}

/** Card 各 variant 的默认内边距：default 为 s4，filled 为 s2，其余为 0。 */
internal fun chatA2uiCardDefaultPadding(variant: String): Dp =
    when (variant) {
        "default" -> CozeTokens.Spacing.s4
        "filled" -> CozeTokens.Spacing.s2
        else -> 0.dp
    }

/**
 * Renders a horizontal group of resolved children in one of three modes, checked in order: a
 * stacked column, a wrapping flow row, or a single non-wrapping row.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
internal fun ChatA2uiRow(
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
    loadImage: @Composable (String) -> Painter?,
) {
    val layout = component.a2uiRowPresentation()
    if (layout == null) {
        ChatA2uiUnsupportedType("Row", modifier)
        return
    }
    val resolvedChildren = chatA2uiResolvedChildren(
        layout.children,
        layout.dynamicChildren,
        dataModel,
        layout.staticChildren,
    )
    // One keyed render lambda is shared by all three modes, so each child keeps its key and gets
    // the same rebinding whichever mode is chosen.
    val renderChild: @Composable (ChatA2uiResolvedChild, Modifier) -> Unit = { child, childModifier ->
        key(child.key) {
            ChatA2uiResolvedChildNode(
                child = child,
                components = components,
                dataModel = dataModel,
                modifier = childModifier,
                onCopyText = onCopyText,
                onInputQuery = onInputQuery,
                onSendCozeMessage = onSendCozeMessage,
                onGotoProject = onGotoProject,
                onCreateAndGotoProject = onCreateAndGotoProject,
                onUpgradeClient = onUpgradeClient,
                markdownIcons = markdownIcons,
                attachmentIcons = attachmentIcons,
                loadImage = loadImage,
            )
        }
    }

    // BoxWithConstraints provides the available maxWidth for the stacking decision. clipToBounds
    // cuts off children that overflow the row instead of letting them draw outside it.
    BoxWithConstraints(
        modifier = modifier.a2uiRowModifier(layout).clipToBounds(),
    ) {
        // In stacked mode the horizontal arrangement, the vertical alignment and any child weights
        // are ignored. Each child takes the full width, and gap becomes the vertical spacing
        // between them.
        if (chatA2uiRowUsesStackedLayout(layout, maxWidth)) {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(layout.gap),
                horizontalAlignment = Alignment.Start,
            ) {
                resolvedChildren.forEach { child ->
                    renderChild(child, Modifier.fillMaxWidth())
                }
            }
        } else if (layout.flexWrap) {
            // The flow row has no width modifier of its own. Gap spaces the wrapped lines
            // vertically, while horizontal spacing comes from the layout's arrangement.
            FlowRow(
                horizontalArrangement = layout.a2uiRowHorizontalArrangement(),
                verticalArrangement = Arrangement.spacedBy(layout.gap),
            ) {
                resolvedChildren.forEach { child ->
                    val weight = components[child.componentId]?.let { it.a2uiParentWeight() }
                    renderChild(
                        child,
                        when {
                            weight != null -> Modifier.weight(weight)
                            // equalWidth gives every unweighted child weight 1. A child's own
                            // weight still wins, so with weights 2, none and none the children
                            // split the space 2:1:1.
                            layout.equalWidth -> Modifier.weight(1f)
                            else -> Modifier
                        },
                    )
                }
            }
        } else {
            // The single row does not wrap. Weighted children share whatever width is left after
            // the unweighted children have been measured.
            Row(
                modifier = Modifier,
                horizontalArrangement = layout.a2uiRowHorizontalArrangement(),
                verticalAlignment = layout.a2uiRowVerticalAlignment(),
            ) {
                resolvedChildren.forEach { child ->
                    val childComponent = components[child.componentId]
                    // The weight is looked up the same way as in Column, so a child id missing
                    // from the map gets no weight and uses equalWidth or the plain modifier.
                    val weight = childComponent?.let { it.a2uiParentWeight() }
                    renderChild(
                        child,
                        when {
                            // 子组件声明了 weight 时按权重分配剩余宽度。
                            weight != null ->
                                Modifier.weight(weight)
                            // equalWidth 时各子项均分宽度。
                            layout.equalWidth -> Modifier.weight(1f)
                            else -> Modifier
                        },
                    )
                }
            }
        }
    }
}
