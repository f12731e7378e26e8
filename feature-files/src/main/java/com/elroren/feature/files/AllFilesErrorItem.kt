/*
 * Renders the all-files list's failure row as an empty-state block, with the given error message
 * as its detail text.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class AllFilesErrorItem(
    private val errorMessage: String,
) {
    @Composable
    fun LazyItemScope.Content() {
        FilesEmptyState(
            title = "文件加载失败",
            detail = errorMessage,
        )
    }
}
