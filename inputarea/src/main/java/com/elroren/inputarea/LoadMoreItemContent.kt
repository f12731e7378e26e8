/*
 * Draws the 48dp footer row of a lazy list that loads the next page of my skills. Each composition
 * reads the shared plugin state: a spinner shows while a load runs, otherwise a text label. A tap
 * launches loadNextMySkills in the given scope, not in the composition.
 */
package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elroren.ui.theme.CozeTheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The state comes in as a State holder, so each recomposition sees the current loading flag and
 * page.
 */
internal class LoadMoreItemContent(
    private val scope: CoroutineScope,
    private val plugin: ChatSkillsHubPlugin,
    private val stateDelegate: State<SkillsHubPluginState>,
) : @Composable (LazyItemScope) -> Unit {
    /**
     * Taps work only when no load is running and mySkillsPage is above zero; on page 0, nothing
     * can be fetched.
     */
    @Composable
    override fun invoke(
        item: LazyItemScope,
    ) = Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(
                enabled = !stateDelegate.value.loadingMySkills &&
                    stateDelegate.value.mySkillsPage > 0,
                onClick = { scope.launch { plugin.loadNextMySkills() } },
            ),
        contentAlignment = Alignment.Center,
    ) {
        // Reading the state here means the box recomposes and swaps back to the label when loading
        // ends.
        if (stateDelegate.value.loadingMySkills) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = CozeTheme.colorScheme.brand1,
                strokeWidth = 2.dp,
            )
        } else {
            Text("加载更多", color = CozeTheme.colorScheme.text3, fontSize = 12.sp)
        }
    }
}
