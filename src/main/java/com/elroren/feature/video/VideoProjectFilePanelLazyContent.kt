/*
 * Lays out a paged material list in one lazy column: one row per item, then optional footer
 * entries for an auto-load trigger, a loading spinner and a load error with a retry button. Each
 * footer is chosen from its own state field, so several can show at once, for example the trigger
 * above the spinner. The four per-item action callbacks go straight to each row. onLoadMore is
 * shared by the trigger and the retry button. The composable keeps no state of its own and reads
 * everything from the state passed in.
 */
package com.elroren.feature.video

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.video.VideoProjectMaterialItem
import com.elroren.ui.theme.CozeTokens

@Composable
private fun VideoProjectFilePanelContent(
    state: VideoProjectFilePanelState,
    onOpenMaterial: (VideoProjectMaterialItem) -> Unit,
    onQuoteMaterial: (VideoProjectMaterialItem) -> Unit,
    onExportMaterial: (VideoProjectMaterialItem) -> Unit,
    onDeleteMaterial: (VideoProjectMaterialItem) -> Unit,
    onLoadMore: () -> Unit,
) {
    LazyColumn(
        modifier = Modifier.fillMaxSize()
    ) {
        // Keying by selectionKey keeps each row's remembered state tied to its item when the list
        // changes. Duplicate keys in state.items make LazyColumn throw, and the fixed footer keys
        // below must not equal any selectionKey.
        items(
            items = state.items,
            key = { item -> item.selectionKey }
        ) { item ->
            VideoProjectFileRow(
                item = item,
                onOpenMaterial = onOpenMaterial,
                onQuoteMaterial = onQuoteMaterial,
                onExportMaterial = onExportMaterial,
                onDeleteMaterial = onDeleteMaterial
            )
        }

        // The trigger is composed only while state.canAutoLoadMore is true. It gets the whole
        // state, so it decides itself when to call onLoadMore.
        if (state.canAutoLoadMore) {
            item(
                key = "load-more-trigger"
            ) {
                VideoProjectFilePanelLoadMoreTrigger(
                    state = state,
                    onLoadMore = onLoadMore
                )
            }
        }

        if (state.loadingMore) {
            item(key = "loading-more") {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 10.dp),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    CircularProgressIndicator(modifier = Modifier.size(18.dp), strokeWidth = 2.dp)
                    Spacer(modifier = Modifier.width(8.dp))
                    Text(
                        text = "加载更多...",
                        style = CozeTokens.Typography.xs12,
                        color = settingsMutedText
                    )
                }
            }
        }

        // A non-null loadMoreError adds an error footer. It is independent of loadingMore, so the
        // error and the spinner can both show.
        state.loadMoreError?.let { message ->
            item(key = "load-more-error") {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(vertical = 8.dp),
                    horizontalArrangement = Arrangement.spacedBy(4.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // weight(1f) gives the message the width the button leaves free, so a long
                    // message wraps instead of pushing the retry button off the row.
                    Text(
                        text = message,
                        modifier = Modifier.weight(1f),
                        style = CozeTokens.Typography.xs12,
                        color = tz_red_force
                    )
                    // Retry calls the same onLoadMore as the auto trigger, so a retry follows the
                    // same loading path.
                    TextButton(onClick = onLoadMore) {
                        Text(
                            text = "重试",
                            style = CozeTokens.Typography.xs12,
                            color = cozeTertiary
                        )
                    }
                }
            }
        }
    }
}
