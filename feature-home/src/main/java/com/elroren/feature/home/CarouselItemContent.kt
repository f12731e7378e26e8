/*
 * Renders one carousel slot as a feature-update campaign card. The slot index selects the item
 * from the list and is also passed on as the card's index. Every card gets the same action and
 * close callbacks and the fixed card width; the LazyItemScope argument is not used.
 */
package com.elroren.feature.home

import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elroren.domain.commerce.CampaignAction
import com.elroren.domain.commerce.CampaignFeatureUpdateItem

private class CarouselItemContent(
    private val items: List<CampaignFeatureUpdateItem>,
    private val onAction: (CampaignAction) -> Unit,
    private val onClose: () -> Unit,
    private val cardWidth: Dp,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, i: Int) {
        // items[i] throws when i is outside the list, so the slot count must not exceed
        // items.size.
        val item = items[i]
        FeatureUpdateCampaignCard(
            item = item,
            index = i,
            onAction = onAction,
            onClose = onClose,
            modifier = Modifier.width(cardWidth),
        )
    }
}
