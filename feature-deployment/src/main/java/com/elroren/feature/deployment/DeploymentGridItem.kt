/*
 * Renders one deployment card as a grid cell, marks it busy while its application id is in the
 * busy set, and passes that id to both click callbacks.
 */
package com.elroren.feature.deployment

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable

@Composable
internal fun LazyGridItemScope.DeploymentGridItem(
    index: Int,
    items: List<Any>,
    state: DeploymentStoreState,
    onCardClick: (String) -> Unit,
    onMoreClick: (String) -> Unit,
) {
    // The cast throws if the entry at index is not a DeploymentCard, so callers must send only
    // card entries here.
    val card = items[index] as DeploymentCard
    val isBusy = card.applicationId in state.busyApplicationIds
    DeploymentCardItem(
        card = card,
        isBusy = isBusy,
        onClick = { onCardClick(card.applicationId) },
        onMoreClick = { onMoreClick(card.applicationId) },
    )
}
