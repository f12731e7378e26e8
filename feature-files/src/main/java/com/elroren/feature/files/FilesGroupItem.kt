/*
 * Renders the group at a list index through RootFileGroupItem, passing the folder, file and
 * file-action callbacks through unchanged.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class FilesGroupItem(
    private val items: List<FilesGroup>,
    private val onOpenFolder: (String) -> Unit,
    private val onOpenFile: (String) -> Unit,
    private val onOpenFileActions: (String) -> Unit,
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        // An index outside items throws, so it must come from the list that sized the lazy list.
        val group = items[index]
        RootFileGroupItem(
            group = group,
            onOpenFolder = onOpenFolder,
            onOpenFile = onOpenFile,
            onOpenFileActions = onOpenFileActions,
        )
    }
}
