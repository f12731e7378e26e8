/*
 * Draws a non-interactive segmented control: a rounded track in the border colour holds one text
 * cell per option. The cell at selectedIndex gets the surface colour and primary text.
 */
package com.elroren.ui.gallery

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.elroren.ui.theme.CozeTokens

/** The select gallery's segment baseline: one label per option, the selected one on a filled segment. */
@Composable
internal fun CozeSegmentControl(
    options: List<String>,
    selectedIndex: Int,
) {
    val shape = RoundedCornerShape(CozeTokens.Radius.roundedMd)
    Row(modifier = Modifier.clip(shape).background(CozeTokens.Palette.Base.border)) {
        // Unselected cells reuse the track colour, so only the selected one stands out. An index
        // outside the list highlights none.
        options.forEachIndexed { index, label ->
            val selected = index == selectedIndex
            // Each cell is clipped with the same shape as the track, so the selected fill keeps
            // its rounded corners.
            Text(
                text = label,
                modifier = Modifier
                    .clip(shape)
                    .background(if (selected) MaterialTheme.colors.surface else CozeTokens.Palette.Base.border)
                    .padding(horizontal = CozeTokens.Spacing.s3, vertical = CozeTokens.Spacing.s1),
                color = if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onSurface,
                style = CozeTokens.Typography.sm14,
            )
        }
    }
}
