/*
 * Provides two item renderers for lazy template lists. PptTemplateItemContent draws one grid cell
 * per template. A cell is marked selected when its id equals the state's selectedId, and its
 * select and preview clicks go to the controller. PptTemplateImageItemContent draws one preview
 * image URL of a single template, cropped to a fixed aspect ratio with rounded corners.
 */
package com.elroren.inputarea

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeImage

class PptTemplateItemContent(
    private val items: List<Any?>,
    private val locked: Boolean,
    private val controller: PptInteractionController,
    private val state: State<PptInteractionState>,
) {
    @Composable
    operator fun invoke(scope: LazyGridItemScope, index: Int) {
        // The cast assumes the item at every rendered index is a PptTemplate; any other element,
        // null included, throws.
        val template = items[index] as PptTemplate
        PptTemplateCard(
            template = template,
            selected = state.value.selectedId == template.id,
            locked = locked,
            onClick = remember(controller, template) { SelectTemplateAction(controller, template) },
            onPreviewClick = remember(controller, template) { PreviewTemplateAction(controller, template) },
        )
    }
}

class PptTemplateImageItemContent(
    private val items: List<String>,
    private val template: PptTemplate,
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        CozeImage(
            url = item,
            contentDescription = template.name,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7811705f)
                .clip(RoundedCornerShape(12.dp)),
            scale = ContentScale.Crop,
        )
    }
}
