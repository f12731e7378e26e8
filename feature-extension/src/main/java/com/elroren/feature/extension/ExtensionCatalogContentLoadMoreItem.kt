/*
 * Adds one footer item to a loaded catalog's lazy list: optional append-error text above a small
 * button that calls onLoadMore. The error decides the button's label and top spacing, and the
 * loading-more flag drives its state.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.button.ButtonSize
import com.elroren.ui.components.button.CozeButton
import com.elroren.ui.components.button.CozeButtonText

internal fun LazyListScope.ExtensionCatalogContentLoadMoreItem(
  loaded: ExtensionCatalogState.Loaded,
  onLoadMore: () -> Unit,
) {
  item {
    Column(
      modifier = Modifier
        .fillMaxWidth()
        .padding(vertical = 8.dp),
      horizontalAlignment = Alignment.CenterHorizontally,
    ) {
      // With an error, the label changes to reload and the button gets 8 dp top padding below the
      // text; without one, it has no top padding.
      loaded.appendError?.let { error ->
        Text(error, color = ExtensionTheme.mutedText)
      }
      // Read once so that enabled and loading always agree.
      val loadingMore = loaded.loadingMore
      // While more items are loading, the button is disabled and shows its loading state.
      CozeButton(
        onClick = onLoadMore,
        enabled = !loadingMore,
        loading = loadingMore,
        size = ButtonSize.Small,
        modifier = Modifier.padding(top = if (loaded.appendError == null) 0.dp else 8.dp),
      ) { CozeButtonText(if (loaded.appendError == null) "加载更多" else "重新加载") }
    }
  }
}
