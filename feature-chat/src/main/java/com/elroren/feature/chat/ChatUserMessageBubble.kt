package com.elroren.feature.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.onGloballyPositioned
import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatMessageReaction
import com.elroren.domain.conversation.ChatMessageReferenceCard
import com.elroren.domain.conversation.MessageAttachment
import com.elroren.domain.conversation.MessageStatus
import com.elroren.ui.components.checkbox.CozeCheckbox
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.dustyGreen2
import com.elroren.ui.theme.dustyGreen3
import kotlin.text.Regex

private val ReferenceCardPluginUri = Regex("^ui://plugin/([^/]+)/([^/]+)(?:/.*)?$")

/**
 * Drops every attachment flagged as a reference and keeps the rest, which are drawn above the
 * bubble; an empty input gives an empty list.
 */
internal fun chatStandaloneUserMessageAttachments(
    attachments: List<MessageAttachment>,
): List<MessageAttachment> = attachments.filterNot(MessageAttachment::isReference)

/**
 * Only the filtered attachments and the collapse key are remembered; the other derived values are
 * recomputed on each recomposition. Text selection counts as active whenever textSelectionRequest
 * is non-null, and that turns off bubble gestures, attachment taps, reaction taps and the avatar's
 * remote load after the first frame.
 */
@Composable
internal fun UserMessageBubble(
    message: ChatMessage,
    messageUiStateKey: String,
    mergedVideoProjectRawContents: List<String>,
    mentionFallbackName: String?,
    onOpenAttachment: (ChatAttachmentRoute) -> Unit,
    onOpenMarkdownLink: (String) -> Unit,
    onReferenceAttachment: (MessageAttachment) -> Unit,
    attachmentIcons: ChatAttachmentIcons,
    markdownIcons: ChatMarkdownIcons,
    bubbleIcons: ChatMessageBubbleIcons,
    textSelectionRequest: ChatTextSelectionRequest?,
    isSelectionMode: Boolean,
    isSelectable: Boolean = true,
    isSelected: Boolean,
    assistantName: String,
    useMessageSenderInfo: Boolean,
    currentUserName: String,
    currentUserAvatarUrl: String,
    showAvatar: Boolean,
    isVideoProjectConversation: Boolean,
    canTapReaction: Boolean,
    a2uiProcessing: Boolean,
    loadVideoProjectFileMetadata: suspend (MessageAttachment) -> ChatVideoProjectFileMetadata?,
    loadPreviewImage: @Composable (String) -> Painter?,
    onCopySelectedText: (String) -> Unit,
    onDismissTextSelection: () -> Unit,
    onLongPress: (Offset) -> Unit,
    onSelectText: (Offset) -> Unit,
    onShareSelectionClick: () -> Unit,
    onLongPressSender: () -> Unit,
    onSenderClick: () -> Unit,
    onReactionClick: (ChatMessageReaction) -> Unit,
    onMessageCollapseToggle: (ChatMessage, Boolean, Int) -> Unit,
) {
    // A non-null payload hides the attachment list above the bubble, turns off the bubble's
    // long-press gestures, and changes reaction placement and width chrome.
    val userPayload = message.resolveChatA2uiPayload()
    val visibleContent = chatMessageDisplayContent(message)
    // Keyed on the message's attachment list, so the filter runs again only when that list
    // changes.
    val attachments = remember(message.attachments) {
        chatStandaloneUserMessageAttachments(message.attachments)
    }
    // A null or blank meeting id counts as no meeting reference.
    val hasListeningMeetingReference = !message.listeningMeetingId.isNullOrBlank()
    // Keyed on both the UI-state key and the displayed text, so changed content yields a new
    // collapse key.
    val messageCollapseKey = remember(messageUiStateKey, visibleContent) {
        chatMessageCollapseCacheKey(messageUiStateKey, visibleContent)
    }
    val localTextSelectionEnabled = textSelectionRequest != null
    val reactionPlacement = chatMessageReactionPlacement(
        sender = message.sender,
        hasA2uiContent = userPayload != null,
    )
    val attachmentInteractionsEnabled = chatAttachmentInteractionsEnabled(
        textSelectionActive = localTextSelectionEnabled,
        shareSelectionActive = isSelectionMode,
    )
    val senderPresentation = chatUserSenderPresentation(
        message = message,
        useMessageSenderInfo = useMessageSenderInfo,
        currentUserName = currentUserName,
        currentUserAvatarUrl = currentUserAvatarUrl,
    )
    // Shared with the bubble's long-press modifier, so the pressed flag below reflects touches on
    // the bubble itself.
    val interactionSource = remember { MutableInteractionSource() }
    val isMessageContentPressed by interactionSource.collectIsPressedAsState()
    // Reset to null when messageUiStateKey changes, so a different message never sees the previous
    // bounds; filled in after the bubble is laid out.
    var localBubbleBounds by remember(messageUiStateKey) { mutableStateOf<ChatMessageCollapseViewportBounds?>(null) }
    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopStart) {
        Row(
            modifier = Modifier
                .fillMaxWidth(),
            verticalAlignment = Alignment.Top,
        ) {
            // A fixed 32 dp slot keeps the column aligned whether it shows a checkbox, an avatar
            // or nothing (selection mode on a non-selectable message, or the avatar hidden).
            Box(
                modifier = Modifier.size(chatWebAndroidAppDp(32)),
                contentAlignment = Alignment.Center,
            ) {
                // The new checked value is ignored and onShareSelectionClick is called instead, so
                // the caller owns the selected state.
                if (isSelectionMode && isSelectable) {
                    CozeCheckbox(
                        checked = isSelected,
                        onCheckedChange = { onShareSelectionClick() },
                        shape = CircleShape,
                        modifier = Modifier.size(chatWebAndroidAppDp(24)),
                    )
                } else if (!isSelectionMode && showAvatar) {
                    UserAvatar(
                        avatarUrl = senderPresentation.avatarUrl,
                        icons = bubbleIcons,
                        enableRemoteLoadAfterFirstFrame = !localTextSelectionEnabled,
                        onLongPress = onLongPressSender,
                        onClick = onSenderClick,
                    )
                }
            }
            Spacer(modifier = Modifier.width(chatWebAndroidAppDp(8)))
            Column(
                modifier = Modifier.fillMaxWidth(1f),
                horizontalAlignment = Alignment.Start,
            ) {
                // The header appears only with the avatar, and showAvatar also decides the top
                // spacing of each block below it.
                if (showAvatar) {
                    MessageSenderHeader(
                        name = senderPresentation.name,
                        message = message,
                    )
                }
                // Attachments are listed here only when there is no payload. The wrapped callbacks
                // drop opens and references while text selection or share selection is active.
                if (attachments.isNotEmpty() && userPayload == null) {
                    Box(
                        modifier = Modifier.padding(top = if (showAvatar) chatWebAndroidAppDp(6) else CozeTokens.Spacing.s0),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        MessageAttachmentList(
                            attachments = attachments,
                            isReference = false,
                            sourceMessageId = message.id.value,
                            onOpenAttachment = { attachment ->
                                if (attachmentInteractionsEnabled) {
                                    onOpenAttachment(attachment)
                                }
                            },
                            onReferenceAttachment = { attachment ->
                                if (attachmentInteractionsEnabled) {
                                    onReferenceAttachment(attachment)
                                }
                            },
                            icons = attachmentIcons,
                            loadPreviewImage = loadPreviewImage,
                        )
                    }
                }
                // Top padding follows what sits above the cards: 8 dp after attachments, 6 dp
                // under the header, otherwise none.
                if (message.referenceCards.isNotEmpty()) {
                    MessageReferenceCards(
                        cards = message.referenceCards,
                        modifier = Modifier.padding(
                            top = when {
                                attachments.isNotEmpty() && userPayload == null -> chatWebAndroidAppDp(8)
                                showAvatar -> chatWebAndroidAppDp(6)
                                else -> CozeTokens.Spacing.s0
                            },
                        ),
                    )
                }
                // The bubble is drawn when any of these holds. A Sent message with blank text, no
                // quoted message, no meeting reference and no payload (an attachment-only message,
                // for example) gets no bubble. Any status other than Sent keeps the bubble.
                if (
                    visibleContent.isNotBlank() ||
                    message.referenceMessage != null ||
                    hasListeningMeetingReference ||
                    userPayload != null ||
                    message.status != MessageStatus.Sent
                ) {
                    val bubbleBackgroundColor = CozeTheme.colorScheme.dustyGreen2
                    val bubbleShape = RoundedCornerShape(ChatUserMessageBubbleStyle.cornerRadius)
                    val userBubbleColor = chatUserMessageBubbleColor(bubbleBackgroundColor)
                    val bubblePressedColor = CozeTheme.colorScheme.dustyGreen3
                    // Long press and double tap work only when text selection is off and there is
                    // no payload, and a single tap calls onShareSelectionClick.
                    // onGloballyPositioned stores the bubble's bounds on every layout pass. The
                    // bubble stays in the pressed color while LocalChatActionMenuMessageKey equals
                    // this message's key.
                    Surface(
                        modifier = Modifier
                            .padding(
                                top = when {
                                    // The order of these branches matters: reference cards take
                                    // precedence over attachments, so a message with both gets 6
                                    // dp, not 8.
                                    message.referenceCards.isNotEmpty() -> chatWebAndroidAppDp(6)
                                    attachments.isNotEmpty() && userPayload == null -> chatWebAndroidAppDp(8)
                                    showAvatar -> chatWebAndroidAppDp(4)
                                    else -> CozeTokens.Spacing.s0
                                },
                            )
                            .messageBubbleLongPress(
                                enabled = !localTextSelectionEnabled && userPayload == null,
                                isSelectionMode = false,
                                interactionSource = interactionSource,
                                onLongPress = onLongPress,
                                onDoubleTap = onSelectText,
                                onTap = onShareSelectionClick,
                            )
                            .chatBubbleContentWidth(
                                content = visibleContent,
                                hasInlineCollapseButton = true,
                                includeAssistantPayloadChrome = userPayload == null,
                            )
                            .onGloballyPositioned { coordinates ->
                                localBubbleBounds = coordinates.chatMessageCollapseViewportBounds()
                            },
                        shape = bubbleShape,
                        color = chatUserMessageBubbleContainerColor(
                            defaultColor = userBubbleColor,
                            pressedColor = bubblePressedColor,
                            pressed = isMessageContentPressed ||
                                LocalChatActionMenuMessageKey.current == messageUiStateKey,
                        ),
                    ) {
                        // The provider is a lambda that reads the state, so consumers get the
                        // latest bounds when they call it rather than a value captured during
                        // composition.
                        CompositionLocalProvider(
                            LocalChatMessageCollapseBubbleBoundsProvider provides { localBubbleBounds },
                        ) {
                            // UserMessageBubbleContent returns a composable that the trailing ()
                            // invokes at once. Reaction taps also require text selection to be
                            // off.
                            UserMessageBubbleContent(
                                hasListeningMeetingReference = hasListeningMeetingReference,
                                message = message,
                                displayContent = visibleContent,
                                mergedVideoProjectRawContents = mergedVideoProjectRawContents,
                                collapseKey = messageCollapseKey,
                                a2uiPayload = userPayload,
                                a2uiProcessing = a2uiProcessing,
                                isVideoProjectConversation = isVideoProjectConversation,
                                mentionFallbackName = mentionFallbackName,
                                attachmentInteractionsEnabled = attachmentInteractionsEnabled,
                                onOpenAttachment = onOpenAttachment,
                                onOpenMarkdownLink = onOpenMarkdownLink,
                                onReferenceAttachment = onReferenceAttachment,
                                attachmentIcons = attachmentIcons,
                                markdownIcons = markdownIcons,
                                textSelectionRequest = textSelectionRequest,
                                onCopySelectedText = onCopySelectedText,
                                onDismissTextSelection = onDismissTextSelection,
                                loadVideoProjectFileMetadata = loadVideoProjectFileMetadata,
                                loadPreviewImage = loadPreviewImage,
                                onMessageCollapseToggle = onMessageCollapseToggle,
                                reactionPlacement = reactionPlacement,
                                canTapReaction =
                                    canTapReaction &&
                                        !localTextSelectionEnabled,
                                textSelectionEnabled = localTextSelectionEnabled,
                                onReactionClick = onReactionClick,
                                assistantName = assistantName,
                                useMessageSenderInfo = useMessageSenderInfo,
                            )()
                        }
                    }
                }
            }
        }
        // In selection mode the whole row toggles selection instead of its children.
        if (isSelectionMode) {
            // Placed after the Row, so it is drawn on top and takes taps before the children do;
            // matchParentSize makes it cover the outer Box.
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .clickable(onClick = onShareSelectionClick),
            )
        }
    }
}

/**
 * Lays the cards out in a wrapping flow with 6 dp gaps. A card is clickable only when it converts
 * to a plugin-panel action, and a click passes that action to onOpenPluginPanel from
 * LocalChatA2uiActionHandlers.
 */
@Composable
private fun MessageReferenceCards(
    cards: List<ChatMessageReferenceCard>,
    modifier: Modifier = Modifier,
) {
    val actionHandlers = LocalChatA2uiActionHandlers.current
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6), Alignment.Start),
        verticalArrangement = Arrangement.spacedBy(chatWebAndroidAppDp(6)),
    ) {
        // Each action is remembered per card and index, because the index feeds the fallback
        // reference id.
        cards.forEachIndexed { index, card ->
            val clickAction = remember(card, index) { card.toOpenPluginPanelAction(index) }
            Surface(
                modifier = Modifier.clickable(enabled = clickAction != null) {
                    clickAction?.let(actionHandlers.onOpenPluginPanel)
                },
                shape = RoundedCornerShape(chatWebAndroidAppDp(8)),
                color = CozeTheme.colorScheme.alphaBlack95,
                elevation = CozeTokens.Spacing.s0,
            ) {
                MessageReferenceCardContent(card = card)
            }
        }
    }
}

/**
 * Returns the given color unchanged.
 */
fun chatUserMessageBubbleColor(dustyGreen2: Color): Color = dustyGreen2

/**
 * Chooses the pressed color while pressed and the default color otherwise.
 */
fun chatUserMessageBubbleContainerColor(
    defaultColor: Color,
    pressedColor: Color,
    pressed: Boolean,
): Color = if (pressed) pressedColor else defaultColor

/**
 * Finds the target in this order: pluginId/panelId keys (or their snake_case forms) in the
 * metadata object, then a URI taken from resourceUri, then the metadata keys "resourceUri" or
 * "resource_uri". It returns null when no source yields both ids, which leaves the card
 * unclickable.
 */
private fun ChatMessageReferenceCard.toOpenPluginPanelAction(
    index: Int,
): ChatA2uiOpenPluginPanelAction? {
    // Metadata becomes parsed JSON when possible and a string value otherwise. metadataObject is
    // null unless the JSON is an object, but the full value is still added to the payload.
    val metadataValue = metadata.toReferenceJsonValue()
    val metadataObject = metadataValue as? SimpleJsonValue.ObjectValue
    val panelTarget = metadataObject?.referenceCardPanelTarget()
        ?: (
            resourceUri ?: metadataObject?.stringValue("resourceUri") ?: metadataObject?.stringValue("resource_uri")
            )?.referenceCardPanelTarget()
        ?: return null
    return ChatA2uiOpenPluginPanelAction(
        pluginId = panelTarget.pluginId,
        panelId = panelTarget.panelId,
        payload = SimpleJsonValue.ObjectValue(
            buildMap {
                // referenceId falls back from resourceUri to title to "reference-card-<index>"; a
                // third card with neither value gets "reference-card-2".
                put("type", SimpleJsonValue.StringValue("open_composer_reference"))
                put(
                    "referenceId",
                    SimpleJsonValue.StringValue(resourceUri ?: title ?: "reference-card-$index"),
                )
                // A blank kind is left out. Content and locator are added only when they are
                // non-blank after trimming.
                kind?.takeIf { it.isNotBlank() }?.let { put("referenceKind", SimpleJsonValue.StringValue(it)) }
                content.toReferenceJsonValue()?.let { put("content", it) }
                locator.toReferenceJsonValue()?.let { put("locator", it) }
                metadataValue?.let { put("metadata", it) }
            },
        ),
    )
}

/**
 * Both ids are required, and the camelCase key is checked before the snake_case one.
 */
private fun SimpleJsonValue.ObjectValue.referenceCardPanelTarget(): ChatReferenceCardPanelTarget? {
    val pluginId = stringValue("pluginId") ?: stringValue("plugin_id") ?: return null
    val panelId = stringValue("panelId") ?: stringValue("panel_id") ?: return null
    return ChatReferenceCardPanelTarget(pluginId = pluginId, panelId = panelId)
}

/**
 * Each captured segment must decode to a non-blank value, or no target is returned.
 */
private fun String.referenceCardPanelTarget(): ChatReferenceCardPanelTarget? {
    val match = ReferenceCardPluginUri.matchEntire(this) ?: return null
    val pluginId = decodeReferenceUriSegment(match.groupValues[1]) ?: return null
    val panelId = decodeReferenceUriSegment(match.groupValues[2]) ?: return null
    return ChatReferenceCardPanelTarget(pluginId = pluginId, panelId = panelId)
}

/**
 * Trims the text; null or blank input gives null. Valid JSON is parsed, and anything else is
 * wrapped as a string, so " {"a":1} " gives an object and "abc" gives a string value.
 */
private fun String?.toReferenceJsonValue(): SimpleJsonValue? {
    val raw = this?.trim()?.takeIf { it.isNotEmpty() } ?: return null
    return parseChatSimpleJsonOrNull(raw) ?: SimpleJsonValue.StringValue(raw)
}

// Returns null when a percent escape is truncated or not hexadecimal, or when the decoded value is blank.
private fun decodeReferenceUriSegment(segment: String): String? {
    // First walks the segment to check every percent escape before any decoding is done. "a%2"
    // fails because index + 2 (3) reaches the length, while "a%20" passes with "20".
    var index = 0
    while (index < segment.length) {
        if (segment[index] != '%') {
            index += 1
            continue
        }
        if (index + 2 >= segment.length) return null
        segment.substring(index + 1, index + 3).toIntOrNull(16) ?: return null
        // Skips the two digits of the escape so they are not scanned again.
        index += 3
    }
    // Decoding happens only after every escape has passed the check.
    return segment.decodePercentEncodedValue().takeIf(String::isNotBlank)
}

/** A reference card's face: its title (or content) and, under it, the plug-in it came from. */
@Composable
private fun MessageReferenceCardContent(card: ChatMessageReferenceCard) {
    // Width is capped at 240 dp so a long title ellipsizes on its single line.
    Column(
        modifier = Modifier
            .widthIn(max = chatWebAndroidAppDp(240))
            .padding(horizontal = chatWebAndroidAppDp(8), vertical = chatWebAndroidAppDp(6)),
    ) {
        // Shows the title when it is non-blank, otherwise the content, otherwise an empty string.
        androidx.compose.material.Text(
            text = card.title?.takeIf { it.isNotBlank() } ?: card.content.orEmpty(),
            color = CozeTheme.colorScheme.text1,
            fontSize = androidx.compose.ui.unit.TextUnit(13f, androidx.compose.ui.unit.TextUnitType.Sp),
            maxLines = 1,
            overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
        )
        // The source line is drawn only when the plug-in name is non-blank.
        card.sourcePluginName?.takeIf { it.isNotBlank() }?.let { source ->
            androidx.compose.material.Text(
                text = source,
                color = CozeTheme.colorScheme.text3,
                fontSize = androidx.compose.ui.unit.TextUnit(11f, androidx.compose.ui.unit.TextUnitType.Sp),
                maxLines = 1,
                overflow = androidx.compose.ui.text.style.TextOverflow.Ellipsis,
            )
        }
    }
}
