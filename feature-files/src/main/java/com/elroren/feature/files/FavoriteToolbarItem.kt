/*
 * Renders the favorite toolbar as a lazy list item. It passes the tags, the active tab, the
 * filtering flag and every callback through unchanged, and does not use the item scope. The
 * callbacks are fixed at construction, so changing any of them needs a new instance.
 */
package com.elroren.feature.files

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.elroren.domain.favorite.FavoriteTagItem

internal class FavoriteToolbarItem(
    private val tags: List<FavoriteTagItem>,
    private val activeTab: FavoriteTabKey,
    private val filteringEnabled: Boolean,
    private val onSelectTab: (FavoriteTabKey) -> Unit,
    private val onOpenSearch: () -> Unit,
    private val onCreateTag: () -> Unit,
    private val onManageTag: (FavoriteTagItem) -> Unit,
    private val onAddFavorite: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        FavoriteToolbar(
            tags = tags,
            activeTab = activeTab,
            filteringEnabled = filteringEnabled,
            onSelectTab = onSelectTab,
            onOpenSearch = onOpenSearch,
            onCreateTag = onCreateTag,
            onManageTag = onManageTag,
            onAddFavorite = onAddFavorite,
        )
    }
}
