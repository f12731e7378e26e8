/*
 * Renders A2UI feedback and action components (badge, spinner, button, banner, icon and alert)
 * from a component JSON object and an optional data model. Each composable first turns the JSON
 * into a presentation through a chatA2ui*Presentation helper, then maps its fields onto Compose
 * Material widgets and the design tokens. When that presentation is null, most of them draw
 * nothing, while the button shows an unsupported-type placeholder instead. Buttons resolve every
 * click action the component may carry and read the matching host handlers from composition
 * locals. A button becomes clickable only when at least one action can actually run, and its child
 * renders recursively through ChatA2uiNode with the same callbacks passed down. A banner's
 * call-to-action goes through the same open-URL local handler as buttons do.
 */
package com.elroren.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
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
import com.elroren.ui.components.tag.CozeTag
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTokens

/**
 * Draws nothing when the badge presentation cannot be built. Otherwise the tag's variant, size and
 * colour all come from presentation mappers, and only its text is taken directly.
 */
@Composable
internal fun ChatA2uiBadge(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiBadgePresentation(component, dataModel) ?: return
    CozeTag(
        text = presentation.text,
        modifier = modifier,
        variant = presentation.a2uiBadgeTagVariant(),
        size = presentation.a2uiBadgeTagSize(),
        color = presentation.a2uiBadgeTagColor(),
    )
}

/**
 * The spinner presentation is used without a null check, so a spinner always renders. Only its
 * size and colour vary, and the stroke stays at a fixed 2dp.
 */
@Composable
internal fun ChatA2uiSpinner(
    component: SimpleJsonValue.ObjectValue,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiSpinnerPresentation(component)
    CircularProgressIndicator(
        modifier = modifier.size(presentation.a2uiSpinnerSize()),
        color = presentation.a2uiSpinnerColor(),
        strokeWidth = 2.dp,
    )
}

/**
 * Renders a tappable container around a single child component. Callback actions (copy, input
 * query, send message, project navigation, client upgrade) go to the required parameters. Panel,
 * dialog, URL, file and event actions go to optional handlers from composition locals, so such an
 * action counts only when the host provides its handler.
 */
@Composable
internal fun ChatA2uiButton(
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
    // A null presentation renders a placeholder labelled "Button" and returns early, so no actions
    // are resolved and no locals are read for it.
    val presentation = chatA2uiButtonPresentation(component, dataModel) ?: run {
        ChatA2uiUnsupportedType("Button", modifier)
        return
    }
    // Each resolver returns null when the component lacks that action (upgradeClient is a Boolean
    // instead). All of them are computed once, so the supportedAction check and the click lambda
    // see the same values.
    val copyText = chatA2uiCopyTextAction(component, dataModel)
    val inputQuery = chatA2uiInputQueryAction(component, dataModel)
    val sendCozeMessage = chatA2uiSendCozeMessageAction(component, dataModel)
    val gotoProject = chatA2uiGotoProjectAction(component, dataModel)
    val createAndGotoProject = chatA2uiCreateAndGotoProjectAction(component, dataModel)
    val scheduleDetail = chatA2uiOpenScheduleDetailAction(component, dataModel)
    val upgradeClient = chatA2uiUpgradeClientAction(component)
    val openUrl = chatA2uiOpenUrlAction(component, dataModel)
    val openFile = chatA2uiOpenFileAction(component, dataModel)
    val openPluginPanel = chatA2uiOpenPluginPanelAction(component, dataModel)
    val openAddDevice = chatA2uiOpenAddDeviceDialogAction(component, dataModel)
    val openProjectBrief = chatA2uiOpenProjectBriefPanelAction(component)
    val openMeetingSummary = chatA2uiOpenMeetingSummaryPanelAction(component, dataModel)
    val openPointsModal = chatA2uiOpenPointsModalAction(component)
    val openUpgradeDialog = chatA2uiOpenUpgradeDialogAction(component, dataModel)
    // Receives the resolved upgrade-dialog action, which may be null, before any handler is looked
    // up.
    ChatA2uiUpgradePreloadActionEffect(openUpgradeDialog)
    // These locals are nullable, and the host installs only the ones it supports.
    val openUrlHandler = LocalChatA2uiOpenUrlHandler.current
    val openFileHandler = LocalChatA2uiOpenFileHandler.current
    val openPluginPanelHandler = LocalChatA2uiOpenPluginPanelHandler.current
    val openAddDeviceDialogHandler = LocalChatA2uiOpenAddDeviceDialogHandler.current
    val openScheduleDetailHandler = LocalChatA2uiOpenScheduleDetailHandler.current
    val openProjectBriefPanelHandler = LocalChatA2uiOpenProjectBriefPanelHandler.current
    val openMeetingSummaryPanelHandler = LocalChatA2uiOpenMeetingSummaryPanelHandler.current
    val openPointsModalHandler = LocalChatA2uiOpenPointsModalHandler.current
    val openUpgradeDialogHandler = LocalChatA2uiOpenUpgradeDialogHandler.current
    val eventDispatcher = LocalChatA2uiEventDispatcher.current
    // Only presence is checked here, because the dispatcher receives the whole component rather
    // than a parsed action.
    val hasEventAction = chatA2uiHasEventAction(component)
    // Must mirror the branches of the when below one for one. For example, a component carrying
    // only an open-URL action, with no open-URL handler provided, gives false here, so no
    // clickable modifier is attached and the button shows no ripple or click semantics.
    val supportedAction = copyText != null ||
        inputQuery != null ||
        sendCozeMessage != null ||
        gotoProject != null ||
        createAndGotoProject != null ||
        (scheduleDetail != null && openScheduleDetailHandler != null) ||
        upgradeClient ||
        (openUrl != null && openUrlHandler != null) ||
        (openFile != null && openFileHandler != null) ||
        (openPluginPanel != null && openPluginPanelHandler != null) ||
        (openAddDevice != null && openAddDeviceDialogHandler != null) ||
        (openProjectBrief != null && openProjectBriefPanelHandler != null) ||
        (openMeetingSummary != null && openMeetingSummaryPanelHandler != null) ||
        (openPointsModal != null && openPointsModalHandler != null) ||
        (openUpgradeDialog != null && openUpgradeDialogHandler != null) ||
        (hasEventAction && eventDispatcher != null)
    // A visibility-disabled scope overrides the presentation's own enabled flag.
    val enabled = presentation.enabled && !LocalChatA2uiVisibilityDisabled.current
    val widthModifier = modifier.then(if (presentation.widthFull) Modifier.fillMaxWidth() else Modifier)
    // Disabled buttons dim to half opacity, except the "none" and "ghost" variants, which stay
    // fully opaque. For example, a disabled "primary" button gets 0.5 while a disabled "ghost"
    // button gets 1.
    val clickableModifier = widthModifier
        .alpha(if (enabled || presentation.variant == "none" || presentation.variant == "ghost") 1f else 0.5f)
        .then(
            if (!supportedAction) {
                Modifier
            } else {
                // When disabled, the modifier is still attached but ignores taps.
                Modifier.clickable(enabled = enabled) {
                    // Only the first supported action runs, in this order.
                    when {
                        copyText != null -> onCopyText(copyText)
                        inputQuery != null -> onInputQuery(inputQuery)
                        sendCozeMessage != null -> onSendCozeMessage(sendCozeMessage)
                        gotoProject != null -> onGotoProject(gotoProject)
                        createAndGotoProject != null -> onCreateAndGotoProject(createAndGotoProject)
                        // Handler branches test both the action and its handler, so an action
                        // without a host handler falls through to the later branches.
                        scheduleDetail != null && openScheduleDetailHandler != null -> openScheduleDetailHandler.invoke(scheduleDetail)
                        upgradeClient -> onUpgradeClient()
                        openUrl != null && openUrlHandler != null -> openUrlHandler.invoke(openUrl)
                        openFile != null && openFileHandler != null -> openFileHandler.invoke(openFile)
                        openPluginPanel != null && openPluginPanelHandler != null -> openPluginPanelHandler.invoke(openPluginPanel)
                        openAddDevice != null && openAddDeviceDialogHandler != null -> openAddDeviceDialogHandler.invoke(openAddDevice)
                        openProjectBrief != null && openProjectBriefPanelHandler != null -> openProjectBriefPanelHandler.invoke(openProjectBrief)
                        openMeetingSummary != null && openMeetingSummaryPanelHandler != null -> openMeetingSummaryPanelHandler.invoke(openMeetingSummary)
                        openPointsModal != null && openPointsModalHandler != null -> openPointsModalHandler.invoke(openPointsModal)
                        openUpgradeDialog != null && openUpgradeDialogHandler != null -> openUpgradeDialogHandler.invoke(openUpgradeDialog)
                        // The dispatcher receives the raw component JSON, leaving it to interpret
                        // the event definition.
                        hasEventAction && eventDispatcher != null -> eventDispatcher.dispatch(component)
                    }
                }
            },
        )
    // Shape, background, content colour and border all come from the presentation. The content
    // colour is what the child inherits for its text and icons.
    Surface(
        modifier = clickableModifier,
        shape = presentation.a2uiButtonShape(),
        color = presentation.a2uiButtonBackgroundColor(),
        contentColor = presentation.a2uiButtonContentColor(),
        border = presentation.a2uiButtonBorder(),
    ) {
        // Width fills when widthFull is set, and a fixedWidth is applied on top when present. The
        // "none" and "ghost" variants get no height constraint. Full-width outline buttons use
        // minHeight as a floor so they can grow, and all other variants are pinned to exactly
        // minHeight.
        Box(
            modifier = Modifier
                .then(if (presentation.widthFull) Modifier.fillMaxWidth() else Modifier)
                .then(presentation.fixedWidth?.let { Modifier.width(it) } ?: Modifier)
                .then(
                    if (!presentation.isNone && !presentation.isGhost) {
                        if (presentation.isOutlineFull) {
                            Modifier.heightIn(min = presentation.minHeight)
                        } else {
                            Modifier.height(presentation.minHeight)
                        }
                    } else {
                        Modifier
                    },
                ),
            contentAlignment = presentation.a2uiButtonContentAlignment(),
        ) {
            // With no child id the surface still renders at its computed size, but empty. The
            // child receives the button's own data model and padding from the presentation.
            presentation.child?.let { child ->
                ChatA2uiNode(
                    componentId = child,
                    components = components,
                    dataModel = dataModel,
                    modifier = Modifier.padding(
                        horizontal = presentation.horizontalPadding,
                        vertical = presentation.verticalPadding,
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
        }
    }
}

/**
 * Shows a full-width banner with a variant icon, a label and an optional call-to-action link. It
 * draws nothing when the presentation is null.
 */
@Composable
internal fun ChatA2uiBanner(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiBannerPresentation(component, dataModel) ?: return
    // A null result here, or a missing open-URL handler, leaves the call-to-action visible but not
    // tappable.
    val openUrl = chatA2uiHttpUrl(presentation.callToActionHref)
    val openUrlHandler = LocalChatA2uiOpenUrlHandler.current
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RectangleShape,
        color = presentation.a2uiBannerBackgroundColor(),
    ) {
        // The label takes all the remaining width through weight(1f), which keeps the
        // call-to-action pinned at the end of the row.
        Row(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.s2,
            ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = presentation.a2uiBannerVariantIcon(),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = presentation.a2uiBannerTextColor(),
            )
            Text(
                text = presentation.label,
                modifier = Modifier.weight(1f),
                color = presentation.a2uiBannerTextColor(),
                style = CozeTokens.Typography.sm14,
            )
            // Visibility depends only on hasCallToAction, not on whether the href resolved to a
            // URL.
            if (presentation.hasCallToAction) {
                Text(
                    text = presentation.callToActionLabel,
                    modifier = Modifier.clickable(enabled = openUrl != null && openUrlHandler != null) {
                        openUrl?.let { openUrlHandler?.invoke(it) }
                    },
                    color = presentation.a2uiBannerActionTextColor(),
                    style = CozeTokens.Typography.xs12,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

/**
 * There are two silent exits: the presentation cannot be built, or its name has no mapped vector.
 * Because the name doubles as the content description, accessibility services announce it.
 */
@Composable
internal fun ChatA2uiIcon(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiIconPresentation(component, dataModel) ?: return
    val icon = chatA2uiIconVector(presentation.name) ?: return
    Icon(
        imageVector = icon,
        contentDescription = presentation.name,
        modifier = modifier.size(presentation.a2uiIconSize()),
        tint = presentation.a2uiIconTint(),
    )
}

/**
 * Shows a full-width alert with a title and an optional description. It draws nothing when the
 * presentation is null.
 */
@Composable
internal fun ChatA2uiAlert(
    component: SimpleJsonValue.ObjectValue,
    dataModel: SimpleJsonValue?,
    modifier: Modifier = Modifier,
) {
    val presentation = chatA2uiAlertPresentation(component, dataModel) ?: return
    Surface(
        modifier = modifier.fillMaxWidth(),
        shape = RectangleShape,
        color = presentation.a2uiAlertBackgroundColor(),
    ) {
        Row(
            modifier = Modifier.padding(
                horizontal = CozeTokens.Spacing.s3,
                vertical = CozeTokens.Spacing.s2,
            ),
            horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is always the info glyph, whatever the alert's variant. Only the background
            // and text colours follow the presentation.
            Icon(
                imageVector = CozeIcons.info,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = presentation.a2uiAlertTextColor(),
            )
            Column(verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s1)) {
                Text(
                    text = presentation.title,
                    color = presentation.a2uiAlertTextColor(),
                    style = CozeTokens.Typography.sm14,
                    fontWeight = FontWeight.Medium,
                )
                // When present, the description uses the title colour at 0.9 alpha in a smaller
                // text style, which sets it apart from the title.
                if (presentation.hasDescription) {
                    Text(
                        text = presentation.description,
                        color = presentation.a2uiAlertTextColor().copy(alpha = 0.9f),
                        style = CozeTokens.Typography.xs12,
                    )
                }
            }
        }
    }
}
