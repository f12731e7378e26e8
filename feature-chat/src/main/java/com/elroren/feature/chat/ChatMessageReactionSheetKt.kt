/*
 * Builds a bottom sheet for one chat message in which the user either picks an emoji reaction or
 * sends a quick reply. A request is first checked against content availability and the current
 * message list. The sheet then works out which tabs are enabled and which view opens first from
 * whether each option list is empty and whether reactions are still loading. The selected view,
 * both grid scroll states and the active long-press preview are kept in remembered state keyed by
 * the message id, so they reset when the sheet targets another message. The animated content area
 * shows the quick-reply grid, a spinner, the emoji grid or empty text, and maps clicked grid items
 * back to domain objects by name before calling the callbacks.
 */
package com.elroren.feature.chat

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.domain.conversation.ChatMessage
import com.elroren.domain.conversation.ChatQuickReply
import com.elroren.domain.conversation.ChatReactionOption
import com.elroren.inputarea.EmojiGrid
import com.elroren.inputarea.QuickReplyConfigItem
import com.elroren.inputarea.QuickReplyView
import com.elroren.inputarea.ReactionConfigItem
import com.elroren.inputarea.ReactionPreviewPortal
import com.elroren.inputarea.ReactionPreviewState
import com.elroren.inputarea.ReactionTab
import com.elroren.ui.components.basicpanel.BasicPanelDismissRole
import com.elroren.ui.components.basicpanel.BasicPanelHeight
import com.elroren.ui.components.ProductIconFont
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * Returns a request only when both gates pass, with its message replaced by whatever
 * resolveChatMessageInteractionTarget returns for the current list and interaction flag.
 */
fun resolveChatMessageReactionSheetRequest(
    request: ChatMessageReactionSheetRequest?,
    messages: List<ChatMessage>,
    interactionEnabled: Boolean,
    hasAvailableContent: Boolean,
): ChatMessageReactionSheetRequest? {
    // A null request and a request without available content both end here with null; because
    // takeIf runs first, no message lookup happens when there is nothing to show.
    val actualRequest = request?.takeIf { hasAvailableContent } ?: return null
    // A null result from the target lookup drops the whole request, so the sheet does not open at
    // all for that message.
    val message = resolveChatMessageInteractionTarget(
        target = actualRequest.message,
        messages = messages,
        interactionEnabled = interactionEnabled,
    ) ?: return null
    // copy keeps initialView and every other field of the request and replaces only message.
    return actualRequest.copy(message = message)
}

// Keeps the requested view only when it has content to show; otherwise falls back to quick replies, then emoji.
fun chatMessageReactionSheetInitialView(
    requested: ChatReactionPickerView,
    hasQuickReplies: Boolean,
    hasEmojis: Boolean,
    loadingReactions: Boolean,
): ChatReactionPickerView = when {
    // A QuickReply request with an empty quick-reply list falls through to the later branches;
    // e.g. requested QuickReply, hasQuickReplies=false, hasEmojis=true gives Emoji.
    requested == ChatReactionPickerView.QuickReply && hasQuickReplies -> requested
    // Emoji stays chosen while reactions load even if the list is still empty, so the spinner
    // shows instead of the view jumping to quick replies; requested Emoji, hasEmojis=false,
    // loadingReactions=false, hasQuickReplies=true gives QuickReply.
    requested == ChatReactionPickerView.Emoji && (hasEmojis || loadingReactions) -> requested
    // Emoji is the last fallback even when it too is empty, and the content area then renders its
    // empty-state text.
    hasQuickReplies -> ChatReactionPickerView.QuickReply
    else -> ChatReactionPickerView.Emoji
}

/**
 * Subtitle under the tabs, chosen only by the current view; the when has no else, so adding a
 * picker view fails to compile until it gets a text here.
 */
fun chatMessageReactionSheetDescription(view: ChatReactionPickerView): String = when (view) {
    ChatReactionPickerView.QuickReply -> "使用表情包，快捷地引用并回复"
    ChatReactionPickerView.Emoji -> "给消息点个反应吧"
}

/**
 * Each call builds a new state with all three constructor arguments true; the sheet reads it once
 * per composition and never changes it.
 */
fun chatMessageReactionSheetInteractionState(): ChatMessageReactionSheetInteractionState =
    ChatMessageReactionSheetInteractionState(true, true, true)

/**
 * Callers own the option lists, the loading and saving flags and the reactions to the three
 * callbacks; the sheet itself owns only the view selection, the scroll positions and the preview
 * state.
 */
@Composable
fun ChatMessageReactionSheet(
    request: ChatMessageReactionSheetRequest,
    reactionOptions: List<ChatReactionOption>,
    quickReplyOptions: List<ChatQuickReply>,
    loadingReactions: Boolean,
    savingReactionNames: Set<String>,
    canSendQuickReply: Boolean,
    onDismiss: () -> Unit,
    onReactionClick: (ChatReactionOption) -> Unit,
    onQuickReplyClick: (ChatQuickReply) -> Unit,
) {
    val interactionState = chatMessageReactionSheetInteractionState()
    val hasQuickReplies = quickReplyOptions.isNotEmpty()
    val hasEmojis = reactionOptions.isNotEmpty()
    // Both tabs are computed from the same flags as the initial view, so a tab that is disabled
    // here is also never the starting view unless both are empty.
    val tabPresentation = chatMessageReactionSheetTabPresentation(
        hasQuickReplies = hasQuickReplies,
        hasEmojis = hasEmojis,
        loadingReactions = loadingReactions,
    )
    // Keying on the content flags recomputes the starting view whenever availability changes, e.g.
    // when loadingReactions turns false with no emojis; this also discards a tab the user picked
    // by hand.
    var pickerView by remember(
        request.message.id,
        request.initialView,
        hasQuickReplies,
        hasEmojis,
        loadingReactions,
    ) {
        mutableStateOf(
            chatMessageReactionSheetInitialView(
                requested = request.initialView,
                hasQuickReplies = hasQuickReplies,
                hasEmojis = hasEmojis,
                loadingReactions = loadingReactions,
            ),
        )
    }
    // Both scroll states live outside AnimatedContent, so a grid keeps its position across tab
    // switches and restarts only when the message id changes.
    val quickReplyListState = remember(request.message.id) { LazyGridState() }
    val emojiListState = remember(request.message.id) { LazyGridState() }
    // One preview slot is shared by both grids and the portal, so at most one item is previewed at
    // a time.
    var reactionPreviewState by remember(request.message.id) {
        mutableStateOf<ReactionPreviewState?>(null)
    }

    // Any change of view, option lists or enabling flags clears an open preview, so the portal
    // does not keep showing an item that has left the grid or can no longer be chosen.
    LaunchedEffect(
        pickerView,
        reactionOptions,
        quickReplyOptions,
        interactionState.reactionSelectionEnabled,
        canSendQuickReply,
    ) {
        reactionPreviewState = null
    }
    // Dismissal is allowed for every role except Gesture and only while dismissEnabled holds, so a
    // swipe never closes the panel while the close button still can.
    com.elroren.ui.components.basicpanel.CozeBasicPanel(
        visible = true,
        onDismiss = onDismiss,
        panelHeight = BasicPanelHeight.Fixed(chatWebAndroidAppDp(384)),
        cornerRadius = chatWebAndroidAppDp(24),
        backgroundColor = CozeTokens.Palette.Base.secondary,
        contentPadding = PaddingValues(0.dp),
        headerHeight = chatWebAndroidAppDp(26),
        dismissible = { role -> interactionState.dismissEnabled && role != BasicPanelDismissRole.Gesture },
    ) {
        // Header row, subtitle and content area stack from the top; the content Box takes all
        // remaining height through weight(1f).
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(chatWebAndroidAppDp(56))
                    .padding(start = chatWebAndroidAppDp(16), end = chatWebAndroidAppDp(12)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Selecting a tab clears the preview in the same state write as the switch, while
                // the LaunchedEffect above only clears it after the next composition.
                MessageReactionPickerTabs(
                    selectedView = pickerView,
                    presentation = tabPresentation,
                    tabSwitchEnabled = interactionState.tabSwitchEnabled,
                    onViewSelected = { view ->
                        reactionPreviewState = null
                        pickerView = view
                    },
                )
                // Weighted spacer pushes the close button to the end of the row.
                Spacer(modifier = Modifier.weight(1f))
                // Close button calls onDismiss directly and uses the same dismissEnabled flag as
                // the panel's dismissible check.
                Surface(
                    onClick = onDismiss,
                    modifier = Modifier.size(chatWebAndroidAppDp(36)),
                    enabled = interactionState.dismissEnabled,
                    shape = RoundedCornerShape(chatWebAndroidAppDp(10)),
                    color = CozeTheme.colorScheme.alphaBlack95,
                    elevation = 0.dp,
                ) {
                    com.elroren.ui.components.ProductIconView(
                        image = CozeProductIcons.close,
                        contentDescription = "关闭",
                        font = ProductIconFont.Arco,
                        modifier = Modifier.padding(8.dp),
                        tint = CozeTheme.colorScheme.text1,
                        size = 20.dp,
                    )
                }
            }
            // Subtitle follows pickerView at once on a switch and is not part of the slide
            // animation.
            Text(
                text = chatMessageReactionSheetDescription(pickerView),
                modifier = Modifier
                    .fillMaxWidth()
                    .height(chatWebAndroidAppDp(28))
                    .padding(horizontal = chatWebAndroidAppDp(16), vertical = chatWebAndroidAppDp(6)),
                color = CozeTheme.colorScheme.text3,
                fontSize = 12.sp,
                lineHeight = 16.sp,
            )
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = chatWebAndroidAppDp(12)),
                contentAlignment = Alignment.Center,
            ) {
                // The emoji grid's scroll state is passed as listState, next to the quick-reply
                // one.
                MessageReactionSheetAnimatedContent(
                    pickerView = pickerView,
                    reactionOptions = reactionOptions,
                    quickReplyOptions = quickReplyOptions,
                    quickReplyListState = quickReplyListState,
                    listState = emojiListState,
                    loadingReactions = loadingReactions,
                    reactionSelectionEnabled = interactionState.reactionSelectionEnabled,
                    savingReactionNames = savingReactionNames,
                    canSendQuickReply = canSendQuickReply,
                    activeReactionPreview = reactionPreviewState,
                    onActiveReactionPreviewChange = { reactionPreviewState = it },
                    onReactionClick = onReactionClick,
                    onQuickReplyClick = onQuickReplyClick,
                )
            }
        }
    }
    // Composed after the panel and outside its content, and given the same preview state that both
    // grids update through onActiveReactionPreviewChange.
    ReactionPreviewPortal(state = reactionPreviewState)
}

/**
 * Two arguments are always true and two follow content: quick-reply availability, and emoji
 * availability or loading; e.g. no emojis but loadingReactions=true still gives true for the
 * latter.
 */
fun chatMessageReactionSheetTabPresentation(
    hasQuickReplies: Boolean,
    hasEmojis: Boolean,
    loadingReactions: Boolean,
): ChatMessageReactionSheetTabPresentation =
    ChatMessageReactionSheetTabPresentation(true, hasQuickReplies, true, hasEmojis || loadingReactions)

/**
 * Each tab is shown only when its visible flag holds and is clickable only when tab switching and
 * its own enabled flag both hold; a click reports the tab's view without checking whether it is
 * already selected.
 */
@Composable
private fun MessageReactionPickerTabs(
    selectedView: ChatReactionPickerView,
    presentation: ChatMessageReactionSheetTabPresentation,
    tabSwitchEnabled: Boolean,
    onViewSelected: (ChatReactionPickerView) -> Unit,
) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.Top,
    ) {
        if (presentation.quickReplyVisible) {
            ReactionTab(
                value = selectedView == ChatReactionPickerView.QuickReply,
                result = tabSwitchEnabled && presentation.quickReplyEnabled,
                imageVector = CozeProductIcons.emoticonCircle,
                tint = true,
                label = "快捷回复",
                onClick = { onViewSelected(ChatReactionPickerView.QuickReply) },
            )
        }
        if (presentation.emojiVisible) {
            ReactionTab(
                value = selectedView == ChatReactionPickerView.Emoji,
                result = tabSwitchEnabled && presentation.emojiEnabled,
                fallbackText = "😄",
                label = "Emoji",
                onClick = { onViewSelected(ChatReactionPickerView.Emoji) },
            )
        }
    }
}

/**
 * Picks one body for the current view and slides between them; grid clicks come back as config
 * items and are turned back into domain objects here.
 */
@Composable
private fun MessageReactionSheetAnimatedContent(
    pickerView: ChatReactionPickerView,
    reactionOptions: List<ChatReactionOption>,
    quickReplyOptions: List<ChatQuickReply>,
    quickReplyListState: LazyGridState,
    listState: LazyGridState,
    loadingReactions: Boolean,
    reactionSelectionEnabled: Boolean,
    savingReactionNames: Set<String>,
    canSendQuickReply: Boolean,
    activeReactionPreview: ReactionPreviewState?,
    onActiveReactionPreviewChange: (ReactionPreviewState?) -> Unit,
    onReactionClick: (ChatReactionOption) -> Unit,
    onQuickReplyClick: (ChatQuickReply) -> Unit,
) {
    // associateBy keeps the last entry for a duplicated name, so two quick replies named alike
    // both resolve to the later one on click.
    val quickRepliesByName = remember(quickReplyOptions) {
        quickReplyOptions.associateBy { it.name }
    }
    // Config items are rebuilt only when the option list changes by equality, not on every
    // recomposition.
    val quickReplyConfigItems = remember(quickReplyOptions) {
        quickReplyOptions.map { quickReply ->
            QuickReplyConfigItem(
                quickReply.name,
                quickReply.previewImageUrl,
                quickReply.animatedImageUrl,
            )
        }
    }
    // Same by-name lookup for reactions, with the same rule for duplicate names.
    val reactionsByName = remember(reactionOptions) {
        reactionOptions.associateBy { it.name }
    }
    val reactionConfigItems = remember(reactionOptions) {
        reactionOptions.map { reaction ->
            ReactionConfigItem(
                reaction.name,
                reaction.text,
            )
        }
    }
    // Going to Emoji slides the new view in from the right and the old one out to the left; going
    // back reverses both, so Emoji sits to the right of QuickReply, matching the tab order.
    AnimatedContent(
        targetState = pickerView,
        modifier = Modifier.fillMaxSize(),
        transitionSpec = {
            val easing = CozeEasing
            if (targetState == ChatReactionPickerView.Emoji) {
                // Both directions use 150 ms with no delay, entering with the enter easing and
                // leaving with the exit easing.
                slideInHorizontally(
                    initialOffsetX = { fullWidth -> fullWidth },
                    animationSpec = tween(
                        durationMillis = 150,
                        delayMillis = 0,
                        easing = easing.enter,
                    ),
                ) togetherWith slideOutHorizontally(
                    targetOffsetX = { fullWidth -> -fullWidth },
                    animationSpec = tween(
                        durationMillis = 150,
                        delayMillis = 0,
                        easing = easing.exit,
                    ),
                )
            } else {
                slideInHorizontally(
                    initialOffsetX = { fullWidth -> -fullWidth },
                    animationSpec = tween(
                        durationMillis = 150,
                        delayMillis = 0,
                        easing = easing.enter,
                    ),
                ) togetherWith slideOutHorizontally(
                    targetOffsetX = { fullWidth -> fullWidth },
                    animationSpec = tween(
                        durationMillis = 150,
                        delayMillis = 0,
                        easing = easing.exit,
                    ),
                )
            }
        },
        label = "message-reaction-sheet-view",
    ) { targetView ->
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
        ) {
            // The quick-reply branch ignores loadingReactions, since only reactions are loaded
            // asynchronously here.
            if (targetView == ChatReactionPickerView.QuickReply) {
                if (quickReplyOptions.isNotEmpty()) {
                    val spacing = CozeTokens.Spacing
                    // canSendQuickReply goes in as isMobile; a clicked item whose name is missing
                    // from quickRepliesByName is dropped without calling onQuickReplyClick.
                    QuickReplyView(
                        items = quickReplyConfigItems,
                        state = activeReactionPreview,
                        modifier = Modifier.fillMaxSize(),
                        result = quickReplyListState,
                        isMobile = canSendQuickReply,
                        contentPadding = PaddingValues(
                            start = spacing.app(16),
                            top = spacing.app(10),
                            end = spacing.app(16),
                            bottom = spacing.app(40),
                        ),
                        imageSize = spacing.app(50),
                        gapX = spacing.app(12),
                        gapY = spacing.app(12),
                        onPreviewChange = onActiveReactionPreviewChange,
                        onClick = { quickReply ->
                            quickRepliesByName[quickReply.name]?.let(onQuickReplyClick)
                        },
                    )
                } else {
                    EmptyReactionSheetText(text = "暂无可用快捷回复")
                }
            } else if (loadingReactions) {
                // While loading, the spinner replaces the emoji grid even if reactionOptions
                // already has entries; the grid appears only once loading ends.
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = CozeTheme.colorScheme.text1,
                    strokeWidth = 2.dp,
                )
            } else if (reactionOptions.isNotEmpty()) {
                val spacing = CozeTokens.Spacing
                // Names of reactions currently being saved go in as selectedIds, and clicks map
                // back through reactionsByName, dropping unknown names.
                EmojiGrid(
                    items = reactionConfigItems,
                    state = activeReactionPreview,
                    modifier = Modifier.fillMaxSize(),
                    result = listState,
                    isMobile = reactionSelectionEnabled,
                    selectedIds = savingReactionNames,
                    contentPadding = PaddingValues(
                        start = spacing.app(16),
                        top = spacing.app(10),
                        end = spacing.app(16),
                        bottom = spacing.app(40),
                    ),
                    onPreviewChange = onActiveReactionPreviewChange,
                    onClick = { reaction ->
                        reactionsByName[reaction.name]?.let(onReactionClick)
                    },
                )
            } else {
                // Reached only when not loading and the reaction list is empty.
                EmptyReactionSheetText(text = "暂无可用表态")
            }
        }
    }
}

/**
 * Shared empty-state text for both views, in the same muted color as the subtitle.
 */
@Composable
private fun EmptyReactionSheetText(text: String) {
    Text(
        text = text,
        color = CozeTheme.colorScheme.text3,
        fontSize = 14.sp,
    )
}
