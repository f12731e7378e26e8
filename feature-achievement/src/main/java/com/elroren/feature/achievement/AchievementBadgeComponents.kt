/*
 * Lays out achievement badges in a grid with three per row. Each card shows a medal, a one-line
 * name and a status pill, all based on the badge's display state. AchievementBadgeGrid splits the
 * list into rows, sends a tapped badge's id to onOpen, and passes the badge to onBadgeShow the
 * first time its card is seen. Each card checks its window position on every placement and reports
 * itself at most once per badge id. The status label and its horizontal padding each switch on the
 * display state in their own exhaustive when, so a new state must be handled in both.
 */
package com.elroren.feature.achievement

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInWindow
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.platform.LocalWindowInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import com.elroren.domain.achievement.AchievementDisplayState
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import com.elroren.ui.theme.baseBorder

@Composable
fun AchievementBadgeGrid(
    badges: List<AchievementBadgePresentation>,
    onOpen: (String) -> Unit,
    onBadgeShow: (AchievementBadgePresentation) -> Unit = {},
    modifier: Modifier = Modifier
) {
    Column(
        modifier = modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
        horizontalAlignment = Alignment.Start
    ) {
        // chunked(3) makes full rows of three and a shorter last row. For example, 7 badges give
        // rows of 3, 3 and 1, and an empty list gives an empty Column.
        badges.chunked(3).forEach { rowBadges ->
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(10)),
                verticalAlignment = Alignment.Top
            ) {
                rowBadges.forEach { badge ->
                    AchievementBadgeCard(
                        presentation = badge,
                        onClick = { onOpen(badge.id) },
                        onVisible = { onBadgeShow(badge) },
                        modifier = Modifier.weight(1f)
                    )
                }
                // Fills a short row with weighted spacers so its cards keep the same one-third
                // width as full rows. A row of 1 gets two spacers, and a full row gets none.
                repeat(3 - rowBadges.size) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}

@Composable
private fun AchievementBadgeCard(
    presentation: AchievementBadgePresentation,
    onClick: () -> Unit,
    onVisible: () -> Unit,
    modifier: Modifier = Modifier
) {
    val shape = RoundedCornerShape(CozeTokens.Spacing.app(18))
    val rootView = LocalView.current.rootView
    // Keyed on the badge id so the flag survives recompositions of the same badge but resets when
    // this slot shows a different badge, which can then report again.
    val visibilityReported = remember(presentation.id) { mutableStateOf(false) }
    // Reports the badge once, when at least 30% of its height lies inside the window.
    val onPositioned: (LayoutCoordinates) -> Unit = remember(rootView, onVisible, visibilityReported) {
        { coordinates ->
            val top = coordinates.positionInWindow().y
            val cardHeight = coordinates.size.height.toFloat()
            // Clips the card's vertical span to the range from 0 to the root view height. For
            // example, top -60 and height 200 in a 1000 px view give min(140, 1000) - max(-60, 0)
            // = 140 visible, which is more than the 60 needed, so the card reports. A card fully
            // outside the view gives a negative value.
            val visibleHeight = minOf(top + cardHeight, rootView.height.toFloat()) - maxOf(top, 0f)
            // onGloballyPositioned fires on every placement, including while scrolling, so the
            // flag is what keeps onVisible from being called more than once.
            if (!visibilityReported.value && visibleHeight >= cardHeight * 0.3f) {
                visibilityReported.value = true
                onVisible()
            }
        }
    }
    // onGloballyPositioned comes before clip and padding, so the coordinates cover the whole card.
    // The click handler is enabled only when the badge has a task, so cards without one ignore
    // taps but still report visibility.
    Column(
        modifier = modifier
            .heightIn(min = CozeTokens.Spacing.app(150))
            .onGloballyPositioned(onPositioned)
            .clip(shape)
            .background(CozeTheme.colorScheme.bg1)
            .border(
                width = CozeTokens.Spacing.app(1),
                color = CozeTheme.colorScheme.alphaBlack90,
                shape = shape
            )
            .cozeClickable(
                onClick = onClick,
                enabled = presentation.task != null,
                color = CozeTheme.colorScheme.bg2,
                role = Role.Button
            )
            .padding(
                horizontal = CozeTokens.Spacing.app(6),
                vertical = CozeTokens.Spacing.app(12)
            ),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.Top
    ) {
        // The medal and the status below both read the same displayState, so their looks stay in
        // step.
        AchievementBadgeMedal(
            displayState = presentation.displayState,
            name = presentation.name,
            imageUrl = presentation.iconUrl,
            size = CozeTokens.Spacing.app(80)
        )
        // Long names are cut to one centered line with an ellipsis, so every card in a row keeps
        // the same text height.
        Text(
            text = presentation.name,
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = CozeTokens.Spacing.app(6)),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            color = CozeTheme.colorScheme.text1,
            textAlign = TextAlign.Center,
            style = achievementTextStyle(fontSize = 12, lineHeight = 16, fontWeight = FontWeight.Medium)
        )
        AchievementBadgeStatus(displayState = presentation.displayState)
    }
}

@Composable
private fun AchievementBadgeStatus(
    displayState: AchievementDisplayState,
    modifier: Modifier = Modifier
) {
    // Locked and Unknown share the same label, so an unknown state looks the same as a locked one.
    val label = when (displayState) {
        AchievementDisplayState.Lit -> "已点亮"
        AchievementDisplayState.Claimable -> "奖励处理中"
        AchievementDisplayState.Locked, AchievementDisplayState.Unknown -> "待解锁"
    }
    val lit = displayState == AchievementDisplayState.Lit
    // RoundedCornerShape(50) is a percentage, so a non-lit pill has fully rounded ends. A lit pill
    // uses a fixed 8-unit corner radius instead.
    val shape = if (lit) {
        RoundedCornerShape(CozeTokens.Spacing.app(8))
    } else {
        RoundedCornerShape(50)
    }
    Box(
        modifier = modifier
            .padding(top = CozeTokens.Spacing.app(4))
            .height(CozeTokens.Spacing.app(22))
            .clip(shape)
            .background(
                if (lit) {
                    CozeTheme.colorScheme.bg1
                } else {
                    CozeTheme.colorScheme.alphaBlack95
                }
            )
            .then(
                if (lit) {
                    // Only the lit state gets a border, drawn in the same shape as the clip. Other
                    // states rely on their darker background instead.
                    Modifier.border(
                        width = CozeTokens.Spacing.app(1),
                        color = CozeTheme.colorScheme.baseBorder,
                        shape = shape
                    )
                } else {
                    Modifier
                }
            )
            .padding(horizontal = badgeStatusHorizontalPadding(displayState)),
        contentAlignment = Alignment.Center
    ) {
        Text(
            text = label,
            color = if (lit) CozeTheme.colorScheme.text3 else CozeTheme.colorScheme.text2,
            textAlign = TextAlign.Center,
            style = achievementTextStyle(
                fontSize = 11,
                lineHeight = 16,
                fontWeight = if (lit) FontWeight.SemiBold else FontWeight.Medium
            )
        )
    }
}

/**
 * Gives the horizontal inset for each state, grouped like the labels: Lit gets 8, Claimable 6, and
 * Locked or Unknown 9.
 */
private fun badgeStatusHorizontalPadding(
    displayState: AchievementDisplayState
) = when (displayState) {
    AchievementDisplayState.Lit -> CozeTokens.Spacing.app(8)
    AchievementDisplayState.Claimable -> CozeTokens.Spacing.app(6)
    AchievementDisplayState.Locked, AchievementDisplayState.Unknown -> CozeTokens.Spacing.app(9)
}
