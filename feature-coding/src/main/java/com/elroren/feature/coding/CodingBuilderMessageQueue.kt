/*
 * Renders a collapsible panel of chat messages waiting to be sent, with header controls to pause
 * or resume the queue and to clear it after a confirmation. Each message can also be deleted
 * through its own dialog. The public composable reads everything from the UI state and reports
 * user intent only through its callbacks; it never changes the queue itself. Expansion and dialog
 * visibility are local remembered flags, so they survive recomposition but not leaving
 * composition. Each row shows a small avatar and a one-line preview of the prompt; the avatar
 * falls back to a clock icon when no painter is available.
 */
package com.elroren.feature.coding

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import com.elroren.domain.coding.CodingChatQueueItem
import com.elroren.domain.coding.codingChatPromptPreview
import com.elroren.domain.coding.CodingChatQueueStatus
import com.elroren.ui.components.avatar.rememberCozeImagePainter
import com.elroren.ui.components.materialcompat.CozeAlertDialog
import com.elroren.ui.icons.CozeIcons
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

@Composable
fun CodingBuilderMessageQueue(
    state: CodingBuilderMessageQueueUiState,
    onPause: () -> Unit,
    onResume: () -> Unit,
    onDelete: (String) -> Unit,
    onClear: () -> Unit,
    modifier: Modifier = Modifier
) {
    // The return comes before any remember call, so the panel leaves composition when the queue
    // empties. Its expanded and confirmation flags are dropped, an open clear dialog vanishes, and
    // when items arrive again the panel starts expanded.
    if (state.queue.items.isEmpty()) return
    var expanded by remember { mutableStateOf(true) }
    var clearConfirmationVisible by remember { mutableStateOf(false) }

    Surface(
        modifier = modifier.fillMaxWidth().padding(horizontal = 12.dp, vertical = 8.dp),
        shape = RoundedCornerShape(topStart = 8.dp, topEnd = 8.dp, bottomEnd = 0.dp, bottomStart = 0.dp),
        color = CozeTheme.colorScheme.alphaBlack95,
        elevation = 0.dp
    ) {
        Column {
            // The whole header row toggles expansion, and its padding sits inside the clickable
            // area, so the touch target covers the padding too.
            Row(
                modifier = Modifier.fillMaxWidth().clickable { expanded = !expanded }.padding(
                    horizontal = 14.dp,
                    vertical = 12.dp
                ),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The chevron points down while expanded and is turned a quarter turn
                // counter-clockwise (-90 degrees) to point sideways when collapsed.
                Icon(
                    imageVector = CozeIcons.chevronDown,
                    contentDescription = if (expanded) "收起消息队列" else "展开消息队列",
                    modifier = Modifier.size(20.dp).rotate(if (expanded) 0f else -90f),
                    tint = CozeTheme.colorScheme.text3
                )
                // The count uses the full item list whether or not the list is shown; three queued
                // items read "3 条消息待发送".
                Text(
                    text = "${state.queue.items.size} 条消息待发送",
                    modifier = Modifier.padding(start = 8.dp).weight(1f),
                    color = CozeTheme.colorScheme.text3,
                    style = CozeTokens.Typography.sm14.copy(fontWeight = FontWeight.Medium)
                )
                // One button serves both actions. It calls onResume when the status is Paused and
                // onPause for any other status, and the icon and description follow the same
                // check. Both header buttons are disabled while state.mutating is true.
                IconButton(
                    onClick = if (state.queue.status == CodingChatQueueStatus.Paused) {
                        onResume
                    } else {
                        onPause
                    },
                    modifier = Modifier.size(28.dp),
                    enabled = !state.mutating
                ) {
                    Icon(
                        imageVector = if (state.queue.status == CodingChatQueueStatus.Paused) {
                            CozeIcons.play
                        } else {
                            CozeIcons.pause
                        },
                        contentDescription = if (state.queue.status == CodingChatQueueStatus.Paused) {
                            "继续消息队列"
                        } else {
                            "暂停消息队列"
                        },
                        modifier = Modifier.size(20.dp),
                        tint = CozeTheme.colorScheme.text3
                    )
                }
                // This button only opens the confirmation dialog; onClear is called from the
                // dialog's confirm button.
                IconButton(
                    onClick = { clearConfirmationVisible = true },
                    modifier = Modifier.size(28.dp),
                    enabled = !state.mutating
                ) {
                    Icon(
                        imageVector = CozeIcons.x,
                        contentDescription = "清空消息队列",
                        modifier = Modifier.size(20.dp),
                        tint = CozeTheme.colorScheme.text3
                    )
                }
            }
            if (expanded) {
                // The list is capped at 180 dp high and scrolls past that. Because forEach is
                // used, every item is composed at once rather than lazily.
                Column(
                    modifier = Modifier.fillMaxWidth().heightIn(max = 180.dp)
                        .verticalScroll(rememberScrollState()).padding(horizontal = 6.dp, vertical = 6.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp)
                ) {
                    // Items are not keyed here, so row state follows list position; the keyed
                    // remember in the row compensates for that.
                    state.queue.items.forEach { item ->
                        CodingBuilderMessageQueueItem(item = item, onDelete = onDelete)
                    }
                }
            }
        }
    }

    // Both buttons hide the dialog, and only the confirm button then calls onClear. A dismiss
    // request from outside the buttons also hides it without clearing.
    if (clearConfirmationVisible) {
        CozeAlertDialog(
            onDismissRequest = { clearConfirmationVisible = false },
            confirmButton = {
                TextButton(onClick = {
                    clearConfirmationVisible = false
                    onClear()
                }) {
                    Text(text = "清空")
                }
            },
            dismissButton = {
                TextButton(onClick = { clearConfirmationVisible = false }) {
                    Text(text = "取消")
                }
            },
            title = {
                Text(text = "清空消息队列")
            },
            text = {
                Text(text = "确定清空所有待发送的消息吗？")
            }
        )
    }
}

@Composable
private fun CodingBuilderMessageQueueItem(item: CodingChatQueueItem, onDelete: (String) -> Unit) {
    // Keyed on messageId so that an open action dialog closes when the message at this list
    // position changes, for example after an item above it is deleted.
    var actionVisible by remember(item.messageId) { mutableStateOf(false) }
    Row(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        QueueItemAvatar(item = item)
        // The preview is cut to one line with an ellipsis, so long prompts never grow the row.
        Text(
            text = item.prompt.codingChatPromptPreview(),
            modifier = Modifier.padding(start = 8.dp).weight(1f),
            color = SettingsPrimaryText,
            style = CozeTokens.Typography.sm14,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The delete action sits behind this button, which opens a dialog instead of deleting
        // directly.
        IconButton(
            onClick = { actionVisible = true },
            modifier = Modifier.size(28.dp)
        ) {
            Icon(
                imageVector = CozeIcons.ellipsis,
                contentDescription = "消息队列操作",
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text3
            )
        }
    }
    // Confirming hides the dialog before passing this item's messageId to onDelete. The dialog
    // repeats the prompt preview at base16 size and without the one-line limit, so longer previews
    // wrap instead of being cut.
    if (actionVisible) {
        CozeAlertDialog(
            onDismissRequest = { actionVisible = false },
            confirmButton = {
                TextButton(onClick = {
                    actionVisible = false
                    onDelete(item.messageId)
                }) {
                    Text(text = "删除")
                }
            },
            dismissButton = {
                TextButton(onClick = { actionVisible = false }) {
                    Text(text = "取消")
                }
            },
            text = {
                Text(
                    text = item.prompt.codingChatPromptPreview(),
                    color = SettingsPrimaryText,
                    style = CozeTokens.Typography.base16
                )
            }
        )
    }
}

@Composable
private fun QueueItemAvatar(item: CodingChatQueueItem) {
    // The painter may be null, and the branch below draws a placeholder in that case.
    val painter = rememberCozeImagePainter(item.senderAvatarUrl)
    // The grey circular fill stays visible behind the placeholder icon and behind images that do
    // not cover the circle.
    Box(
        modifier = Modifier.size(20.dp).clip(CircleShape).background(CozeTheme.colorScheme.greyFill1),
        contentAlignment = Alignment.Center
    ) {
        // A loaded avatar is cropped to fill the 20 dp circle and is described by senderName. The
        // fallback clock icon has no content description, so accessibility services skip it.
        if (painter != null) {
            Image(
                painter = painter,
                contentDescription = item.senderName,
                modifier = Modifier.size(20.dp),
                contentScale = ContentScale.Crop
            )
        } else {
            Icon(
                imageVector = CozeIcons.clock,
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = CozeTheme.colorScheme.text5
            )
        }
    }
}
