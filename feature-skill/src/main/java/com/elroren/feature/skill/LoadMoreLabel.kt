/*
 * Content of the load-more button: a 16dp spinner while more agents load, otherwise the load-more
 * text.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class LoadMoreLabel(private val loadingMoreAgents: Boolean) {
    @Composable
    operator fun invoke(scope: RowScope) = scope.run {
        if (loadingMoreAgents) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp
            )
        } else {
            Text("加载更多 Agent")
        }
    }
}
