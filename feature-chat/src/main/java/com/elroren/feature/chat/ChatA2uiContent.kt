/*
 * Draws two kinds of A2UI chat component in Compose: an info card with a status marker, a title,
 * an optional icon and an optional body, and an option button that turns a click into at most one
 * of many actions. It also supplies labels for unsupported component types and fixed titles and
 * descriptions for fallback kinds. Helper functions read the component object and the data model
 * to build the presentation values and action values. Child components are referenced by id and
 * drawn through ChatA2uiNode with the same components map, data model and callbacks, so nested
 * nodes can fire the same actions. Some action handlers come in as parameters and others come from
 * composition locals, which can be null; an action that needs a null handler is treated as absent.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ProvideTextStyle
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiEventDispatcher
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenAddDeviceDialogHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenFileHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenMeetingSummaryPanelHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenPluginPanelHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenPointsModalHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenProjectBriefPanelHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenScheduleDetailHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenUpgradeDialogHandler
import com.elroren.feature.chat.a2ui.runtime.LocalChatA2uiOpenUrlHandler
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Draws a card whose border, header tint and marker all come from one presentation value. The
 * header holds the marker, the title and an optional icon node, and an optional body node sits
 * below it. Every callback is passed unchanged to the nested ChatA2uiNode calls, so actions inside
 * the icon or the body reach the same handlers as the card's caller.
 */
@Composable
fun ChatA2uiInfoCard(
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
    // When no presentation can be built from the component and the data model, the composable
    // returns at once and emits nothing, not even an empty surface.
    val presentation = chatA2uiInfoCardPresentation(component, dataModel) ?: return

    // The width is capped at 480dp but still fills a narrower parent, so the card matches the
    // bubble width on small screens.
    Surface(
        modifier = modifier
            .widthIn(max = 480.dp)
            .fillMaxWidth(),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = MaterialTheme.colors.surface,
        border = BorderStroke(0.5.dp, presentation.a2uiInfoCardBorderColor()),
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The tinted background is applied before the padding, so the tint covers the padded
            // area up to the border.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(presentation.a2uiInfoCardBackgroundColor())
                    .padding(10.dp),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
                verticalAlignment = Alignment.Top,
            ) {
                ChatA2uiInfoCardMarker(presentation)
                // The title takes weight 1f, so the marker keeps its fixed size and the icon stays
                // pinned to the end. The line limit comes from the presentation rather than being
                // fixed.
                ChatA2uiTruncatedTooltipText(
                    text = presentation.title,
                    modifier = Modifier.weight(1f),
                    maxLines = presentation.titleLineClamp,
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14,
                )
                // The icon is a component id, not an image. It is drawn through ChatA2uiNode, so
                // it can be any registered component type.
                presentation.icon?.let { icon ->
                    ChatA2uiNode(
                        componentId = icon,
                        components = components,
                        dataModel = dataModel,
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
            // The body appears only when the presentation names a child id. ProvideTextStyle sets
            // the default text style for the whole child subtree, and any text in that subtree
            // that sets its own style overrides it.
            presentation.child?.let { child ->
                ProvideTextStyle(chatA2uiInfoCardBodyTextStyle()) {
                    Box(
                        modifier = Modifier.padding(10.dp),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        ChatA2uiNode(
                            componentId = child,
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
            }
        }
    }
}

/**
 * The box has a fixed 16×20dp size for every variant, so the title starts at the same x position
 * whether a spinner, a circle or a dot is shown.
 */
@Composable
private fun ChatA2uiInfoCardMarker(presentation: ChatA2uiInfoCardPresentation) {
    Box(
        modifier = Modifier.size(width = 16.dp, height = 20.dp),
        contentAlignment = Alignment.Center,
    ) {
        // The variant is matched as a plain string. Only "loading" and "success" have their own
        // visuals, and any other value, including an unknown one, falls back to the small 8dp dot.
        when (presentation.variant) {
            "loading" -> CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp,
                color = presentation.a2uiInfoCardMarkerColor(),
            )
            "success" -> Surface(
                modifier = Modifier.size(16.dp),
                shape = CircleShape,
                color = presentation.a2uiInfoCardSuccessMarkerColor(),
                content = {},
            )
            else -> Box(
                modifier = Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(presentation.a2uiInfoCardMarkerColor()),
            )
        }
    }
}

/**
 * Resolves every possible action from the component on each recomposition, merges the disabled
 * state, and draws a bordered row with a marker, a title, an optional subtitle and optional
 * trailing text. A click runs at most one action, and only when the helper functions say the
 * button is clickable and can dispatch.
 */
@Composable
fun ChatA2uiOptionButton(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
    modifier: Modifier = Modifier,
    onCopyText: (String) -> Unit,
    onInputQuery: (ChatA2uiInputQueryAction) -> Unit,
    onSendCozeMessage: (String) -> Unit,
    onGotoProject: (ChatA2uiGotoProjectAction) -> Unit,
    onCreateAndGotoProject: (ChatA2uiCreateAndGotoProjectAction) -> Unit,
    onUpgradeClient: () -> Unit,
) {
    val presentation = chatA2uiOptionButtonPresentation(component, dataModel)
    val copyText = chatA2uiCopyTextAction(component, dataModel)
    val inputQueryAction = chatA2uiInputQueryAction(component, dataModel)
    val sendCozeMessage = chatA2uiSendCozeMessageAction(component, dataModel)
    val gotoProjectAction = chatA2uiGotoProjectAction(component, dataModel)
    val createAndGotoProjectAction = chatA2uiCreateAndGotoProjectAction(component, dataModel)
    val openScheduleDetail = chatA2uiOpenScheduleDetailAction(component, dataModel)
    val upgradeClient = chatA2uiUpgradeClientAction(component)
    val openUrl = chatA2uiOpenUrlAction(component, dataModel)
    val openFileAction = chatA2uiOpenFileAction(component, dataModel)
    val openPluginPanelAction = chatA2uiOpenPluginPanelAction(component, dataModel)
    val openAddDeviceDialogAction = chatA2uiOpenAddDeviceDialogAction(component, dataModel)
    val openProjectBriefPanelAction = chatA2uiOpenProjectBriefPanelAction(component)
    val openMeetingSummaryPanelAction = chatA2uiOpenMeetingSummaryPanelAction(component, dataModel)
    val openPointsModalAction = chatA2uiOpenPointsModalAction(component)
    val openUpgradeDialogAction = chatA2uiOpenUpgradeDialogAction(component, dataModel)
    // This effect runs on every composition and receives the upgrade dialog action even when that
    // action is null. It does not wait for a click.
    ChatA2uiUpgradePreloadActionEffect(openUpgradeDialogAction)
    // Each of these handlers is null when no provider above this composable supplies one. An
    // action that depends on a null handler is left out of hasAction and skipped in the click
    // dispatch.
    val onOpenUrl = LocalChatA2uiOpenUrlHandler.current
    val onOpenFile = LocalChatA2uiOpenFileHandler.current
    val onOpenPluginPanel = LocalChatA2uiOpenPluginPanelHandler.current
    val onOpenAddDeviceDialog = LocalChatA2uiOpenAddDeviceDialogHandler.current
    val onOpenScheduleDetail = LocalChatA2uiOpenScheduleDetailHandler.current
    val onOpenProjectBriefPanel = LocalChatA2uiOpenProjectBriefPanelHandler.current
    val onOpenMeetingSummaryPanel = LocalChatA2uiOpenMeetingSummaryPanelHandler.current
    val onOpenPointsModal = LocalChatA2uiOpenPointsModalHandler.current
    val onOpenUpgradeDialog = LocalChatA2uiOpenUpgradeDialogHandler.current
    val eventDispatcher = LocalChatA2uiEventDispatcher.current
    // An event action counts only when a dispatcher is also provided. The dispatcher then receives
    // the whole component object, not an extracted value.
    val hasEventAction = chatA2uiHasEventAction(component)
    // The button is disabled if its own presentation says so or if an ancestor sets
    // LocalChatA2uiVisibilityDisabled. effectivePresentation carries the merged flag and drives
    // clickability, alpha, the marker and the title color. Checked state, background and texts are
    // still read from the raw presentation.
    val disabled = presentation.disabled || LocalChatA2uiVisibilityDisabled.current
    val effectivePresentation = presentation.copy(disabled = disabled)
    // These conditions mirror the branches of the when below. If an action is added to one list
    // but not the other, the button can become clickable with nothing to run, or an action can
    // never be reached.
    val hasAction = copyText != null ||
        inputQueryAction != null ||
        sendCozeMessage != null ||
        gotoProjectAction != null ||
        createAndGotoProjectAction != null ||
        (openScheduleDetail != null && onOpenScheduleDetail != null) ||
        upgradeClient ||
        (openUrl != null && onOpenUrl != null) ||
        (openFileAction != null && onOpenFile != null) ||
        (openPluginPanelAction != null && onOpenPluginPanel != null) ||
        (openAddDeviceDialogAction != null && onOpenAddDeviceDialog != null) ||
        (openProjectBriefPanelAction != null && onOpenProjectBriefPanel != null) ||
        (openMeetingSummaryPanelAction != null && onOpenMeetingSummaryPanel != null) ||
        (openPointsModalAction != null && onOpenPointsModal != null) ||
        (openUpgradeDialogAction != null && onOpenUpgradeDialog != null) ||
        (hasEventAction && eventDispatcher != null)

    // A disabled button is drawn at 0.6 alpha. A checked button gets a transparent background and
    // an unchecked one the base background, and the border stays the same in both states.
    Surface(
        modifier = modifier
            .fillMaxWidth()
            .alpha(if (effectivePresentation.disabled) 0.6f else 1f)
            .clickable(
                enabled = chatA2uiOptionButtonClickable(effectivePresentation),
                onClick = {
                    // Only the first available action runs, in this priority order.
                    if (chatA2uiOptionButtonDispatchesAction(effectivePresentation, hasAction)) {
                        // For example, a component that yields both copy text and a URL only
                        // copies the text. A URL action with no URL handler is skipped, and
                        // evaluation moves on to the file, panel and event branches.
                        when {
                            copyText != null -> onCopyText(copyText)
                            inputQueryAction != null -> onInputQuery(inputQueryAction)
                            sendCozeMessage != null -> onSendCozeMessage(sendCozeMessage)
                            gotoProjectAction != null -> onGotoProject(gotoProjectAction)
                            createAndGotoProjectAction != null -> onCreateAndGotoProject(createAndGotoProjectAction)
                            openScheduleDetail != null && onOpenScheduleDetail != null -> onOpenScheduleDetail.invoke(openScheduleDetail)
                            upgradeClient -> onUpgradeClient()
                            openUrl != null && onOpenUrl != null -> onOpenUrl.invoke(openUrl)
                            openFileAction != null && onOpenFile != null -> onOpenFile.invoke(openFileAction)
                            openPluginPanelAction != null && onOpenPluginPanel != null -> onOpenPluginPanel.invoke(openPluginPanelAction)
                            openAddDeviceDialogAction != null && onOpenAddDeviceDialog != null -> onOpenAddDeviceDialog.invoke(openAddDeviceDialogAction)
                            openProjectBriefPanelAction != null && onOpenProjectBriefPanel != null -> onOpenProjectBriefPanel.invoke(openProjectBriefPanelAction)
                            openMeetingSummaryPanelAction != null && onOpenMeetingSummaryPanel != null -> onOpenMeetingSummaryPanel.invoke(openMeetingSummaryPanelAction)
                            openPointsModalAction != null && onOpenPointsModal != null -> onOpenPointsModal.invoke(openPointsModalAction)
                            openUpgradeDialogAction != null && onOpenUpgradeDialog != null -> onOpenUpgradeDialog.invoke(openUpgradeDialogAction)
                            hasEventAction && eventDispatcher != null -> eventDispatcher.dispatch(component)
                        }
                    }
                },
            ),
        shape = RoundedCornerShape(CozeTokens.Radius.roundedLg),
        color = if (presentation.checked) Color.Transparent else CozeTokens.Base.background,
        border = BorderStroke(0.5.dp, CozeTheme.colorScheme.border2),
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.s2,
            ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1),
            verticalAlignment = Alignment.Top,
        ) {
            // The marker gets the merged presentation so that it reflects the disabled state of
            // any ancestor.
            ChatA2uiOptionMarker(effectivePresentation)
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // The title is limited to one line and switches to the muted text color while
                // disabled.
                ChatA2uiTruncatedTooltipText(
                    text = presentation.title,
                    color = if (effectivePresentation.disabled) {
                        CozeTheme.colorScheme.text3
                    } else {
                        CozeTheme.colorScheme.text1
                    },
                    style = CozeTokens.Typography.sm14,
                    maxLines = 1,
                )
                // takeIf returns null when hasSubTitle is false, so no subtitle row is emitted and
                // the column holds only the title.
                presentation.subTitle
                    .takeIf { presentation.hasSubTitle }
                    ?.let { subTitle ->
                        ChatA2uiTruncatedTooltipText(
                            text = subTitle,
                            color = CozeTheme.colorScheme.text3,
                            style = CozeTokens.Typography.xs12,
                            maxLines = 1,
                        )
                    }
            }
            // The trailing text is capped at 72dp and one line, so a long label is truncated
            // instead of squeezing the title column.
            presentation.opText
                .takeIf { presentation.hasOpText }
                ?.let { opText ->
                    ChatA2uiTruncatedTooltipText(
                        text = opText,
                        modifier = Modifier.widthIn(max = 72.dp),
                        maxLines = 1,
                        color = CozeTheme.colorScheme.text3,
                        style = CozeTokens.Typography.xs12,
                        fontWeight = FontWeight.SemiBold,
                    )
                }
        }
    }
}

/**
 * Shows a check icon for a checked option. Otherwise it shows the option number followed by a
 * period, left-aligned in a fixed 20dp box.
 */
@Composable
private fun ChatA2uiOptionMarker(presentation: ChatA2uiOptionButtonPresentation) {
    Box(
        modifier = Modifier.size(20.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        if (presentation.checked) {
            Icon(
                imageVector = CozeIcons.check,
                contentDescription = null,
                modifier = Modifier.size(16.dp),
                tint = CozeTheme.colorScheme.brand3,
            )
        } else {
            // The number is formatted with a trailing period. For example, no = 3 gives "3.".
            Text(
                text = "${presentation.no}.",
                color = CozeTheme.colorScheme.text3,
                maxLines = 1,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/**
 * Sorting makes the list order stable whatever the set's iteration order. joinToString uses its
 * default ", " separator, so {"b", "a"} is shown after the label prefix as "a, b". An empty set
 * leaves nothing after the colon.
 */
@Composable
fun ChatA2uiUnsupportedTypes(types: Set<String>) {
    Text(
        text = "未支持组件: ${types.sorted().joinToString()}",
        modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.xs12,
    )
}

/**
 * A blank type name shows the bare label with no colon, so there is no dangling ": ".
 */
@Composable
fun ChatA2uiUnsupportedType(
    type: String,
    modifier: Modifier = Modifier,
) {
    Text(
        text = if (type.isBlank()) {
            "未支持组件"
        } else {
            "未支持组件: $type"
        },
        modifier = modifier,
        color = CozeTheme.colorScheme.text3,
        style = CozeTokens.Typography.xs12,
    )
}

/**
 * The when has no else branch, so it compiles only while these four cases cover every kind. Adding
 * a kind forces a new title here.
 */
val ChatA2uiFallbackKind.title: String
    get() = when (this) {
        ChatA2uiFallbackKind.Empty -> "A2UI 卡片内容为空"
        ChatA2uiFallbackKind.NativeRendererMissing -> "A2UI 卡片暂未支持原生渲染"
        ChatA2uiFallbackKind.UpgradeRequired -> "请升级 App 查看此卡片"
        ChatA2uiFallbackKind.RenderError -> "卡片渲染失败"
    }

/**
 * Pairs with title above and covers the same four kinds. A new kind needs entries in both
 * properties.
 */
val ChatA2uiFallbackKind.description: String
    get() = when (this) {
        ChatA2uiFallbackKind.Empty -> "当前消息没有可渲染的卡片数据。"
        ChatA2uiFallbackKind.NativeRendererMissing -> "已识别为 A2UI 消息，后续会接入 KMP 原生渲染器。"
        ChatA2uiFallbackKind.UpgradeRequired -> "该卡片使用了当前客户端未支持的 A2UI 组件版本。"
        ChatA2uiFallbackKind.RenderError -> "卡片数据不完整或格式不受支持。"
    }
