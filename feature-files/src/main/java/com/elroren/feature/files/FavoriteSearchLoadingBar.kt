/*
 * Shows a full-width progress bar in search colors; with no progress value it runs indeterminate,
 * and invoke resolves only inside a LazyItemScope.
 */
package com.elroren.feature.files

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private object FavoriteSearchLoadingBar {
    @Composable
    operator fun LazyItemScope.invoke() {
        LinearProgressIndicator(
            modifier = Modifier.fillMaxWidth(),
            color = FavoriteSearchPrimaryText,
            backgroundColor = FavoriteSearchBorderColor,
        )
    }
}
