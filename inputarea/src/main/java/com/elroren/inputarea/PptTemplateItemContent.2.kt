package com.elroren.inputarea

import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.elroren.ui.components.avatar.CozeImage

/**
 * Draws one template image per index, so the index must lie within items.
 */
class PptTemplateItemContent(
    private val items: List<String>,
    private val template: PptTemplate,
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        // Width and aspect ratio fix the height whatever the image size; Crop fills that box and
        // trims the overflow.
        CozeImage(
            imageUrl = item,
            contentDescription = template.name,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7811705f)
                .clip(RoundedCornerShape(12.dp)),
            contentScale = ContentScale.Crop,
        )
    }
}
