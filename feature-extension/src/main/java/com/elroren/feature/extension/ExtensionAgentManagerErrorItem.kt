/*
 * Shows an error row in a lazy list by placing ExtensionSurfaceError in a full-width box that is
 * 160dp tall and anchored top-start. The error text and retry callback are held as constructor
 * fields and passed through unchanged.
 */
package com.elroren.feature.extension

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class ExtensionAgentManagerErrorItem(
    val errorText: String,
    val onRetry: () -> Unit,
) : @Composable (LazyItemScope) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope) {
        Box(
            modifier = Modifier.fillMaxWidth().height(160.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            ExtensionSurfaceError(errorText, onRetry)
        }
    }
}
