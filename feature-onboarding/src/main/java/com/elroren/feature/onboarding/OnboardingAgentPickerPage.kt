/*
 * Renders the agent-picking onboarding step from an OnboardingUiState and reports every user
 * action only by passing an OnboardingIntent to dispatch. The page picks a loading, failure or
 * content view from the candidate state. The content view is a two-column grid: a header spans the
 * full row, each candidate gets one card, and a footer with the complete button and an optional
 * upgrade entry stays below the grid. Selection is not stored here. Each card's selected flag
 * comes from state.selectedAgentIds, and a tap only dispatches ToggleAgent, so the view changes
 * only after the state changes and the page recomposes. While state.completing is true, cards are
 * locked and the footer buttons are disabled.
 */
package com.elroren.feature.onboarding

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.layout.onSizeChanged
import com.elroren.domain.onboarding.OnboardingAgentCandidate
import com.elroren.ui.components.avatar.CozeAvatarImage
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.carousel.CarouselIndicators
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.components.insets.rememberCozeBottomSafeAreaBottom
import com.elroren.ui.components.insets.cozeStatusBarsPadding
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeEasing
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/**
 * The page column is capped at this width, and the grid inside it is capped at the narrower grid
 * width and centred, so on wide screens the cards keep a fixed-size block.
 */
private val AgentPageMaximumWidth = CozeTokens.Spacing.app(520)
private val AgentGridMaximumWidth = CozeTokens.Spacing.app(346)
/**
 * Every card has this fixed height, so cards with short descriptions or no tags still line up row
 * by row in the grid.
 */
private val AgentCardHeight = CozeTokens.Spacing.app(161)
private val AgentCardRadius = CozeTokens.Spacing.app(16)
private val AgentFooterHorizontalPadding = CozeTokens.Spacing.app(16)

@Composable
fun OnboardingAgentPickerPage(
    state: OnboardingUiState,
    dispatch: (OnboardingIntent) -> Unit,
) {
    // The bottom safe-area inset is read once here and passed only to the footer as its bottom
    // padding, so the complete button clears the bottom inset; the loading and failure views do
    // not use it.
    val bottomInset = rememberCozeBottomSafeAreaBottom()
    Box(modifier = Modifier.fillMaxSize().testTag("onboarding-root")) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(CozeTheme.colorScheme.bg2)
                .cozeStatusBarsPadding()
                .testTag("onboarding-agent-page"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The indicator has a fixed count of 2 and a zero-based index of 1, which marks this page
        // as the second of two steps.
        CarouselIndicators(
            count = 2,
            currentIndex = 1,
            modifier =
                Modifier
                    .padding(top = CozeTokens.Spacing.app(12))
                    .testTag("onboarding-step-indicator"),
        )
        // The state is bound to a local val so the Content branch can smart-cast it and read its
        // agents list.
        when (val candidateState = state.candidateState) {
            // Idle and Loading share one view, so the grid is never shown before a candidate list
            // exists.
            OnboardingCandidateState.Idle,
            OnboardingCandidateState.Loading,
            -> AgentLoading()

            OnboardingCandidateState.Failure -> AgentFailure(dispatch)
            is OnboardingCandidateState.Content ->
                AgentContent(
                    state = state,
                    list = candidateState.agents,
                    dispatch = dispatch,
                    bottomInset = bottomInset,
                )
        }
    }
    }
}

/**
 * The grid takes weight 1f of the column height and scrolls inside it, while the footer keeps its
 * natural height at the bottom; without the weight the footer could be pushed off screen by a long
 * list.
 */
@Composable
private fun AgentContent(
    state: OnboardingUiState,
    list: List<OnboardingAgentCandidate>,
    dispatch: (OnboardingIntent) -> Unit,
    bottomInset: Dp,
) {
    Column(
        modifier =
            Modifier
                .widthIn(max = AgentPageMaximumWidth)
                .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The grid uses two fixed columns with equal 16-unit gaps between rows and columns. Top
        // content padding leaves room above the header, and bottom padding keeps the last card
        // clear of the footer.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier =
                Modifier
                    .weight(1f)
                    .widthIn(max = AgentGridMaximumWidth)
                    .fillMaxWidth()
                    .align(Alignment.CenterHorizontally)
                    .testTag("onboarding-agent-grid"),
            contentPadding =
                PaddingValues(
                    top = CozeTokens.Spacing.app(37),
                    bottom = CozeTokens.Spacing.app(16),
                ),
            verticalArrangement =
                Arrangement.spacedBy(
                    CozeTokens.Spacing.app(16),
                ),
            horizontalArrangement =
                Arrangement.spacedBy(
                    CozeTokens.Spacing.app(16),
                ),
        ) {
            // The header is a grid item spanning both columns, so it scrolls away with the cards
            // rather than staying pinned.
            item(span = { GridItemSpan(2) }) {
                AgentHeader(state)
            }
            // Cards are keyed by candidate.id, so each card's remembered press state stays with
            // the same candidate if the list changes order. Lazy layouts reject duplicate keys, so
            // ids must be unique within the list.
            items(
                items = list,
                key = { candidate -> candidate.id },
            ) { candidate ->
                AgentCard(
                    candidate = candidate,
                    selected = candidate.id in state.selectedAgentIds,
                    locked = state.completing,
                    onClick = { dispatch(OnboardingIntent.ToggleAgent(candidate.id)) },
                )
            }
        }
        AgentFooter(
            state = state,
            dispatch = dispatch,
            bottomPadding = bottomInset,
        )
    }
}

/**
 * Stateless apart from press feedback: selection and lock state come from the caller, and a tap
 * only invokes onClick. A card is clickable only when its candidate is not required and it is not
 * locked.
 */
@Composable
internal fun AgentCard(
    candidate: OnboardingAgentCandidate,
    selected: Boolean,
    locked: Boolean,
    onClick: () -> Unit,
) {
    // This same interaction source is passed to the clickable modifier below, so the pressed state
    // read here follows the real presses on the card.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    // While pressed, the card scales to 0.992, which is 0.8% smaller, over 50 ms; on release it
    // animates back to 1.
    val scale by animateFloatAsState(
        targetValue = if (pressed) 0.992f else 1f,
        animationSpec = tween(durationMillis = 50, easing = CozeEasing.standard),
        label = "agentCardScale",
    )
    // Required agents and locked cards cannot be toggled.
    val clickable = !candidate.required && !locked
    // Modifier order matters here. The graphics layer comes first so the scale covers everything
    // drawn after it. The clip comes before the background so the fill is rounded. When
    // unselected, the border is transparent rather than removed. Padding comes last so it shrinks
    // only the content, not the background, border or touch area.
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .height(AgentCardHeight)
                .graphicsLayer {
                    // The graphics layer scales only the drawing, not the measured size, so a
                    // pressed card does not shift its neighbours in the grid.
                    scaleX = scale
                    scaleY = scale
                }
                .clip(RoundedCornerShape(AgentCardRadius))
                .background(CozeTheme.colorScheme.bg1)
                .border(
                    width = 1.dp,
                    color = if (selected) CozeTheme.colorScheme.text1 else Color.Transparent,
                    shape = RoundedCornerShape(AgentCardRadius),
                )
                .cozeClickable(
                    enabled = clickable,
                    interactionSource = interactionSource,
                    role = Role.Button,
                    onClick = onClick,
                )
                .semantics {
                    // Selection semantics mirror the selected flag passed in, not the required
                    // flag.
                    this.selected = selected
                    contentDescription =
                        when {
                            // The required case is checked first, so a required card is announced
                            // as required and selected even when its id is missing from
                            // selectedAgentIds, although its visual mark still follows selected.
                            candidate.required -> "${candidate.name}，必选，已选择"
                            selected -> "${candidate.name}，已选择"
                            else -> "${candidate.name}，未选择"
                        }
                    // Non-clickable cards are also marked disabled in semantics, so accessibility
                    // services report them as not actionable, matching the disabled click handler.
                    if (!clickable) {
                        disabled()
                    }
                }
                .padding(
                    start = CozeTokens.Spacing.app(12),
                    top = CozeTokens.Spacing.app(24),
                    end = CozeTokens.Spacing.app(12),
                    bottom = CozeTokens.Spacing.app(12),
                )
                .testTag(OnboardingTestTags.agentCard(candidate.id)),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The selection mark is overlaid at the top-end corner of this box. The row's 24-unit end
        // padding covers the 20-unit mark plus a 4-unit gap, so a long name ellipsizes before it
        // reaches the mark.
        Box(modifier = Modifier.fillMaxWidth()) {
            AgentSelectionMark(
                required = candidate.required,
                selected = selected,
                modifier = Modifier.align(Alignment.TopEnd),
            )
            Row(
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .padding(end = CozeTokens.Spacing.app(24)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // The 40-unit circle is filled with bg2 behind the avatar, so that colour shows
                // wherever the image does not cover the circle.
                Box(
                    modifier =
                        Modifier
                            .size(CozeTokens.Spacing.app(40))
                            .clip(CircleShape)
                            .background(CozeTheme.colorScheme.bg2),
                    contentAlignment = Alignment.Center,
                ) {
                    CozeAvatarImage(
                        candidate.avatarUrl,
                        CozeTokens.Spacing.app(40),
                        "${candidate.name}头像",
                        Modifier.fillMaxSize(),
                    )
                }
                // The name takes all the row width left after the avatar and is cut to one line
                // with an ellipsis.
                Text(
                    text = candidate.name,
                    modifier = Modifier.weight(1f),
                    color = CozeTheme.colorScheme.text1,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = onboardingTextStyle(size = 14, lineHeight = 20, weight = FontWeight.Bold),
                )
            }
        }
        // The fixed height of 32 equals two lines at a line height of 16, matching maxLines = 2. A
        // one-line description therefore takes the same space as a two-line one, and the tag row
        // below stays in the same place on every card.
        Text(
            text = candidate.description,
            modifier =
                Modifier
                    .padding(top = CozeTokens.Spacing.app(12))
                    .fillMaxWidth()
                    .height(CozeTokens.Spacing.app(32))
                    .testTag(OnboardingTestTags.agentDescription(candidate.id)),
            color = CozeTheme.colorScheme.text2,
            overflow = TextOverflow.Ellipsis,
            maxLines = 2,
            style = onboardingTextStyle(size = 12, lineHeight = 16),
        )
        // The tag row is omitted entirely for an empty tag list. Its 18-unit height fits one line
        // at a line height of 18, and extra tags scroll sideways.
        if (candidate.tags.isNotEmpty()) {
            LazyRow(
                modifier =
                    Modifier
                        .padding(top = CozeTokens.Spacing.app(8))
                        .fillMaxWidth()
                        .height(CozeTokens.Spacing.app(18))
                        .testTag(OnboardingTestTags.agentTags(candidate.id)),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(4)),
            ) {
                // The key combines id, index and tag so repeated tag strings still get unique
                // keys; for example, tags "a", "a" on candidate x give "x:0:a" and "x:1:a".
                itemsIndexed(
                    items = candidate.tags,
                    key = { index, tag -> "${candidate.id}:$index:$tag" },
                ) { _, tag ->
                    Text(
                        text = tag,
                        color = CozeTheme.colorScheme.text2,
                        style = onboardingTextStyle(size = 12, lineHeight = 18),
                    )
                }
            }
        }
    }
}

/**
 * When selected, the mark is a filled text1 circle with a bg1-tinted icon. When unselected, it is
 * a bg1 circle with an alphaBlack90 outline and a transparent icon, so it looks empty. Required
 * candidates get the lock icon instead of the check, but the icon is visible only when selected.
 */
@Composable
private fun AgentSelectionMark(
    required: Boolean,
    selected: Boolean,
    modifier: Modifier,
) {
    val backgroundColor =
        if (selected) {
            CozeTheme.colorScheme.text1
        } else {
            CozeTheme.colorScheme.bg1
        }
    val iconTint = if (selected) CozeTheme.colorScheme.bg1 else Color.Transparent
    Box(
        modifier =
            modifier
                .size(CozeTokens.Spacing.app(20))
                .clip(CircleShape)
                .background(backgroundColor)
                .border(
                    width = 1.dp,
                    color =
                        if (selected) {
                            CozeTheme.colorScheme.text1
                        } else {
                            CozeTheme.colorScheme.alphaBlack90
                        },
                    shape = CircleShape,
                ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is always composed, even when it is tinted transparent, so the mark looks the
        // same size in both states. It has no content description because the card's semantics
        // already announce the selection.
        Icon(
            imageVector = if (required) CozeIcons.lock else CozeIcons.check,
            contentDescription = null,
            modifier = Modifier.size(CozeTokens.Spacing.app(12)),
            tint = iconTint,
        )
    }
}

/**
 * The footer shares the page background and sits below the grid in the column rather than over it.
 * Its bottom padding is the safe-area inset passed down from the page.
 */
@Composable
private fun AgentFooter(
    state: OnboardingUiState,
    dispatch: (OnboardingIntent) -> Unit,
    bottomPadding: Dp,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .background(CozeTheme.colorScheme.bg2)
                .padding(
                    start = AgentFooterHorizontalPadding,
                    end = AgentFooterHorizontalPadding,
                    top = CozeTokens.Spacing.app(20),
                    bottom = bottomPadding,
                ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The complete button is enabled only when at least one agent id is selected and
        // completion is not already running. While completing, it shows its loading state instead.
        CozeButton(
            size = ButtonSize.Large,
            modifier =
                Modifier
                    .fillMaxWidth()
                    .height(CozeTokens.Spacing.app(56))
                    .onSizeChanged { size ->
                        if (size.width > 0 && size.height > 0) {
                            // Exposure is reported from onSizeChanged, which runs on the first
                            // layout and again on every size change, so this can dispatch more
                            // than once. Zero-width or zero-height sizes are skipped, so a
                            // collapsed button is not reported.
                            dispatch(OnboardingIntent.ButtonExposed(OnboardingTrackedButton.AgentComplete))
                        }
                    }
                    .testTag("onboarding-agent-complete"),
            loading = state.completing,
            enabled =
                state.selectedAgentIds.isNotEmpty() &&
                    !state.completing,
            shape = CircleShape,
            onClick = { dispatch(OnboardingIntent.Complete) },
            content = {
                Text("进入")
            },
        )
        // The upgrade entry fades in or out over 300 ms while sliding in from, or out toward, half
        // its own height below.
        AnimatedVisibility(
            visible = state.showUpgradeEntry,
            enter =
                androidx.compose.animation.fadeIn(androidx.compose.animation.core.tween(300)) +
                    androidx.compose.animation.slideInVertically(
                        androidx.compose.animation.core.tween(300),
                        initialOffsetY = { it / 2 },
                    ),
            exit =
                androidx.compose.animation.fadeOut(androidx.compose.animation.core.tween(300)) +
                    androidx.compose.animation.slideOutVertically(
                        androidx.compose.animation.core.tween(300),
                        targetOffsetY = { it / 2 },
                    ),
        ) {
            // The spacer is inside the animated block, so the 12-unit gap appears and disappears
            // with the button instead of staying when the entry is hidden.
            Column(modifier = Modifier.fillMaxWidth()) {
                Spacer(modifier = Modifier.height(CozeTokens.Spacing.app(12)))
                // The upgrade entry is disabled during completion, like the complete button, and
                // its label comes from the page content in state.
                CozeButton(
                    variant = ButtonVariant.Ghost,
                    size = ButtonSize.Large,
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .height(CozeTokens.Spacing.app(56))
                            .testTag("onboarding-upgrade-entry"),
                    enabled = !state.completing,
                    leadingIcon = {
                        Icon(
                            imageVector = OnboardingIcons.BadgeCoupon,
                            contentDescription = null,
                        )
                    },
                    onClick = { dispatch(OnboardingIntent.OpenUpgrade) },
                    content = {
                        Text(state.content.newUserAgentPickerPage.upgradeEntryText)
                    },
                )
            }
        }
    }
}

/**
 * The header shows the title, a subtitle and a counter chip built from selectedCount and
 * maxSelected; for example, 2 of 5 reads as "2/5" after its prefix. The subtitle takes weight 1f,
 * so the chip keeps its natural width and the subtitle wraps beside it.
 */
@Composable
internal fun AgentHeader(state: OnboardingUiState) {
    Column(
        modifier =
            Modifier.padding(
                bottom = CozeTokens.Spacing.app(8),
            ),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Text(
            text = state.content.newUserAgentPickerPage.title,
            color = CozeTheme.colorScheme.text1,
            style = onboardingTextStyle(size = 24, lineHeight = 32, weight = FontWeight.Medium),
        )
        Row(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .padding(top = CozeTokens.Spacing.app(8)),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = state.content.newUserAgentPickerPage.subtitle,
                modifier = Modifier.weight(1f),
                color = CozeTheme.colorScheme.text5,
                style = onboardingTextStyle(size = 16, lineHeight = 24),
            )
            // The chip is clipped before the border is drawn, and its padding comes after the
            // border, so the circular outline surrounds the padded text rather than touching it.
            Text(
                text = "已选 ${state.selectedCount}/${state.maxSelected}",
                modifier =
                    Modifier
                        .clip(CircleShape)
                        .border(
                            width = 1.dp,
                            color = CozeTheme.colorScheme.alphaBlack90,
                            shape = CircleShape,
                        )
                        .padding(
                            horizontal = CozeTokens.Spacing.app(8),
                            vertical = CozeTokens.Spacing.app(4),
                        ),
                color = CozeTheme.colorScheme.text2,
                style = onboardingTextStyle(size = 12, lineHeight = 12),
            )
        }
    }
}

/**
 * Shown for both Idle and Loading: a small spinner and a status line, centred in the space left
 * below the step indicator.
 */
@Composable
private fun AgentLoading() {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.app(20))
                .testTag("onboarding-agent-loading"),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            horizontalArrangement =
                Arrangement.spacedBy(
                    CozeTokens.Spacing.app(10),
                ),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(CozeTokens.Spacing.app(18)),
                color = CozeTheme.colorScheme.text3,
                strokeWidth = 2.dp,
            )
            Text(
                text = "正在准备 Agent 列表...",
                color = CozeTheme.colorScheme.text3,
                style = onboardingTextStyle(size = 14, lineHeight = 20),
            )
        }
    }
}

/**
 * The failure view offers two ways on: one dispatches RetryCandidates and the other dispatches
 * DeferCandidates. Neither button checks state.completing, since this view receives only dispatch.
 */
@Composable
private fun AgentFailure(dispatch: (OnboardingIntent) -> Unit) {
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .padding(horizontal = CozeTokens.Spacing.app(20))
                .testTag("onboarding-agent-failure"),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = "Agent 列表加载失败",
            color = CozeTheme.colorScheme.text2,
            style = onboardingTextStyle(size = 14, lineHeight = 20),
        )
        CozeButton(
            modifier =
                Modifier
                    .padding(top = CozeTokens.Spacing.app(16))
                    .testTag("onboarding-agent-retry"),
            size = ButtonSize.Large,
            onClick = { dispatch(OnboardingIntent.RetryCandidates) },
        ) {
            Text("重试加载")
        }
        CozeButton(
            modifier =
                Modifier
                    .padding(top = CozeTokens.Spacing.app(8))
                    .testTag("onboarding-agent-temporary-skip"),
            variant = ButtonVariant.Ghost,
            size = ButtonSize.Large,
            onClick = { dispatch(OnboardingIntent.DeferCandidates) },
        ) {
            Text("暂时跳过")
        }
    }
}
