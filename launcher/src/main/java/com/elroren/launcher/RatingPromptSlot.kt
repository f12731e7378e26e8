package com.elroren.launcher

import androidx.compose.runtime.Composable
import com.elroren.runtime.CozeRuntimeDepend

// The route-opening callback handed to the slot is not used by the rating prompt.
internal fun ratingPromptSlot(
    repositories: CozeProductionRepositories,
    runtime: CozeRuntimeDepend,
): @Composable ((String) -> Unit) -> Unit = { _ ->
    CozeProductionRatingPromptHost(
        repositories,
        runtime,
    )
}
