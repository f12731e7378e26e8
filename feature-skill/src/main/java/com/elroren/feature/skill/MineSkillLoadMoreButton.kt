/*
 * Fills a row with a small spinner while more agents are loading, or with a text label otherwise.
 */
package com.elroren.feature.skill

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

private class MineSkillLoadMoreButton(
    private val loadingMoreAgents: Boolean,
) {
    @Composable
    fun RowScope.Content() {
        // Only one of the two is shown at a time, chosen by loadingMoreAgents.
        if (loadingMoreAgents) {
            CircularProgressIndicator(
                modifier = Modifier.size(16.dp),
                strokeWidth = 2.dp,
            )
        } else {
            Text("加载更多 Agent")
        }
    }
}
