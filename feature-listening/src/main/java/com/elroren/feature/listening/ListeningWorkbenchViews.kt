/*
 * Stateless composables for the listening workbench: a header picture with a title, a control bar
 * that sits above the history, one card per history record, and three placeholders for an empty,
 * loading or failed history. None of them holds state. They read only their parameters, the
 * theme's color scheme and the spacing and type tokens. Every tap leaves through a lambda the
 * caller passes in, so the caller owns the data, decides which placeholder replaces the list, and
 * decides what each click does.
 */
package com.elroren.feature.listening

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.elroren.domain.listening.ListeningAgent
import com.elroren.domain.listening.ListeningHistoryRecord
import com.elroren.domain.listening.ListeningHistoryStatus
import com.elroren.ui.components.button.ButtonVariant
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens
import org.jetbrains.compose.resources.painterResource
import torletor.features_listening.generated.resources.Res
import torletor.features_listening.generated.resources.listening_workbench_background

/** The workbench's header picture and title above the history. */
@Composable
internal fun ListeningWorkbenchHero() {
    // The box and the image use the same 160 height, so the cropped picture exactly fills the box.
    // ContentScale.Crop scales it to cover that area and cuts off the overflow instead of leaving
    // empty bands.
    Box(modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.app(160))) {
        // A null contentDescription marks the picture as decorative, so accessibility services
        // skip it.
        Image(
            painter = painterResource(Res.drawable.listening_workbench_background),
            contentDescription = null,
            modifier = Modifier.fillMaxWidth().height(CozeTokens.Spacing.app(160)),
            contentScale = ContentScale.Crop,
        )
        // The Column is declared after the Image inside the Box, so it is drawn over the picture.
        // It is pinned to the bottom-start corner and inset 16 from the edges.
        Column(modifier = Modifier.align(Alignment.BottomStart).padding(CozeTokens.Spacing.app(16))) {
            Text("AI 录音", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.cssPx(fontSize = 24, lineHeight = 32))
            Text("录音、转写并生成会议纪要", color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.sm14)
        }
    }
}

/**
 * The bar that sticks above the history: the agents the history is filtered to, the filter and
 * voiceprint buttons and the start button, disabled while a start is being resolved.
 */
@Composable
internal fun ListeningWorkbenchStickyControls(
    selectedAgents: List<ListeningAgent>,
    disabled: Boolean,
    compactTitleVisible: Boolean,
    filterActive: Boolean,
    onStart: () -> Unit,
    onOpenVoiceprints: () -> Unit,
    onOpenFilter: () -> Unit,
    stickyBackgroundOffset: Dp,
) {
    // offset shifts where the column and its background are drawn without changing the space the
    // column takes in layout. background comes before padding, so the colour also fills the padded
    // area.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .offset(y = stickyBackgroundOffset)
            .background(CozeTheme.colorScheme.bg2)
            .padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(8)),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8)),
    ) {
        // Whether the smaller title shows is decided only by the caller's flag; this bar never
        // works it out itself.
        if (compactTitleVisible) {
            Text("AI 录音", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.base16)
        }
        // A single flag drives both states. When disabled is true, the button cannot be clicked
        // and shows its loading look; there is no way to get a disabled button that is not
        // loading.
        CozeButton(onClick = onStart, modifier = Modifier.fillMaxWidth(), enabled = !disabled, loading = disabled) {
            CozeButtonText("开启旁听录音")
        }
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(8))) {
            // A spacing of -6 makes each avatar overlap the previous one by 6 units. weight(1f)
            // gives this row all the width the two text buttons leave, which pushes those buttons
            // to the end.
            Row(modifier = Modifier.weight(1f), horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(-6))) {
                // Only the first five agents are drawn, and any further ones are dropped without a
                // count. An empty list leaves a blank row that still takes the free width.
                selectedAgents.take(5).forEach { agent -> WorkbenchAgentAvatar(agent = agent, size = CozeTokens.Spacing.app(24)) }
            }
            // clickable comes before padding, so the tap area includes the 6-unit padding around
            // the text, not just the glyphs.
            Text(
                "声纹",
                Modifier.clickable(onClick = onOpenVoiceprints).padding(CozeTokens.Spacing.app(6)),
                color = CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.sm14,
            )
            // The filter entry differs from the voiceprint entry only in colour: text1 while a
            // filter is active, text2 otherwise.
            Text(
                "筛选",
                Modifier.clickable(onClick = onOpenFilter).padding(CozeTokens.Spacing.app(6)),
                color = if (filterActive) CozeTheme.colorScheme.text1 else CozeTheme.colorScheme.text2,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}

/** One recorded meeting: its agent, title and time, its state, and the button for its actions. */
@Composable
internal fun ListeningHistoryRow(
    record: ListeningHistoryRecord,
    onClick: () -> Unit,
    onActionClick: () -> Unit,
) {
    // Modifier order matters here. The first padding acts as a margin outside the card. clip plus
    // background draw the rounded card. clickable comes after clip, so the ripple and the tap area
    // stay inside the rounded shape and exclude the margin. The last padding insets the content
    // within the card.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = CozeTokens.Spacing.app(16), vertical = CozeTokens.Spacing.app(6))
            .clip(RoundedCornerShape(CozeTokens.Spacing.app(12)))
            .background(CozeTheme.colorScheme.bg1)
            .clickable(onClick = onClick)
            .padding(CozeTokens.Spacing.app(12)),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
    ) {
        WorkbenchAgentAvatar(agent = record.agent, size = CozeTokens.Spacing.app(40))
        // weight(1f) gives the text the space between the avatar and the icon, so a long title is
        // cut short instead of pushing the icon out of the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                record.title,
                color = CozeTheme.colorScheme.text1,
                style = CozeTokens.Typography.base16,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The time is always shown. Generating and Failed append a status after a middle dot,
            // while Ready shows the bare time. The when has no else branch, so adding a status to
            // ListeningHistoryStatus will not compile until it is handled here.
            Text(
                when (record.status) {
                    ListeningHistoryStatus.Generating -> "${record.displayTimeText} · 纪要生成中"
                    ListeningHistoryStatus.Failed -> "${record.displayTimeText} · 纪要生成失败"
                    ListeningHistoryStatus.Ready -> record.displayTimeText
                },
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.sm14,
            )
        }
        // The icon has its own clickable inside the row's clickable; a tap on the icon runs
        // onActionClick rather than onClick.
        Icon(
            imageVector = CozeIcons.ellipsis,
            contentDescription = "更多操作",
            modifier = Modifier.size(CozeTokens.Spacing.app(20)).clickable(onClick = onActionClick),
            tint = CozeTheme.colorScheme.text3,
        )
    }
}

/**
 * Fills the list area when the history has no records, with the text centred inside 48 units of
 * padding.
 */
@Composable
internal fun ListeningHistoryEmpty() {
    Box(modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(48)), contentAlignment = Alignment.Center) {
        Text("暂无旁听记录", color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.base16)
    }
}

/**
 * An indeterminate spinner, since no progress value is passed, fixed at 24 units and centred while
 * the history loads.
 */
@Composable
internal fun ListeningHistoryLoading() {
    Box(modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(24)), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(modifier = Modifier.size(CozeTokens.Spacing.app(24)), color = CozeTheme.colorScheme.text3)
    }
}

/**
 * Shows the caller's message unchanged above a secondary-style button whose label comes from
 * listeningRetryButton; tapping it only calls onRetry.
 */
@Composable
internal fun ListeningHistoryError(message: String, onRetry: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(CozeTokens.Spacing.app(32)),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.app(12)),
    ) {
        Text(message, color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.base16)
        CozeButton(onClick = onRetry, variant = ButtonVariant.Secondary, content = { listeningRetryButton() })
    }
}
