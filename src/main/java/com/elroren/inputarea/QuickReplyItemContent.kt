/*
 * Draws one quick-reply tile as a centred vertical column, with an icon of itemImageSize above the
 * item's name. The tile's height, inner padding and the gap between icon and text all come from
 * ReactionPanelDimensions.
 */
package com.elroren.inputarea

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

private class QuickReplyItemContent(
    private val item: QuickReplyConfigItem,
    private val itemImageSize: Dp
) : Function2<Composer, Int, Unit> {
    @Composable
    override fun invoke(composer: Composer, changed: Int) {
        // The height is applied before the padding, so the padding takes space from inside the
        // fixed height rather than adding to it.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .height(ReactionPanelDimensions.quickReplyItemHeight)
                .padding(ReactionPanelDimensions.quickReplyInnerPadding),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(ReactionPanelDimensions.quickReplyTextGap)
        ) {
            // In this tile the icon is always drawn unselected.
            ReactionIcon(
                item = item,
                selected = false,
                modifier = Modifier.size(itemImageSize),
            )
            // A long name is cut to a single line ending in an ellipsis, so it cannot make the
            // tile taller.
            Text(
                item.name,
                color = CozeTheme.colorScheme.text3,
                style = CozeTokens.Typography.xs12,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}
