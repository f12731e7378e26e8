/*
 * Draws the header overflow menu as full-width 52dp rows, one per entry in actions and in list
 * order. Each row's enabled state, icon, tint and label come from its action plus the isFavorite,
 * favoriteLoading and shareLoading flags. The class holds plain values, so the menu reflects new
 * flags only when the caller builds it again. A tap hands the action to onAction, which does the
 * work.
 */
package com.elroren.feature.podcast

import androidx.compose.ui.graphics.vector.ImageVector
import com.elroren.ui.icons.CozeIcons
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.foundation.cozeClickable
import com.elroren.ui.theme.CozeTokens

internal class PodcastHeaderOverflowContent(
    private val actions: List<PodcastHeaderAction>,
    private val favoriteLoading: Boolean,
    private val shareLoading: Boolean,
    private val onAction: (PodcastHeaderAction) -> Unit,
    private val isFavorite: Boolean,
) {
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // A duplicated action produces two identical rows that both pass the same value to
            // onAction.
            actions.forEach { action ->
                // An action is disabled while its own operation is still loading.
                val disabled = when (action) {
                    // Quote and Download fall to the else branch and are never disabled.
                    PodcastHeaderAction.Favorite -> favoriteLoading
                    PodcastHeaderAction.Share -> shareLoading
                    else -> false
                }
                // cozeClickable comes before padding, so the horizontal padding is part of the tap
                // area.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .cozeClickable(enabled = !disabled, onClick = { onAction(action) })
                        .padding(horizontal = CozeTokens.Spacing.s4),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(CozeTokens.Spacing.s2),
                ) {
                    // The Text beside the icon names the row, so the icon gets no description.
                    Icon(
                        imageVector = icon(action, isFavorite, disabled),
                        contentDescription = null,
                        tint = if (action == PodcastHeaderAction.Favorite && isFavorite) {
                            // Yellow applies only to a favorited Favorite row, as on the header
                            // toggle, and ignores disabled, so during a removal the loader shows
                            // yellow.
                            CozeTokens.Palette.Chromatic.Yellow.yellow3
                        } else {
                            PodcastPrimaryText
                        },
                        modifier = Modifier.size(18.dp),
                    )
                    // The label ignores disabled, so the row keeps naming its action while the
                    // loader shows.
                    Text(
                        text = label(action, isFavorite),
                        color = PodcastPrimaryText,
                        style = CozeTokens.Typography.base16,
                    )
                }
            }
        }
    }
}

// A disabled favorite row is waiting on the favorite request, so it shows the loader, as the
// header's favorite button does.
private fun icon(action: PodcastHeaderAction, isFavorite: Boolean, disabled: Boolean): ImageVector = when (action) {
    // Every action is listed with no else, so a new PodcastHeaderAction fails to compile until it
    // has an icon here and a label below.
    PodcastHeaderAction.Quote -> CozeIcons.quote
    PodcastHeaderAction.Share -> CozeIcons.share2
    PodcastHeaderAction.Favorite -> when {
        // Checked before isFavorite, so disabled=true with isFavorite=true gives loaderCircle.
        disabled -> CozeIcons.loaderCircle
        isFavorite -> CozeIcons.starFilled
        else -> CozeIcons.star
    }
    PodcastHeaderAction.Download -> CozeIcons.download
}

private fun label(action: PodcastHeaderAction, isFavorite: Boolean): String = when (action) {
    PodcastHeaderAction.Quote -> "引用"
    PodcastHeaderAction.Share -> "分享"
    // These are the same two strings the header toggle uses as its content description.
    PodcastHeaderAction.Favorite -> if (isFavorite) "取消收藏" else "收藏"
    PodcastHeaderAction.Download -> "下载"
}
