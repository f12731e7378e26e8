/*
 * Full-width button that requests more agents. It is disabled while loadingMoreAgents is true, so
 * taps during a load do nothing. Its content is LoadMoreLabel, drawn in the button's row scope.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

private class LoadMoreButton(private val loadingMoreAgents: Boolean, private val onLoadMoreAgents: () -> Unit) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        TextButton(
            onClick = onLoadMoreAgents,
            modifier = Modifier.fillMaxWidth(),
            enabled = !loadingMoreAgents
        ) {
            LoadMoreLabel(loadingMoreAgents).invoke(this)
        }
    }
}
