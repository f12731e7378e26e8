package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

internal class FavoriteErrorItem(
    private val errorMessage: String?,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        // A null errorMessage shows an empty detail under the fixed title.
        FilesEmptyState(title = "收藏加载失败", detail = errorMessage.orEmpty())
    }
}
