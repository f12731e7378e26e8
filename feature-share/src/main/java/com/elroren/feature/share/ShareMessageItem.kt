/*
 * Adapts a list of share messages into an indexed item renderer: invoking it with an index draws
 * that message's bubble with the shared playback flag and file-open callback.
 */
package com.elroren.feature.share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

internal class ShareMessageItem(
    private val items: List<com.elroren.domain.share.ShareTaskMessage>,
    private val onOpenFile: (com.elroren.domain.task.TaskFile) -> Unit,
    private val isPlayBackDelegate: MutableState<Boolean>,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Reading isPlayBackDelegate.value here makes each drawn item recompose when the flag
        // changes; an index outside items throws.
        ShareMessageBubble(
            items[index],
            isPlayBackDelegate.value,
            onOpenFile,
        )
    }
}
