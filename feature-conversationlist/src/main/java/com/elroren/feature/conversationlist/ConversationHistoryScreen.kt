/*
 * Renders a paged history list driven entirely by the store: the screen collects store.state,
 * turns taps, long presses, retries and dialog buttons into intents for store.dispatch, and
 * forwards one-shot Open effects from store.effects to onItemClick. A scroll-derived flag asks for
 * the next page when the list nears its end. The list ends with at most one footer: empty, loading
 * or retry. A delete confirmation dialog is shown while the state holds a deleteTarget.
 */
package com.elroren.feature.conversationlist

import androidx.compose.foundation.background
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.AlertDialog
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.domain.conversation.ConversationHistoryItem
import com.elroren.ui.theme.CozeTheme
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The history of past conversations and tasks, paged from the store. A tap opens the item through
 * onItemClick; a long press asks to delete it.
 */
@Composable
fun ConversationHistoryScreen(
    store: ConversationHistoryStore,
    onBack: () -> Unit,
    onItemClick: (ConversationHistoryItem) -> Unit,
) {
    val state by store.state.collectAsState()
    // Keyed on store, so the collector restarts only when a different store instance is passed. It
    // keeps running while the screen stays composed.
    LaunchedEffect(store) {
        store.effects.collect { effect ->
            when (effect) {
                is ConversationHistoryEffect.Open -> onItemClick(effect.item)
            }
        }
    }
    val listState = rememberLazyListState()
    // The next page is asked for once the last rows come into view.
    val nearEnd by remember(listState) {
        derivedStateOf {
            val layout = listState.layoutInfo
            // With no visible rows, for example before anything has loaded, the flag stays false.
            val last = layout.visibleItemsInfo.lastOrNull()?.index ?: return@derivedStateOf false
            // The count includes any footer row. With 20 rows plus a loading footer,
            // totalItemsCount is 21, so the flag turns true once index 19 is visible.
            last >= layout.totalItemsCount - 2
        }
    }
    // items.size is a key so that when a page arrives while the user is still at the end, the
    // effect runs again and requests the next page; nearEnd alone would not change. The store
    // itself rejects LoadMore while loading, deleting, failed or out of pages.
    LaunchedEffect(nearEnd, state.canLoadMore, state.items.size) {
        if (nearEnd && state.canLoadMore) store.dispatch(ConversationHistoryIntent.LoadMore)
    }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(CozeTheme.colorScheme.bg1)
            .testTag("conversation-history"),
    ) {
        Row(modifier = Modifier.fillMaxWidth().height(48.dp), verticalAlignment = Alignment.CenterVertically) {
            IconButton(onClick = onBack, modifier = Modifier.testTag("conversation-history-back")) {
                Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "返回", tint = CozeTheme.colorScheme.text1)
            }
            Text(text = "历史对话", color = CozeTheme.colorScheme.text1, fontSize = 17.sp)
        }
        LazyColumn(modifier = Modifier.fillMaxSize(), state = listState) {
            // Lazy list keys must be unique. The store merges pages with associateBy on key, so
            // each key appears once here.
            items(state.items, key = { it.key }) { item ->
                ConversationHistoryRow(
                    item = item,
                    onClick = { store.dispatch(ConversationHistoryIntent.Open(item.key)) },
                    onLongClick = { store.dispatch(ConversationHistoryIntent.RequestDelete(item.key)) },
                )
            }
            when {
                // The first matching branch wins. The empty row appears only after a completed
                // load with no items, and loading takes precedence over the retry row.
                state.initialized && !state.loading && !state.failed && state.items.isEmpty() ->
                    item(key = "empty", content = ComposableSingletons.emptyHistoryContent)
                state.loading -> item(key = "loading", content = ComposableSingletons.loadingFooterContent)
                state.failed -> item(key = "retry") {
                    Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                        TextButton(
                            onClick = { store.dispatch(ConversationHistoryIntent.Retry) },
                            modifier = Modifier.testTag("conversation-history-retry"),
                            content = ComposableSingletons.retryButtonLabel,
                        )
                    }
                }
            }
        }
    }
    // CancelDelete is ignored by the store while deleting, so the dialog stays up until the delete
    // ends. After a failure the target is kept and deleteFailed swaps the text, so pressing
    // confirm tries again.
    state.deleteTarget?.let { target ->
        AlertDialog(
            onDismissRequest = { store.dispatch(ConversationHistoryIntent.CancelDelete) },
            title = { Text("删除对话") },
            text = { Text(if (state.deleteFailed) "删除失败，请重试" else "确定删除「${target.title}」吗？") },
            confirmButton = {
                TextButton(
                    onClick = { store.dispatch(ConversationHistoryIntent.ConfirmDelete) },
                    enabled = !state.deleting,
                ) { Text("删除", color = CozeTheme.colorScheme.red3) }
            },
            dismissButton = {
                TextButton(onClick = { store.dispatch(ConversationHistoryIntent.CancelDelete) }) { Text("取消") }
            },
        )
    }
}

@Composable
private fun ConversationHistoryRow(
    item: ConversationHistoryItem,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .testTag("conversation-history-row-${item.key}")
            .combinedClickable(onLongClick = onLongClick, onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title the remaining width and ellipsizes it, so the unread count
        // and date always keep their space.
        Text(
            text = item.title.ifBlank { "未命名对话" },
            modifier = Modifier.weight(1f),
            color = CozeTheme.colorScheme.text1,
            fontSize = 15.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        Spacer(Modifier.width(8.dp))
        // The count and its spacer are both skipped when unreadCount is zero or negative.
        if (item.unreadCount > 0) {
            Text(text = item.unreadCount.toString(), color = CozeTheme.colorScheme.red3, fontSize = 12.sp)
            Spacer(Modifier.width(8.dp))
        }
        Text(text = historyDateText(item.createdAt), color = CozeTheme.colorScheme.text3, fontSize = 12.sp)
    }
}

/** Creation times in seconds or milliseconds, shown as a date. */
private fun historyDateText(createdAt: Long): String {
    // Zero or negative timestamps produce no date text.
    if (createdAt <= 0L) return ""
    // Values below 10,000,000,000 are taken as seconds. For example, 1,700,000,000 becomes
    // 1,700,000,000,000 milliseconds, while a value already that large is used unchanged.
    val millis = if (createdAt < 10_000_000_000L) createdAt * 1_000L else createdAt
    // A new formatter is built on each call and uses the device's default time zone.
    return SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Date(millis))
}
