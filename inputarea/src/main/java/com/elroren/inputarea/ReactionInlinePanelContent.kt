/*
 * Renders an inline reaction panel below the input area. It is shown only when the model's active
 * panel id is "reaction.panel" and the plugin config has at least one reaction or quick reply.
 * Model state and plugin config are collected as Compose state. Local state holds the chosen view,
 * the current preview and the panel's window bounds. Item clicks and toolbar actions run in a
 * remembered coroutine scope and are passed to the plugin or the model, while back presses and
 * pointer-downs outside the panel close it.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.layout.boundsInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import kotlinx.coroutines.launch

@Composable
fun ReactionInlinePanel(
    model: InputAreaModel,
    plugin: ReactionInputAreaPlugin,
) {
    val state by model.state.collectAsState()
    val config by plugin.config.collectAsState()
    // The panel is active only when the id matches this exact string.
    val active = state.ui.activePanelId == "reaction.panel"
    val hasPanelData = config.reactionList.isNotEmpty() || config.quickReplyList.isNotEmpty()
    // Example: if the panel is active but both lists are empty, expanded is false, and the effect
    // at 59 closes the panel instead of leaving an empty one open.
    val expanded = active && hasPanelData
    var selectedView by remember { mutableStateOf(ReactionPanelView.QuickReply) }
    var preview by remember { mutableStateOf<ReactionPreviewState?>(null) }
    // This stays Rect.Zero until the first layout pass. After that, the callback at 82 updates it,
    // and the outside-pointer handler reads it.
    var panelBounds by remember { mutableStateOf(Rect.Zero) }
    val scope = rememberCoroutineScope()

    // This effect is keyed on expanded and config. Collapsing clears the preview and resets the
    // view to QuickReply, so the next open starts on quick replies. If the config has no quick
    // replies but, say, three reactions, it switches to Emoji so the panel never opens on an empty
    // quick-reply view.
    LaunchedEffect(expanded, config) {
        if (!expanded) {
            preview = null
            selectedView = ReactionPanelView.QuickReply
        } else if (config.quickReplyList.isEmpty() && config.reactionList.isNotEmpty()) {
            selectedView = ReactionPanelView.Emoji
        }
    }

    LaunchedEffect(active, hasPanelData) {
        if (active && !hasPanelData) {
            closeReactionPanel(model)
        }
    }

    // Back is handled only while the panel is expanded. When collapsed, the back press passes to
    // other handlers.
    InputAreaPlatformBackHandler(enabled = expanded) { scope.launch { closeReactionPanel(model) } }
    CloseReactionPanelOnOutsidePointerDown(
        model = model,
        enabled = expanded,
        panelBounds = panelBounds,
    )

    AnimatedVisibility(
        visible = expanded,
        enter = expandVertically(tween(220, easing = ReactionPanelEasing)) + fadeIn(tween(160)),
        exit = shrinkVertically(tween(220, easing = ReactionPanelEasing)) + fadeOut(tween(160)),
    ) {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(ReactionPanelDimensions.inlinePanelHeight)
                    .onGloballyPositioned { panelBounds = it.boundsInWindow() }
                    .padding(
                        start = ReactionPanelDimensions.inlineHorizontalPadding,
                        top = ReactionPanelDimensions.inlineTopPadding,
                        end = ReactionPanelDimensions.inlineHorizontalPadding,
                    ),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AnimatedContent(
                targetState = selectedView,
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .height(ReactionPanelDimensions.inlineGridHeight),
                transitionSpec = {
                    if (targetState == ReactionPanelView.Emoji) {
                        // Switching to Emoji slides the new view in from the right, one full width
                        // away, while the old view exits to the left.
                        slideInHorizontally(tween(240, easing = ReactionPanelEasing)) { full -> full } togetherWith
                            slideOutHorizontally(tween(240, easing = ReactionPanelEasing)) { full -> -full }
                    } else {
                        // Switching back mirrors the motion: the new view enters from the left and
                        // the old one exits to the right.
                        slideInHorizontally(tween(240, easing = ReactionPanelEasing)) { full -> -full } togetherWith
                            slideOutHorizontally(tween(240, easing = ReactionPanelEasing)) { full -> full }
                    }
                },
                label = "reaction-view",
            ) { view ->
                if (view == ReactionPanelView.QuickReply) {
                    // Both views share the one preview state, so a preview set in either view is
                    // rendered by the portal at 137.
                    QuickReplyView(
                        config.quickReplyList,
                        preview,
                        onPreviewChange = { preview = it },
                        onClick = { item -> scope.launch { plugin.submitQuickReply(model, item) } },
                    )
                } else {
                    EmojiGrid(
                        config.reactionList,
                        preview,
                        onPreviewChange = { preview = it },
                        onClick = { item -> scope.launch { plugin.insertEmoji(model, item) } },
                    )
                }
            }

            // The toolbar sits below the fixed-height grid. Each view button is enabled only when
            // its list is non-empty.
            ReactionToolbar(
                state = state,
                view = selectedView,
                quickReplyEnabled = config.quickReplyList.isNotEmpty(),
                emojiEnabled = config.reactionList.isNotEmpty(),
                onViewChange = { selectedView = it },
                onDelete = { scope.launch { plugin.deletePrevious(model) } },
                onSubmit = { scope.launch { model.submit() } },
            )
        }
    }

    // This is composed outside AnimatedVisibility, so it does not animate with the panel. It is
    // emptied by the reset in the effect at 50 once the panel collapses.
    ReactionPreviewPortal(preview)
}

/**
 * This easing is shared by the expand and shrink transitions and by both horizontal slides.
 */
private val ReactionPanelEasing = CubicBezierEasing(0.20f, 0f, 0f, 1f)
private val ReactionPreviewEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)
