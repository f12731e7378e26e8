/*
 * Renders one assistant execution turn as a chat card. The card has a sender header, a status row
 * that summarises the turn and shows elapsed time, a collapsible list of process nodes, and
 * standalone resource cards below. The expanded state follows the turn status and is reset
 * whenever status or superseded changes. A target message id can force the process section open
 * and mark the root, the process list or one resource card as the scroll anchor. For running
 * turns, rememberLiveExecutionElapsedMillis snapshots a baseline and re-reads the clock once per
 * second, and liveExecutionElapsedMillis turns that into a live duration. The helpers pick the
 * sender name, split action texts into bubbles plus a running line, and map status to a summary
 * label.
 */
package com.elroren.feature.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.ui.components.chat.ChatRunningSweepText
import com.elroren.ui.components.chat.ChatThinkingIndicator
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import kotlinx.coroutines.delay

/**
 * Placeholder sender names. A candidate name is compared against this set after trimming, and a
 * match makes chatExecutionTurnSenderName move on to the next source.
 */
private val UnnamedAgentDisplayNames = setOf(
    "未命名 Agent",
    "未命名Agent"
)

/**
 * Tries the sender-info name, then the message's top-level sender name, then assistantName. A
 * candidate is skipped when it is null, blank after trimming, or a placeholder. A null
 * sourceMessage skips both candidates and yields assistantName.
 */
internal fun chatExecutionTurnSenderName(
    sourceMessage: ChatMessage?,
    assistantName: String
): String {
    val bundleName = sourceMessage?.senderInfo?.name
    // The checks use the trimmed value, but the untrimmed name is returned, so " Bob " comes back
    // with its spaces.
    if (bundleName != null && bundleName.trim().isNotEmpty() && bundleName.trim() !in UnnamedAgentDisplayNames) return bundleName

    val topLevelName = sourceMessage?.senderName
    if (topLevelName != null && topLevelName.trim().isNotEmpty() && topLevelName.trim() !in UnnamedAgentDisplayNames) return topLevelName

    return assistantName
}

/**
 * Renders a whole turn: sender identity comes from the last source message, and action and
 * resource groups come from sub-turns built by forActionGroup and forStandaloneResourceGroup.
 * Resource cards appear only when the turn has no reply messages.
 */
@Composable
internal fun ChatExecutionTurnCard(
    turn: ChatExecutionProjectionItem.Turn,
    targetMessageId: String? = null,
    onTargetMessageLocated: () -> Unit = {},
    assistantName: String,
    assistantAvatarUrl: String,
    onOpenToolCalls: (ChatExecutionProjectionItem.Turn, String) -> Unit,
    onTurnUpdated: (ChatExecutionProjectionItem.Turn) -> Unit = {},
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenScheduleDetail: (String) -> Unit = {},
    onOpenBackgroundTask: (String) -> Unit = {},
    onLongPressMessage: (ChatMessage, String, Offset) -> Unit,
    onLongPressResource: (ChatMessage, MessageAttachment, String, Offset) -> Unit = { message, _, key, offset ->
        onLongPressMessage(message, key, offset)
    },
    onSenderClick: (ChatMessage) -> Unit = {},
    intermediateMessageContent: @Composable (ChatExecutionIntermediateMessage, String) -> Unit,
    loadPreviewImage: @Composable (String) -> Painter?,
    assistantAvatarContent: @Composable (ChatAssistantAvatarPresentation) -> Unit = {},
    showMessageShell: Boolean = true,
    showLiveElapsed: Boolean = true
) {
    // Keyed by stableId, so a different turn composed in this slot starts from its own
    // defaultExpanded value instead of inheriting the previous turn's toggle.
    var expanded by remember(turn.stableId) { mutableStateOf(turn.defaultExpanded) }
    val preserveViewport = LocalChatMessageCollapseViewportPreserver.current
    // Written by onGloballyPositioned on every layout. The collapse handler reads it through a
    // lambda so the preserver gets the latest bounds, not the ones captured at click time.
    var viewportBounds by remember(turn.stableId) { mutableStateOf<ChatMessageCollapseViewportBounds?>(null) }
    // With showLiveElapsed off, the stored elapsedMillis is shown as is and no ticking effect is
    // started.
    val elapsedMillis = if (showLiveElapsed) {
        rememberLiveExecutionElapsedMillis(turn)
    } else {
        turn.elapsedMillis
    }

    // This also runs on first composition, so the status rule replaces defaultExpanded after the
    // first frame. Any later status or superseded change overwrites a manual toggle: the section
    // is open only while running and not superseded.
    LaunchedEffect(turn.status, turn.superseded) {
        expanded = turn.status == ChatExecutionTurnStatus.Running && turn.superseded != true
    }
    // Keyed on the whole turn value, so any change that makes the turn unequal to the previous one
    // reports it again.
    LaunchedEffect(turn) { onTurnUpdated(turn) }

    // The last source message supplies sender name, avatar and header. It is null when the turn
    // has no source messages, which hides the sender header.
    val sourceMessage = turn.sourceMessages.lastOrNull()
    val senderName = chatExecutionTurnSenderName(
        sourceMessage = sourceMessage,
        assistantName = assistantName
    )
    // Uses the same priority as the name: sender-info avatar, then top-level avatar, then the
    // assistant default. Blank URLs are skipped.
    val avatarUrl = sourceMessage?.senderInfo?.avatarUrl?.takeIf { it.isNotBlank() }
        ?: sourceMessage?.senderAvatarUrl?.takeIf { it.isNotBlank() }
        ?: assistantAvatarUrl
    // Two node lists are built from the same inputs. turnNodes fills the collapsible process
    // section, and nodes feeds resourceTurns. Both are rebuilt only when messages, tool calls,
    // artifacts or media change.
    val turnNodes = remember(turn.sourceMessages, turn.toolCalls, turn.artifacts, turn.media) {
        turn.executionProcessNodes()
    }
    val nodes = remember(turn.sourceMessages, turn.toolCalls, turn.artifacts, turn.media) {
        turn.executionTurnNodes()
    }
    // Action and Resource nodes become sub-turns. Other node kinds and null group results are
    // dropped, so a list position here is the index that ChatExecutionTargetAnchor.Resource(index)
    // is matched against below.
    val resourceTurns = remember(nodes) {
        nodes.mapNotNull { node ->
            when (node) {
                is ChatExecutionTurnNode.Action -> turn.forActionGroup(node.value)
                is ChatExecutionTurnNode.Resource -> turn.forStandaloneResourceGroup(node.value)
                else -> null
            }
        }
    }
    // Resolves which part of this turn holds the target message. It is null when there is no
    // target, so no anchor is active.
    val targetAnchor = remember(turn, targetMessageId) {
        targetMessageId?.let { turn.ChatExecutionTargetAnchor(it) }
    }

    LaunchedEffect(targetMessageId, targetAnchor) {
        // A target inside the process section forces it open, so the process anchor is composed
        // and can report its position.
        if (targetAnchor is ChatExecutionTargetAnchor.Process) expanded = true
    }

    val hasVisibleProcessContent = turn.hasVisibleExecutionProcessContent(turnNodes)
    val showsProcessStatus = turn.shouldShowExecutionProcessStatus(turnNodes)
    // Collapsing is allowed only when there is content to hide and the turn is finished or
    // superseded. For example, Running with superseded null gives false, so a live turn cannot be
    // closed and shows no chevron.
    val canCollapse = hasVisibleProcessContent &&
        (turn.status != ChatExecutionTurnStatus.Running || turn.superseded == true)
    // chatExecutionMotionDurationMillis receives both the base duration and the motion flag; the
    // flag also picks between the animated and None transitions below.
    val motionEnabled = rememberChatExecutionMotionEnabled()
    val motionDurationMillis = chatExecutionMotionDurationMillis(
        durationMillis = ExecutionTurnMotionDurationMillis,
        motionEnabled = motionEnabled
    )
    // Four app-dp converted to pixels. The enter and exit slides use its negative, so content
    // moves in from, and out toward, a small offset above.
    val indentOffsetPx = with(LocalDensity.current) { chatWebAndroidAppDp(4).roundToPx() }
    // The chevron points right at 0 degrees and turns to point down at 90 degrees when expanded,
    // using the same duration and easing as the content transition.
    val chevronRotation by animateFloatAsState(
        targetValue = if (expanded) 90f else 0f,
        animationSpec = tween(motionDurationMillis, easing = executionTurnEasing),
        label = "execution-turn-chevron"
    )

    // The root anchor wraps the whole card, so a Root target locates the card itself rather than
    // any inner section.
    ChatMessageTargetAnchor(
        active = targetAnchor is ChatExecutionTargetAnchor.Root,
        onLocated = onTargetMessageLocated,
        modifier = Modifier.fillMaxWidth()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = if (showMessageShell) chatWebAndroidAppDp(16) else 0.dp)
                .onGloballyPositioned { viewportBounds = it.chatMessageCollapseViewportBounds() },
            verticalAlignment = Alignment.Top
        ) {
            // Without the message shell there is no avatar, no top or end padding and no sender
            // header, so the card can sit inside another message.
            if (showMessageShell) {
                Box(
                    modifier = Modifier.size(chatWebAndroidAppDp(42)),
                    contentAlignment = Alignment.Center
                ) {
                    assistantAvatarContent(
                        ChatAssistantAvatarPresentation(
                            name = senderName,
                            avatarUrl = avatarUrl,
                            enabled = true,
                            onClick = {},
                            onLongPress = { sourceMessage?.let { message -> onSenderClick(message) } }
                        )
                    )
                }
                Spacer(Modifier.width(chatWebAndroidAppDp(8)))
            }
            Column(
                modifier = Modifier
                    .weight(1f)
                    .padding(end = if (showMessageShell) chatWebAndroidAppDp(16) else 0.dp),
                verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6))
            ) {
                // The header column is composed only when there is a sender or a status row to
                // show. Otherwise the card starts directly with resource cards.
                if (sourceMessage != null || showsProcessStatus) {
                    Column(verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(4))) {
                        if (showMessageShell && sourceMessage != null) {
                            MessageSenderHeader(senderName, sourceMessage)
                        }
                        if (showsProcessStatus) {
                            Column(verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6))) {
                                Row(
                                    modifier = Modifier
                                        .clickable(enabled = canCollapse) {
                                            // The next state is computed before the change.
                                            // chatMessageCollapseViewportAnchorForTransition gets
                                            // it along with the trigger's Top placement, and the
                                            // state flip runs inside preserveViewport so the
                                            // caller can keep the visible scroll position steady
                                            // while the section's height changes.
                                            val shouldExpand = !expanded
                                            val transitionAnchor = chatMessageCollapseViewportAnchorForTransition(
                                                nextExpanded = shouldExpand,
                                                triggerPlacement = ChatMessageCollapseTriggerPlacement.Top
                                            )
                                            preserveViewport(
                                                transitionAnchor,
                                                { viewportBounds }
                                            ) { expanded = shouldExpand }
                                        }
                                        .padding(vertical = chatWebAndroidAppDp(4)),
                                    horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(4)),
                                    verticalAlignment = Alignment.CenterVertically
                                ) {
                                    // A superseded turn shows the same label as a Completed one,
                                    // whatever its actual status.
                                    val label = if (turn.superseded == true) {
                                        "已处理"
                                    } else {
                                        turn.summaryLabel()
                                    }
                                    Text(
                                        text = label,
                                        color = CozeTheme.colorScheme.text3,
                                        fontSize = chatWebAndroidAppSp(16)
                                    )
                                    // Elapsed time appears only from one second up. For example,
                                    // 999 ms hides the label and 1000 ms shows it.
                                    if (elapsedMillis >= ExecutionElapsedTickMillis) {
                                        Text(
                                            text = turn.elapsedLabel(elapsedMillis),
                                            color = CozeTheme.colorScheme.text3,
                                            fontSize = chatWebAndroidAppSp(16),
                                            maxLines = 1,
                                            overflow = TextOverflow.Ellipsis,
                                            modifier = Modifier.weight(1f)
                                        )
                                    }
                                    // The chevron is shown only when the row is clickable, so its
                                    // presence tells the user that the section can toggle.
                                    if (canCollapse) {
                                        Icon(
                                            imageVector = CozeIcons.chevronRight,
                                            contentDescription = null,
                                            tint = CozeTheme.colorScheme.text3,
                                            modifier = Modifier
                                                .size(chatWebAndroidAppDp(16))
                                                .rotate(chevronRotation)
                                        )
                                    }
                                }

                                if (hasVisibleProcessContent) {
                                    // Entry animates only when motion is on and the target is not
                                    // inside the process section, so a targeted node is laid out
                                    // at once and can be located. Exit animates whenever motion is
                                    // on.
                                    AnimatedVisibility(
                                        visible = expanded,
                                        enter = if (motionEnabled &&
                                            targetAnchor !is ChatExecutionTargetAnchor.Process
                                        ) {
                                            expandVertically(
                                                animationSpec = tween(
                                                    durationMillis = motionDurationMillis,
                                                    easing = executionTurnEasing
                                                ),
                                                expandFrom = Alignment.Top
                                            ) + fadeIn(
                                                animationSpec = tween(
                                                    durationMillis = motionDurationMillis,
                                                    easing = executionTurnEasing
                                                )
                                            ) + slideInVertically(
                                                animationSpec = tween(
                                                    durationMillis = motionDurationMillis,
                                                    easing = executionTurnEasing
                                                )
                                            ) { -indentOffsetPx }
                                        } else {
                                            EnterTransition.None
                                        },
                                        exit = if (motionEnabled) {
                                            shrinkVertically(
                                                animationSpec = tween(
                                                    durationMillis = motionDurationMillis,
                                                    easing = executionTurnEasing
                                                ),
                                                shrinkTowards = Alignment.Top
                                            ) + fadeOut(
                                                animationSpec = tween(
                                                    durationMillis = motionDurationMillis,
                                                    easing = executionTurnEasing
                                                )
                                            ) + slideOutVertically(
                                                animationSpec = tween(
                                                    durationMillis = motionDurationMillis,
                                                    easing = executionTurnEasing
                                                )
                                            ) { -indentOffsetPx }
                                        } else {
                                            ExitTransition.None
                                        }
                                    ) {
                                        ChatMessageTargetAnchor(
                                            active = targetAnchor is ChatExecutionTargetAnchor.Process,
                                            onLocated = onTargetMessageLocated,
                                            modifier = Modifier.fillMaxWidth()
                                        ) {
                                            Column(verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6))) {
                                                // Only process kinds are drawn here. Resource nodes
                                                // are drawn below as separate cards, and an Action
                                                // node whose group resolves to null draws nothing.
                                                turnNodes.forEach { node ->
                                                    when (node) {
                                                        is ChatExecutionTurnNode.IntermediateMessage ->
                                                            intermediateMessageContent(node.value, turn.stableId)
                                                        is ChatExecutionTurnNode.Information ->
                                                            ChatExecutionInformationContent(node.value)
                                                        is ChatExecutionTurnNode.Thinking ->
                                                            ChatExecutionThinkingStatus(node.text)
                                                        is ChatExecutionTurnNode.Action -> turn.forActionGroup(node.value)?.let { actionTurn ->
                                                            renderChatExecutionActionMessage(
                                                                turn = actionTurn,
                                                                onOpenToolCalls = onOpenToolCalls,
                                                                onOpenAttachment = onOpenAttachment,
                                                                onOpenScheduleDetail = onOpenScheduleDetail
                                                            )
                                                        }
                                                        else -> Unit
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Standalone resource cards appear only when the turn has no reply messages.
                if (turn.replyMessageIds.isEmpty()) {
                    resourceTurns.forEachIndexed { index, resourceTurn ->
                        ChatMessageTargetAnchor(
                            active = targetAnchor == ChatExecutionTargetAnchor.Resource(index),
                            onLocated = onTargetMessageLocated,
                            modifier = Modifier.fillMaxWidth()
                        ) {
                            // Drawn as a bare card: no shell, no copy action, no tool-call toggle,
                            // no highlight and no lifecycle updates. Long presses and attachment
                            // opens are still forwarded to the caller.
                            renderChatExecutionActionMessage(
                                turn = resourceTurn,
                                sourceAttachment = null,
                                fallbackMessageId = "",
                                targetMessageId = null,
                                highlighted = false,
                                onOpenAttachment = onOpenAttachment,
                                onOpenScheduleDetail = onOpenScheduleDetail,
                                onOpenBackgroundTask = onOpenBackgroundTask,
                                onLongPressMessage = onLongPressMessage,
                                onLongPressResource = onLongPressResource,
                                loadPreviewImage = loadPreviewImage,
                                copyable = false,
                                canToggleToolCalls = false,
                                showMessageShell = false,
                                lifecycleUpdatable = false
                            )
                        }
                    }
                }
            }
        }
    }
}

/**
 * Used both as the live tick interval and as the minimum elapsed time before the duration label
 * appears.
 */
private const val ExecutionElapsedTickMillis = 1_000L
/**
 * Base duration for the chevron rotation and for the section's expand, fade and slide animations.
 */
private const val ExecutionTurnMotionDurationMillis = 260
/**
 * A curve that starts fast and settles slowly, shared by the chevron and all enter and exit parts.
 */
private val executionTurnEasing = CubicBezierEasing(0.22f, 1f, 0.36f, 1f)

/**
 * A non-running turn returns its baseline unchanged. Otherwise, time passed since the baseline was
 * observed is added, clamped at zero so an earlier clock reading never lowers the value. Example:
 * a baseline of 5000 observed at 100000 gives 8500 at 103500, and 5000 at 99000.
 */
internal fun liveExecutionElapsedMillis(
    baselineElapsedMillis: Long,
    baselineObservedAtMillis: Long,
    currentTimeMillis: Long,
    running: Boolean
): Long {
    if (!running) return baselineElapsedMillis
    val elapsedSinceObserved = (currentTimeMillis - baselineObservedAtMillis).coerceAtLeast(0L)
    return baselineElapsedMillis + elapsedSinceObserved
}

/**
 * One line per information message, with an icon picked by kind. The text animates while running
 * and is a single ellipsized line otherwise.
 */
@Composable
internal fun ChatExecutionInformationContent(message: ChatExecutionInformationMessage) {
    // The when covers every kind without an else branch, so adding a kind requires choosing an
    // icon here.
    val icon = when (message.kind) {
        ChatExecutionInformationKind.ContextCompact -> CozeIcons.archive
        ChatExecutionInformationKind.ModelRequest -> CozeIcons.brain
        ChatExecutionInformationKind.SessionError -> CozeIcons.alertCircle
    }
    val text = message.inlineText()
    Row(
        modifier = Modifier.padding(vertical = chatWebAndroidAppDp(4)),
        horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(7)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = CozeTheme.colorScheme.text3,
            modifier = Modifier.size(chatWebAndroidAppDp(16))
        )
        // Only the Running status gets the sweep animation; every other status renders static text
        // of the same style.
        if (message.status == ChatExecutionInformationStatus.Running) {
            ChatRunningSweepText(
                text,
                CozeTokens.Typography.cssPx(16, 24),
                Modifier.weight(1f)
            )
        } else {
            Text(
                text = text,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text3,
                overflow = TextOverflow.Ellipsis,
                softWrap = false,
                maxLines = 1,
                style = CozeTokens.Typography.cssPx(16, 24)
            )
        }
    }
}

/**
 * A thinking indicator plus sweep text on one row. The test tag lets UI tests find this row.
 */
@Composable
internal fun ChatExecutionThinkingStatus(text: String) {
    Row(
        modifier = Modifier
            .testTag("execution-thinking-status")
            .padding(vertical = chatWebAndroidAppDp(4)),
        horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(4)),
        verticalAlignment = Alignment.CenterVertically
    ) {
        ChatThinkingIndicator(chatWebAndroidAppDp(18))
        ChatRunningSweepText(
            text,
            TextStyle(
                fontSize = chatWebAndroidAppSp(16),
                lineHeight = chatWebAndroidAppSp(24)
            ),
            Modifier.weight(1f)
        )
    }
}

/**
 * Returns a duration that grows once per second while the turn runs and is not superseded, and the
 * stored duration otherwise.
 */
@Composable
private fun rememberLiveExecutionElapsedMillis(
    turn: ChatExecutionProjectionItem.Turn
): Long {
    // The baseline is re-taken whenever id, status or the reported elapsed value changes. A fresh
    // server value therefore becomes the new origin instead of being added on top of time already
    // counted locally.
    val baseline = remember(
        turn.stableId,
        turn.status,
        turn.elapsedMillis
    ) {
        ExecutionElapsedBaseline(
            elapsedMillis = turn.elapsedMillis,
            observedAtMillis = currentChatTimeMillis()
        )
    }
    // Starts at the observation time, so the first frame shows exactly the baseline. The state is
    // reset whenever the baseline changes.
    var currentTimeMillis by remember(baseline) {
        mutableStateOf(baseline.observedAtMillis)
    }
    // The loop starts only for a running, non-superseded turn. It is cancelled when id, status or
    // baseline change, or when the card leaves composition.
    LaunchedEffect(turn.stableId, turn.status, baseline) {
        if (turn.status != ChatExecutionTurnStatus.Running || turn.superseded == true) return@LaunchedEffect
        while (true) {
            delay(ExecutionElapsedTickMillis)
            currentTimeMillis = currentChatTimeMillis()
        }
    }

    // The running flag repeats the loop's condition, so a stopped or superseded turn freezes at
    // its baseline even if the clock state still holds a later value.
    return liveExecutionElapsedMillis(
        baselineElapsedMillis = baseline.elapsedMillis,
        baselineObservedAtMillis = baseline.observedAtMillis,
        currentTimeMillis = currentTimeMillis,
        running = turn.status == ChatExecutionTurnStatus.Running && turn.superseded != true
    )
}

/**
 * A non-running turn shows every text as a bubble with no running line. A running turn drops its
 * last text from the bubbles and shows a fixed thinking label instead. Example: ["a","b"] gives
 * bubbles ["a"] plus that label.
 */
internal fun chatExecutionActionPresentation(
    status: ChatExecutionTurnStatus,
    actionTexts: List<String>,
    hasToolCalls: Boolean
): ChatExecutionActionPresentation {
    if (status != ChatExecutionTurnStatus.Running) {
        return ChatExecutionActionPresentation(
            bubbleTexts = actionTexts
        )
    }
    val lastText = actionTexts.lastOrNull()
    // When lastText is null the list is empty, so both branches leave the bubbles empty in that
    // case.
    val visibleTexts = if (lastText == null) actionTexts else actionTexts.dropLast(1)
    val statusText = when {
        lastText != null -> "正在思考"
        // With no texts and no tool calls, a fixed processing label is shown. With no texts but
        // some tool calls, there is no running line at all.
        actionTexts.isEmpty() && !hasToolCalls -> "处理中"
        else -> null
    }
    return ChatExecutionActionPresentation(
        bubbleTexts = visibleTexts,
        runningText = statusText
    )
}

/**
 * Maps status to the status-row label. Interrupted gets the cancelled label only when stopReason
 * is exactly "cancelled"; any other reason, and any status not matched above, falls to the final
 * interrupted label.
 */
internal fun ChatExecutionProjectionItem.Turn.summaryLabel(): String = when {
    status == ChatExecutionTurnStatus.Running -> "处理中"
    status == ChatExecutionTurnStatus.Completed -> "已处理"
    status == ChatExecutionTurnStatus.Failed -> "执行失败"
    status == ChatExecutionTurnStatus.Interrupted && stopReason == "cancelled" -> "已取消"
    else -> "已中断"
}
