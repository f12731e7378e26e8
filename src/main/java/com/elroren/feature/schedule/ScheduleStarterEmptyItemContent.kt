/*
 * Renders one starter card per lazy-list index. It takes the starter from items, wires its create
 * callback, and sets the bottom spacing by comparing the starter with the end of a second list,
 * starters.
 */
package com.elroren.feature.schedule

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.domain.schedule.ScheduleStarter
import com.elroren.ui.theme.CozeTokens

private class ScheduleStarterEmptyItemContent(
    private val items: List<ScheduleStarter>,
    private val onCreate: (ScheduleStarter) -> Unit,
    private val starters: List<ScheduleStarter>,
) : LazyItemScope.(Int) -> Unit {
    @Suppress("DEPRECATION")
    @Composable
    override fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        val starter = items[index]
        // Remembered on onCreate and starter, so the card receives the same lambda across
        // recompositions until either of them changes.
        val onCreateAction = remember(onCreate, starter) { { onCreate(starter) } }
        // Bottom spacing is dropped for any starter equal to starters.last(), so an equal
        // duplicate loses it too. Calling last() throws if starters is empty.
        ScheduleStarterCard(
            starter = starter,
            onCreate = onCreateAction,
            modifier =
                Modifier.padding(
                    bottom = if (starter == starters.last()) 0.dp else CozeTokens.Spacing.S2,
                ),
        )
    }
}
