/*
 * Shows a detached panel with two tabs, quick replies and emoji reactions, built from the plugin's
 * config flow and its open flag. The panel counts as open only when the flag is set and at least
 * one of the two lists has items. Local state holds the selected view, one preview value shared by
 * both grids and drawn by ReactionPreviewPortal after the panel, and a flag that lets only tab
 * clicks animate. Item clicks launch plugin calls in a coroutine scope tied to this composition.
 */
package com.elroren.inputarea

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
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
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.basicpanel.BasicPanelTitleAlignment
import com.elroren.ui.icons.CozeProductIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

import kotlinx.coroutines.launch

/**
 * Easing used by all four tab slide transitions below, each lasting 240 ms.
 */
private val ReactionPanelEasing = CubicBezierEasing(0.2f, 0f, 0f, 1f)

private val ReactionPreviewEasing = CubicBezierEasing(0f, 0f, 0.58f, 1f)

@Composable
fun ReactionQuickReplyPanel(model: InputAreaModel, plugin: ReactionInputAreaPlugin) {
  val config by plugin.config.collectAsState()
  // For example, if the flag is true but both lists are empty, the panel stays closed, and
  // onDismiss is not called to clear the flag.
  val open = plugin.quickReplyPanelOpen &&
      (config.reactionList.isNotEmpty() || config.quickReplyList.isNotEmpty())
  val options = plugin.quickReplyPanelOptions
  // The remembered value reads initialView only on first composition; the effect below sets it
  // again whenever open, initialView or config changes.
  var view by remember { mutableStateOf(options.initialView) }
  var preview by remember { mutableStateOf<ReactionPreviewState?>(null) }
  // While false, view changes swap content with no animation; only the tab onClick handlers set it
  // to true, and each rerun of the effect sets it back to false.
  var viewTransitionEnabled by remember { mutableStateOf(false) }
  // Clear the preview on close and fall back to the emoji tab when there are no quick replies.
  LaunchedEffect(open, options.initialView, config) {
    // The preview is cleared only when the panel closes, so switching tabs while it is open keeps
    // the current preview.
    if (!open) preview = null
    // Turned off first so that the view reset below swaps without sliding.
    viewTransitionEnabled = false
    // For example, if the panel is open with no quick replies and three reactions, the view
    // becomes Emoji whatever initialView says; in every other case it is initialView, even when
    // that tab's list is empty. A config change while open also resets the user's tab choice.
    view = if (open && config.quickReplyList.isEmpty() && config.reactionList.isNotEmpty()) {
      ReactionPanelView.Emoji
    } else {
      options.initialView
    }
  }
  val scope = rememberCoroutineScope()
  // Dismissing only clears the plugin flag; the panel then closes because open is recomputed from
  // that flag.
  DetachedInputAreaPanel(
    open = open,
    onDismiss = { plugin.setQuickReplyPanelOpen(false) },
    onBack = null,
    titleContent = {
      Row(
        modifier = Modifier.height(ReactionPanelDimensions.detachedPanelTabRowHeight),
        horizontalArrangement = Arrangement.spacedBy(ReactionPanelDimensions.toolbarGap),
        verticalAlignment = Alignment.CenterVertically,
      ) {
        ReactionTab(
          value = view == ReactionPanelView.QuickReply,
          result = config.quickReplyList.isNotEmpty(),
          imageVector = CozeProductIcons.emoticonCircle,
          tint = true,
          label = "快捷回复",
          onClick = {
            viewTransitionEnabled = true
            view = ReactionPanelView.QuickReply
          },
        )
        ReactionTab(
          value = view == ReactionPanelView.Emoji,
          result = config.reactionList.isNotEmpty(),
          fallbackText = "😄",
          label = "Emoji",
          onClick = {
            viewTransitionEnabled = true
            view = ReactionPanelView.Emoji
          },
        )
      }
    },
    showClose = true,
    contentPadding = PaddingValues(0.dp),
    panelHeight = ReactionPanelDimensions.detachedPanelHeight,
    draggable = false,
    backgroundColor = CozeTokens.Palette.Base.secondary,
    safeAreaBottom = ReactionPanelDimensions.detachedPanelSafeAreaBottom,
    titleAlignment = BasicPanelTitleAlignment.Start,
  ) {
    Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start, modifier = Modifier.fillMaxSize()) {
      Row(
        modifier = Modifier.fillMaxWidth().height(ReactionPanelDimensions.detachedPanelDescriptionHeight).padding(horizontal = ReactionPanelDimensions.detachedPanelDescriptionHorizontalPadding, vertical = ReactionPanelDimensions.detachedPanelDescriptionVerticalPadding),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
      ) {
        // The text follows view directly, not the animation, so it changes at once when a tab is
        // clicked.
        Text(
          text = if (view == ReactionPanelView.Emoji) "给消息点个反应吧" else "使用表情包，快捷地引用并回复",
          color = CozeTheme.colorScheme.text3,
          style = CozeTokens.Typography.xs12.copy(fontWeight = FontWeight.Medium),
          maxLines = 1,
          overflow = TextOverflow.Ellipsis,
        )
      }
      // weight(1f) gives the animated area all the column height left below the description row.
      AnimatedContent(
        targetState = view,
        modifier = Modifier.fillMaxWidth().weight(1f).padding(horizontal = ReactionPanelDimensions.detachedPanelContentHorizontalPadding),
        transitionSpec = {
          if (!viewTransitionEnabled) {
            // Used when the view changes through the effect, so resets never slide.
            EnterTransition.None togetherWith ExitTransition.None
          } else if (targetState == ReactionPanelView.Emoji) {
            // Moving to Emoji, the new content enters from the right (offset +fullWidth) while the
            // old one exits to the left, matching the tab order of quick replies then Emoji.
            slideInHorizontally(animationSpec = tween(240, easing = ReactionPanelEasing)) { fullWidth -> fullWidth } togetherWith
              slideOutHorizontally(animationSpec = tween(240, easing = ReactionPanelEasing)) { fullWidth -> -fullWidth }
          } else {
            // Moving to QuickReply, the directions are reversed.
            slideInHorizontally(animationSpec = tween(240, easing = ReactionPanelEasing)) { fullWidth -> -fullWidth } togetherWith
              slideOutHorizontally(animationSpec = tween(240, easing = ReactionPanelEasing)) { fullWidth -> fullWidth }
          }
        },
        label = "reaction-sheet-view",
      ) { selected ->
        if (selected == ReactionPanelView.QuickReply) {
          // Both views read and write the same preview state, so a preview started in one view can
          // still be set when the other view is shown.
          QuickReplyView(
            items = config.quickReplyList,
            state = preview,
            contentPadding = PaddingValues(CozeTokens.Spacing.app(16), CozeTokens.Spacing.app(10), CozeTokens.Spacing.app(16), CozeTokens.Spacing.app(40)),
            imageSize = CozeTokens.Spacing.app(50),
            gapX = CozeTokens.Spacing.app(12),
            gapY = CozeTokens.Spacing.app(12),
            onPreviewChange = { preview = it },
            onClick = { item -> scope.launch { plugin.submitQuickReply(model, item) } },
          )
        } else {
          // When options.onEmojiClick is null, the click falls through to plugin.insertEmoji
          // instead.
          EmojiGrid(
            items = config.reactionList,
            state = preview,
            contentPadding = PaddingValues(CozeTokens.Spacing.app(16), CozeTokens.Spacing.app(10), CozeTokens.Spacing.app(16), CozeTokens.Spacing.app(40)),
            onPreviewChange = { preview = it },
            onClick = { item -> scope.launch { options.onEmojiClick?.invoke(item) ?: plugin.insertEmoji(model, item) } },
          )
        }
      }
    }
  }
  // Drawn after DetachedInputAreaPanel, not inside it, and given null when nothing is being
  // previewed.
  ReactionPreviewPortal(preview)
}
