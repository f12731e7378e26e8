/*
 * Shows a loaded task's files as a card, forwarding file clicks to onOpenFile.
 */
package com.elroren.feature.share

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

import com.elroren.domain.share.ShareTaskFile

@Composable
fun LazyItemScope.ShareFilesItem(
    current: ShareTaskPageState,
    onOpenFile: (ShareTaskFile) -> Unit,
) {
    // The cast throws unless current is Loaded.
    ShareFilesCard(
        files = (current as ShareTaskPageState.Loaded).task.files,
        onFileClick = onOpenFile,
    )
}
