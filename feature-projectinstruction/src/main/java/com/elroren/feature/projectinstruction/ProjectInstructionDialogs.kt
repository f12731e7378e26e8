/*
 * Compose dialogs for a project instruction feature: a two-step help dialog whose page lives in
 * local remembered state, and a history dialog that renders a ProjectInstructionUiState supplied
 * by the caller. The history dialog picks a body by checking loading first, then an error, then
 * emptiness, and otherwise shows a lazy list of rows followed by a footer that shows loading-more
 * progress, a load-more action or spacing. Every user action leaves through callbacks. None of
 * these functions fetch or change the state they display, so the caller must update the state
 * after onLoadMore or onRetry. Rows and avatars fall back to placeholder text when sender data is
 * blank or no image painter is available.
 */
package com.elroren.feature.projectinstruction

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.DialogProperties

import com.elroren.domain.device.ProjectInstructionHistoryItem
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.foundation.CozeDialog
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun ProjectInstructionHelpDialog(
    onDismiss: () -> Unit,
) {
    // step only takes the values 0 and 1, and every text, image and button below branches on it.
    // remember keeps it across recompositions, but it starts again at 0 whenever the dialog leaves
    // composition and is shown again.
    var step by remember { mutableIntStateOf(0) }
    // Platform default width is turned off so the Surface's fillMaxWidth(0.82f) sets the dialog
    // width, which is 82% of the available width.
    CozeDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        Surface(
            modifier = Modifier.fillMaxWidth(0.82f),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
            color = CozeTheme.colorScheme.bg1,
        ) {
            Column(
                modifier = Modifier.padding(CozeTokens.Spacing.s4),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The counter shows step + 1 out of a fixed total of 2, so step 0 reads 1/2 and
                // step 1 reads 2/2.
                Text("使用说明 (${step + 1}/2)", color = CozeTheme.colorScheme.text1, style = CozeTokens.Typography.lg18Medium)
                Text(
                    if (step == 0) "方法一：项目内的 Agent 会基于项目推进情况自动触发项目简报的更新，由项目管理员确认。" else "方法二：任何人也可以直接 @Agent 来基于上下文创建/更新项目简报，由项目管理员确认。",
                    modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
                    color = CozeTheme.colorScheme.text2,
                    style = CozeTokens.Typography.sm14,
                )
                // The image source and its accessibility label both switch on step, so a new step
                // needs both values added as a pair.
                ProjectInstructionIllustration(
                    url = if (step == 0) "https://static.example/space/agent-md-heper1.jpg" else "https://static.example/space/agent-md-helper2.jpg",
                    label = if (step == 0) "使用方法一示意图" else "使用方法二示意图",
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(top = CozeTokens.Spacing.s3),
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    // The back button exists only on the second step. When it is present, both
                    // buttons take weight 1f and split the row evenly; otherwise the primary
                    // button fills the row alone.
                    if (step == 1) {
                        ProjectInstructionSecondaryButton("上一步", onClick = { step = 0 }, modifier = Modifier.weight(1f))
                    }
                    // On step 0 the primary button advances to step 1. On step 1 it calls
                    // onDismiss, so closing depends on the caller removing the dialog, and step is
                    // not reset here.
                    ProjectInstructionPrimaryButton(
                        text = if (step == 0) "下一步" else "我知道了",
                        onClick = { if (step == 0) step = 1 else onDismiss() },
                        modifier = Modifier.weight(1f),
                    )
                }
            }
        }
    }
}

/**
 * Draws one page-by-page list from state. onLoadMore and onRetry are only invoked, so the caller
 * owns the page token and the loading flags.
 */
@Composable
fun ProjectInstructionHistoryDialog(
    state: ProjectInstructionUiState,
    onLoadMore: () -> Unit,
    onRetry: () -> Unit,
    onDismiss: () -> Unit,
) {
    CozeDialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The surface takes 92% of the width and 82% of the height. It carries a content
        // description and a test tag so tests and accessibility services can locate the dialog.
        Surface(
            modifier = Modifier
                .fillMaxWidth(0.92f)
                .fillMaxHeight(0.82f)
                .semantics { contentDescription = "项目简报修改记录" }
                .testTag("project-instruction-history"),
            shape = RoundedCornerShape(CozeTokens.Radius.roundedXl),
            color = CozeTheme.colorScheme.bg1,
        ) {
            Column(modifier = Modifier.fillMaxSize()) {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .padding(horizontal = CozeTokens.Spacing.s4),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(
                        text = "查看修改记录",
                        modifier = Modifier.weight(1f),
                        color = CozeTheme.colorScheme.text1,
                        style = CozeTokens.Typography.base16Medium,
                    )
                    // The close icon calls the same onDismiss as a dismiss request from outside
                    // the dialog.
                    IconButton(onClick = onDismiss, modifier = Modifier.size(36.dp)) {
                        Icon(
                            imageVector = Icons.Filled.Close,
                            contentDescription = "关闭",
                            modifier = Modifier.size(CozeTokens.Spacing.s5),
                        )
                    }
                }
                when {
                    // Order matters: historyLoading wins over an error, and an error wins over an
                    // empty list. While historyErrorMessage is non-null, the list is hidden even
                    // if histories already holds items.
                    state.historyLoading -> ProjectInstructionLoading()
                    state.historyErrorMessage != null -> ProjectInstructionCenterState(
                        title = state.historyErrorMessage,
                        secondaryText = "重试",
                        onSecondary = onRetry,
                    )
                    state.histories.isEmpty() -> ProjectInstructionCenterState(title = "暂无修改记录")
                    else -> ProjectInstructionHistoryList(state = state, onLoadMore = onLoadMore)
                }
            }
        }
    }
}

@Composable
private fun ProjectInstructionHistoryList(
    state: ProjectInstructionUiState,
    onLoadMore: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = CozeTokens.Spacing.s4),
        verticalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s5),
    ) {
        // Rows are keyed by item id so they keep their identity as pages are appended. LazyColumn
        // rejects duplicate keys, so ids must be unique across all loaded pages.
        items(state.histories, key = { it.id }) { item ->
            ProjectInstructionHistoryRow(item = item)
        }
        // A single footer item follows the rows. Loading-more is checked before nextPageToken, so
        // the load-more link is hidden while a page is in flight and cannot be tapped twice. With
        // neither flag set, a spacer marks the end of the list.
        item {
            when {
                state.historyLoadingMore -> Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp),
                    contentAlignment = Alignment.Center,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(20.dp),
                        strokeWidth = 2.dp,
                        color = CozeTheme.colorScheme.text1,
                    )
                }
                // cozeClickable is applied before padding, so the whole 48dp box responds to taps.
                // The top padding only pushes the label down inside that box.
                state.nextPageToken != null -> Text(
                    text = "加载更多",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(48.dp)
                        .cozeClickable(onClick = onLoadMore)
                        .padding(top = CozeTokens.Spacing.s3),
                    color = CozeTheme.colorScheme.text1,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
                    textAlign = TextAlign.Center,
                )
                else -> Spacer(modifier = Modifier.height(CozeTokens.Spacing.s6))
            }
        }
    }
}

@Composable
private fun ProjectInstructionHistoryRow(item: ProjectInstructionHistoryItem) {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A blank title falls back to the description, so the line stays empty only when both are
        // blank.
        Text(
            text = item.title.ifBlank { item.description },
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Row(
            modifier = Modifier.padding(top = CozeTokens.Spacing.s2),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ProjectInstructionAvatar(item)
            Spacer(modifier = Modifier.width(CozeTokens.Spacing.s2))
            // Uses the update time when present and otherwise the creation time. If the formatted
            // result is blank, the suffix below is dropped and only the sender name shows.
            val time = formatProjectInstructionTime(item.updatedAtMillis ?: item.createdAtMillis)
            Text(
                text = buildString {
                    // A blank sender name is replaced by a default assistant label, so the
                    // metadata line never starts empty.
                    append(item.senderName.ifBlank { "项目协作助手" })
                    if (time.isNotBlank()) append(" · 更新于 $time")
                },
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}

@Composable
private fun ProjectInstructionAvatar(item: ProjectInstructionHistoryItem) {
    // When no painter is produced, the circle shows a text initial instead of an image.
    val painter = rememberCozeImagePainter(item.senderAvatarUrl)
    Surface(
        modifier = Modifier.size(20.dp),
        shape = CircleShape,
        color = CozeTheme.colorScheme.bg3,
    ) {
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        } else {
            // Fallback: first character of the sender name
            Box(contentAlignment = Alignment.Center) {
                // take(1) yields the first character, or an empty string for an empty name.
                // ifBlank then substitutes a default character, which also covers names that start
                // with whitespace.
                Text(
                    text = item.senderName.take(1).ifBlank { "项" },
                    color = CozeTheme.colorScheme.text2,
                    style = CozeTokens.Typography.xs12,
                )
            }
        }
    }
}
