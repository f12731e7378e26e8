/*
 * Draws one template card in a lazy grid, with a cropped cover image above a row that holds the
 * name and the type label. The card reads its template from the list using the index the grid
 * passes in. Tapping anywhere on the card hands that template's id to the controller's preview.
 */
package com.elroren.inputarea

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.theme.CozeTheme

private class PptTemplateGridItem(
    private val items: List<PptTemplate>,
    private val controller: PptInteractionController,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // items[index] throws if the index is past the end of the list, so the grid's item count
        // must match this list.
        val template = items[index]
        // Clip comes before background and clickable, so both the fill and the tap ripple stay
        // inside the 12dp rounded corners.
        Column(
            Modifier
                .clip(RoundedCornerShape(12.dp))
                .background(CozeTheme.colorScheme.bg1)
                .clickable { controller.preview(template.id) },
        ) {
            // The cover has a fixed 104dp height, and Crop fills the full width by trimming
            // overflow instead of leaving empty bands.
            CozeImage(
                url = template.coverUrl,
                contentDescription = template.name,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(104.dp),
                scale = ContentScale.Crop,
            )
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(36.dp)
                    .padding(horizontal = 12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the name the width left over after the type label, and one line
                // with ellipsis keeps the 36dp row height fixed.
                Text(
                    template.name,
                    color = CozeTheme.colorScheme.text1,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    modifier = Modifier.weight(1f),
                )
                Text(template.typeLabel, color = CozeTheme.colorScheme.text3, fontSize = 12.sp)
            }
        }
    }
}
