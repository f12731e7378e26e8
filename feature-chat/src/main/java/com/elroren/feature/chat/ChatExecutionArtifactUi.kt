/*
 * Renders one turn's execution artifacts as a card of rows that can be collapsed, and sends a tap
 * on a row to the matching opener. ChatExecutionArtifactGroup picks either a preview or the full
 * list and passes it to ArtifactRows, which stacks one ArtifactRow per descriptor between
 * dividers; ArtifactExpandRow flips the expanded flag that the group owns. Each row turns its icon
 * tone into a pair of container and tint colors, builds an optional action message for long-press,
 * and on tap calls openChatExecutionArtifactTarget, which dispatches on the descriptor's target.
 * File targets whose title, uri or url ends in .track or .script open a plugin panel through
 * videoEditorPluginPanelAction instead of the attachment route.
 */
package com.elroren.feature.chat

import androidx.compose.animation.animateContentSize
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * One duration drives both the chevron rotation and the card's size animation; it passes through
 * chatExecutionMotionDurationMillis with the motion-enabled flag before either tween uses it.
 */
private const val ExecutionArtifactMotionDurationMillis = 320
/**
 * Both tweens share this curve, so the chevron turn and the height change move together.
 */
private val executionArtifactEasing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)

/**
 * Emits nothing for an empty list. artifacts defaults to turn.artifacts, but a caller may pass
 * another list; each row still takes turn for its action message and menu key.
 */
@Composable
fun ChatExecutionArtifactGroup(
    turn: ChatExecutionProjectionItem.Turn,
    artifacts: List<ChatExecutionArtifactDescriptor> = turn.artifacts,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenScheduleDetail: (String) -> Unit,
    onOpenBackgroundTask: (String) -> Unit,
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
) {
    if (artifacts.isEmpty()) {
        return
    }
    // Builds one string from each id and status, joined by "|", so a status change alone also
    // changes the key; with artifacts a and b the result looks like "a:<status>|b:<status>". It is
    // recomputed only when the artifacts key changes.
    val artifactsSignature = remember(artifacts) {
        artifacts.joinToString("|") { "${it.id}:${it.status}" }
    }
    // Collapses again whenever the set of artifacts or their statuses change.
    var expanded by remember(artifactsSignature) { mutableStateOf(false) }
    // The returned duration feeds both animations below, so turning motion off affects them
    // equally.
    val motionDurationMillis = chatExecutionMotionDurationMillis(
        durationMillis = ExecutionArtifactMotionDurationMillis,
        motionEnabled = rememberChatExecutionMotionEnabled(),
    )
    // Turns the down chevron by 180 degrees while expanded, so it points up as a collapse hint.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 180f else 0f,
        animationSpec = tween(
            durationMillis = motionDurationMillis,
            easing = executionArtifactEasing,
        ),
        label = "execution-artifact-chevron",
    )
    // When collapsed, only the subset returned by chatExecutionArtifactPreview is composed.
    val visibleArtifacts = if (expanded) {
        artifacts
    } else {
        chatExecutionArtifactPreview(artifacts)
    }
    // Width is capped at 278 scaled dp. animateContentSize smooths the height jump when the toggle
    // adds or removes rows.
    Surface(
        modifier = Modifier
            .widthIn(max = chatWebAndroidAppDp(278))
            .animateContentSize(
                animationSpec = tween(
                    durationMillis = motionDurationMillis,
                    easing = executionArtifactEasing,
                ),
            ),
        shape = RoundedCornerShape(chatWebAndroidAppDp(10)),
        color = CozeTheme.colorScheme.bg1,
    ) {
        Column {
            ArtifactRows(
                turn = turn,
                artifacts = visibleArtifacts,
                onOpenAttachment = onOpenAttachment,
                onOpenScheduleDetail = onOpenScheduleDetail,
                onOpenBackgroundTask = onOpenBackgroundTask,
                onLongPressMessage = onLongPressMessage,
            )
            // The toggle shows when the preview hides some artifacts, or while expanded so the
            // user can collapse again. A preview of 3 out of 5 shows it; a collapsed preview that
            // already holds all 2 of 2 does not.
            if (visibleArtifacts.size < artifacts.size || expanded) {
                ArtifactExpandRow(
                    expanded = expanded,
                    chevronRotation = chevronRotation,
                    onClick = { expanded = !expanded },
                )
            }
        }
    }
}

@Composable
private fun ArtifactRow(
    turn: ChatExecutionProjectionItem.Turn,
    descriptor: ChatExecutionArtifactDescriptor,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenScheduleDetail: (String) -> Unit,
    onOpenBackgroundTask: (String) -> Unit,
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
) {
    // canOpen gates both the tap handler and the trailing chevron further down.
    val canOpen = descriptor.canOpenResource()
    // The plugin panel handler comes from a composition local rather than a parameter, and is
    // passed on to openChatExecutionArtifactTarget here.
    val actionHandlers = LocalChatA2uiActionHandlers.current
    val onOpenPluginPanel = actionHandlers.onOpenPluginPanel
    val icon = descriptor.executionArtifactIconPresentation()
    // Each tone maps to its Low1 color for the square behind the glyph and its Low3 color for the
    // glyph itself; both when blocks are exhaustive, so a new tone needs a branch in each.
    val iconContainerColor = when (icon.tone) {
        ChatExecutionArtifactIconTone.Red -> CozeTheme.colorScheme.redLow1
        ChatExecutionArtifactIconTone.Orange -> CozeTheme.colorScheme.orangeLow1
        ChatExecutionArtifactIconTone.Yellow -> CozeTheme.colorScheme.yellowLow1
        ChatExecutionArtifactIconTone.Green -> CozeTheme.colorScheme.greenLow1
        ChatExecutionArtifactIconTone.Blue -> CozeTheme.colorScheme.blueLow1
        ChatExecutionArtifactIconTone.Indigo -> CozeTheme.colorScheme.indigoLow1
        ChatExecutionArtifactIconTone.Purple -> CozeTheme.colorScheme.purpleLow1
        ChatExecutionArtifactIconTone.Pink -> CozeTheme.colorScheme.pinkLow1
    }
    val iconColor = when (icon.tone) {
        ChatExecutionArtifactIconTone.Red -> CozeTheme.colorScheme.redLow3
        ChatExecutionArtifactIconTone.Orange -> CozeTheme.colorScheme.orangeLow3
        ChatExecutionArtifactIconTone.Yellow -> CozeTheme.colorScheme.yellowLow3
        ChatExecutionArtifactIconTone.Green -> CozeTheme.colorScheme.greenLow3
        ChatExecutionArtifactIconTone.Blue -> CozeTheme.colorScheme.blueLow3
        ChatExecutionArtifactIconTone.Indigo -> CozeTheme.colorScheme.indigoLow3
        ChatExecutionArtifactIconTone.Purple -> CozeTheme.colorScheme.purpleLow3
        ChatExecutionArtifactIconTone.Pink -> CozeTheme.colorScheme.pinkLow3
    }
    // An empty label hides the second text line entirely.
    val resourceStateLabel = descriptor.executionArtifactSubtitle()
    val sourceMessageId = descriptor.sourceMessageId
    // The attachment is non-null only for File targets. When the returned message is null,
    // long-press is turned off via canLongPress.
    val actionMessage = turn.executionResourceActionMessage(
        sourceMessageId = sourceMessageId,
        visibleText = descriptor.title.ifBlank { "未命名产物" },
        attachment = descriptor.toMessageAttachmentOrNull(),
    )
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // Unique per turn and artifact. Compared with LocalChatActionMenuMessageKey to highlight the
    // row whose menu is open, and passed to onLongPressMessage so the menu can be tied back to
    // this row.
    val actionMenuMessageKey = "${turn.stableId}:artifact:${descriptor.id}"
    val isActionMenuTarget = LocalChatActionMenuMessageKey.current == actionMenuMessageKey
    // Background and the interaction modifier come before padding, so both the highlight and the
    // touch area cover the padded region too.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = chatWebAndroidAppDp(64))
            .testTag("execution-artifact-${descriptor.id}")
            .background(
                when {
                    // The open-menu highlight takes priority over the pressed shade.
                    isActionMenuTarget -> CozeTheme.colorScheme.alphaBlack90
                    pressed -> CozeTheme.colorScheme.alphaBlack95
                    else -> CozeTheme.colorScheme.bg1
                },
            )
            .executionResourceInteraction(
                canOpen = canOpen,
                canLongPress = actionMessage != null,
                onOpen = {
                    openChatExecutionArtifactTarget(
                        artifact = descriptor,
                        onOpenAttachment = onOpenAttachment,
                        onOpenScheduleDetail = onOpenScheduleDetail,
                        onOpenBackgroundTask = onOpenBackgroundTask,
                        onOpenPluginPanel = onOpenPluginPanel,
                    )
                },
                onLongPress = { position ->
                    actionMessage?.let { message ->
                        onLongPressMessage(message, actionMenuMessageKey, position)
                    }
                },
                interactionSource = interactionSource,
            )
            .padding(
                horizontal = chatWebAndroidAppDp(16),
                vertical = chatWebAndroidAppDp(12),
            ),
        horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(12)),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A fixed 32 dp rounded square holds the centered 20 dp glyph.
        Surface(
            modifier = Modifier.size(chatWebAndroidAppDp(32)),
            shape = RoundedCornerShape(chatWebAndroidAppDp(6)),
            color = iconContainerColor,
        ) {
            Box(contentAlignment = Alignment.Center) {
                Icon(
                    imageVector = icon.icon,
                    contentDescription = null,
                    modifier = Modifier.size(chatWebAndroidAppDp(20)),
                    tint = iconColor,
                )
            }
        }
        Column(
            modifier = Modifier.weight(1f),
            verticalArrangement = Arrangement.Top,
        ) {
            // A blank title shows the same fallback text that the action message and the
            // attachment name use.
            Text(
                text = descriptor.title.ifBlank { "未命名产物" },
                color = CozeTheme.colorScheme.text1,
                fontSize = chatWebAndroidAppSp(16),
                lineHeight = chatWebAndroidAppSp(24),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // Succeeded artifacts with a blank description therefore show the title alone.
            if (resourceStateLabel.isNotEmpty()) {
                Text(
                    text = resourceStateLabel,
                    color = CozeTheme.colorScheme.text5,
                    style = TextStyle(
                        fontSize = chatWebAndroidAppSp(12),
                        lineHeight = chatWebAndroidAppSp(16),
                    ),
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        // The trailing chevron appears only when a tap will open something, matching the canOpen
        // passed to the interaction modifier.
        if (canOpen) {
            Icon(
                imageVector = CozeIcons.chevronRight,
                contentDescription = null,
                modifier = Modifier.size(chatWebAndroidAppDp(20)),
                tint = CozeTheme.colorScheme.text3,
            )
        }
    }
}

@Composable
private fun ArtifactExpandRow(
    expanded: Boolean,
    chevronRotation: Float,
    onClick: () -> Unit,
) {
    // Its own interaction source feeds the pressed shade; indication is null, so the background
    // change is the only press feedback.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    Row(
        modifier = Modifier
            .testTag("execution-artifact-show-all")
            .fillMaxWidth()
            .background(
                if (pressed) {
                    CozeTheme.colorScheme.alphaBlack95
                } else {
                    CozeTheme.colorScheme.bg1
                },
            )
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                onClick = onClick,
            )
            .padding(
                horizontal = chatWebAndroidAppDp(12),
                vertical = chatWebAndroidAppDp(8),
            ),
        horizontalArrangement = Arrangement.spacedBy(
            chatWebAndroidAppDp(5),
            Alignment.CenterHorizontally,
        ),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The label follows expanded, choosing the collapse text when open and the expand text
        // when closed.
        Text(
            text = if (expanded) "收起所有产物" else "展开所有产物",
            color = CozeTheme.colorScheme.text3,
            fontSize = chatWebAndroidAppSp(12),
            lineHeight = chatWebAndroidAppSp(16),
        )
        // Rotation comes from the parent's animated value, so this row holds no animation state.
        Icon(
            imageVector = CozeIcons.chevronDown,
            contentDescription = null,
            modifier = Modifier
                .size(chatWebAndroidAppDp(16))
                .rotate(chevronRotation),
            tint = CozeTheme.colorScheme.text3,
        )
    }
}

@Composable
private fun ArtifactRows(
    turn: ChatExecutionProjectionItem.Turn,
    artifacts: List<ChatExecutionArtifactDescriptor>,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenScheduleDetail: (String) -> Unit,
    onOpenBackgroundTask: (String) -> Unit,
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
) {
    Column {
        // A divider precedes every row except the first, so n rows get n - 1 dividers.
        artifacts.forEachIndexed { index, descriptor ->
            if (index > 0) {
                Divider(
                    color = CozeTheme.colorScheme.border2,
                    thickness = CozeTokens.Spacing.app(0.5f),
                )
            }
            ArtifactRow(
                turn = turn,
                descriptor = descriptor,
                onOpenAttachment = onOpenAttachment,
                onOpenScheduleDetail = onOpenScheduleDetail,
                onOpenBackgroundTask = onOpenBackgroundTask,
                onLongPressMessage = onLongPressMessage,
            )
        }
    }
}

/**
 * Non-succeeded statuses show their status label; succeeded ones show the trimmed description,
 * which may be empty.
 */
fun ChatExecutionArtifactDescriptor.executionArtifactSubtitle(): String {
    if (status != ChatExecutionResourceStatus.Succeeded) {
        return status.label()
    }
    return description.trim()
}

/**
 * Dispatches on artifact.target. onOpenPluginPanel defaults to a no-op, so a caller that omits it
 * gets no action for .track or .script files.
 */
internal fun openChatExecutionArtifactTarget(
    artifact: ChatExecutionArtifactDescriptor,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenScheduleDetail: (String) -> Unit,
    onOpenBackgroundTask: (String) -> Unit,
    onOpenPluginPanel: (ChatA2uiOpenPluginPanelAction) -> Unit = {},
) {
    when (val target = artifact.target) {
        is ChatExecutionArtifactTarget.BackgroundTask ->
            onOpenBackgroundTask(target.taskId)
        is ChatExecutionArtifactTarget.Calendar ->
            onOpenScheduleDetail(target.eventId)
        // File is matched by equality rather than with is. The plugin panel is tried first, and
        // the attachment route is used only when no panel action applies.
        ChatExecutionArtifactTarget.File -> {
            val pluginAction = artifact.videoEditorPluginPanelAction()
            if (pluginAction != null) {
                onOpenPluginPanel(pluginAction)
            } else {
                onOpenAttachment(artifact.toAttachmentRoute())
            }
        }
    }
}

/**
 * Returns null unless kind equals "file" ignoring case and uri is non-blank. .track is checked
 * before .script, so a descriptor matching both opens the editor panel. Example: title "cut.TRACK"
 * gives the editor panel; url "story.script?x=1" gives the storyboard panel. The payload carries
 * uri, never url.
 */
fun ChatExecutionArtifactDescriptor.videoEditorPluginPanelAction():
    ChatA2uiOpenPluginPanelAction? {
    if (!kind.equals("file", ignoreCase = true) || uri.isBlank()) {
        return null
    }
    val panelId = when {
        hasArtifactExtension(".track") -> VideoEditorPanelId
        hasArtifactExtension(".script") -> VideoStoryboardPanelId
        else -> null
    } ?: return null
    return ChatA2uiOpenPluginPanelAction(
        pluginId = VideoEditorPluginId,
        panelId = panelId,
        payload = SimpleJsonValue.ObjectValue(
            mapOf(
                "type" to SimpleJsonValue.StringValue("open_video_editor"),
                "fileUri" to SimpleJsonValue.StringValue(uri),
                "source" to SimpleJsonValue.StringValue("file-card"),
            ),
        ),
    )
}

/**
 * Cuts the fragment, then the query, before the suffix test: "a.track?v=2#top" becomes "a.track"
 * and matches. A null url becomes "", which cannot match a non-empty extension. A match on any one
 * of the three values is enough.
 */
private fun ChatExecutionArtifactDescriptor.hasArtifactExtension(extension: String): Boolean {
    return listOf(title, uri, url ?: "").any { value ->
        value.substringBefore('#')
            .substringBefore('?')
            .endsWith(extension, ignoreCase = true)
    }
}

/**
 * Only File targets yield an attachment. The name is the trimmed routeName, then the title, then
 * the fallback text; the MIME type is always application/octet-stream.
 */
private fun ChatExecutionArtifactDescriptor.toMessageAttachmentOrNull(): MessageAttachment? {
    if (target != ChatExecutionArtifactTarget.File) return null
    val safeName = routeName?.trim().orEmpty().ifBlank {
        title.ifBlank { "未命名产物" }
    }
    return MessageAttachment(
        name = safeName,
        uri = uri,
        url = url,
        mimeType = "application/octet-stream",
        thumbUrl = previewUrl,
    )
}

private const val VideoEditorPluginId = "158337484817410"
/**
 * Panel ids chosen by videoEditorPluginPanelAction: the editor panel for .track files, the
 * storyboard panel for .script files.
 */
private const val VideoEditorPanelId = "editor"
private const val VideoStoryboardPanelId = "storyboard"
