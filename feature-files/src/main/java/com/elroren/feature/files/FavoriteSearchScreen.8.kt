package com.elroren.feature.files

import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.elroren.domain.favorite.FavoriteSearchItem
import com.elroren.domain.favorite.FavoriteSearchItemType
import com.elroren.ui.theme.CozeTheme

// Batch delete dialog clicks are ignored while the deletion is still running.
private fun batchDeleteDismissRequest(isLoading: Boolean, onAction: () -> Unit): () -> Unit = {
    if (!isLoading) {
        onAction()
    }
}

private fun batchDeleteCancelClick(isLoading: Boolean, onAction: () -> Unit): () -> Unit = {
    if (!isLoading) {
        onAction()
    }
}

/**
 * Confirm also does nothing when the count is zero, so a delete never starts with nothing
 * selected.
 */
private fun batchDeleteConfirmClick(isLoading: Boolean, count: Int, onAction: () -> Unit): () -> Unit  = {
    if (!isLoading) {
        if (count > 0) {
            onAction()
        }
    }
}

/**
 * Returns a new set instead of changing the given one. {a, b} toggled with a gives {b}, and
 * toggling a again gives {a, b}.
 */
fun toggleFavoriteSearchSelection(selectedIds: Set<String>, id: String): Set<String> =
    if (id in selectedIds) {
        selectedIds - id
    } else {
        selectedIds + id
    }

/**
 * The when covers every FavoriteSearchItemType, so a new item type will not compile here until it
 * maps to a FavoriteSearchType. The raw type is also kept as itemType.
 */
fun FavoriteSearchItem.toSearchResult(): FavoriteSearchResult =
    FavoriteSearchResult(
        id = id,
        itemType = type,
        type = when (type) {
            FavoriteSearchItemType.Image -> FavoriteSearchType.Image
            FavoriteSearchItemType.Podcast -> FavoriteSearchType.Podcast
            FavoriteSearchItemType.Document -> FavoriteSearchType.Document
        },
        title = title,
        description = description,
        tags = tags,
        tagIds = tagIds,
        sourceName = sourceName,
        createTime = createTime,
        previewUrl = previewUrl,
        relatedUri = relatedUri,
        downloadUrl = downloadUrl,
        source = source
    )

/**
 * These getters read the theme on each access, so they work only inside a composition and follow
 * theme changes.
 */
private val FavoriteSearchPageBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg2

private val FavoriteSearchCardBackground: Color
    @Composable get() = CozeTheme.colorScheme.bg1

private val FavoriteSearchInputBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

private val FavoriteSearchClearBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack60

private val FavoriteSearchSubtleBackground: Color
    @Composable get() = CozeTheme.colorScheme.alphaBlack95

private val FavoriteSearchPrimaryText: Color
    @Composable get() = CozeTheme.colorScheme.text1

private val FavoriteSearchSecondaryText: Color
    @Composable get() = CozeTheme.colorScheme.text2

private val FavoriteSearchTertiaryText: Color
    @Composable get() = CozeTheme.colorScheme.text3

private val FavoriteSearchMutedText: Color
    @Composable get() = CozeTheme.colorScheme.text5

private val FavoriteSearchBorderColor: Color
    @Composable get() = CozeTheme.colorScheme.border2

private val FavoriteSearchDangerText: Color
    @Composable get() = MaterialTheme.colors.error
