package com.elroren.inputarea

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.elroren.ui.components.avatar.CozeImage
import com.elroren.ui.theme.CozeTheme
import com.elroren.ui.theme.CozeTokens

/*
 * The parts of the PPT template surface and library panel: the loading cell, the card's actions,
 * the preview's header and pages, and a library grid cell.
 */

/** The grid cell shown while templates load. */
@Composable
internal fun TemplateLoadingIndicator() {
    Box(
        modifier = Modifier.fillMaxWidth().aspectRatio(1.7811705f),
        contentAlignment = Alignment.Center,
    ) {
        CircularProgressIndicator(modifier = Modifier.size(20.dp), strokeWidth = 2.dp)
    }
}

/**
 * The card's actions: generate with the chosen template (auto-match when none), or skip the
 * template choice. Both are off while the surface is locked; generate shows progress while it
 * submits.
 */
@Composable
internal fun ColumnScope.PptInteractionActions(
    locked: Boolean,
    controller: PptInteractionController,
    state: PptInteractionState,
) {
    ComposerPrimaryButton(
        label = "开始生成",
        enabled = !locked,
        loading = state.mutation == PluginMutationState.Submitting,
        onClick = controller::confirm,
    )
    ComposerOutlineButton(
        label = "跳过",
        enabled = !locked,
        onClick = controller::skip,
    )
}

/** The preview's header: the template's name, its type and its description. */
@Composable
internal fun TemplatePreviewHeader(template: PptTemplate?) {
    template ?: return
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(
            text = template.name,
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.base16.copy(fontWeight = FontWeight.Medium),
        )
        Text(text = template.typeLabel, color = CozeTheme.colorScheme.text3, style = CozeTokens.Typography.sm14)
        if (template.description.isNotBlank()) {
            Text(text = template.description, color = CozeTheme.colorScheme.text2, style = CozeTokens.Typography.sm14)
        }
    }
}

/** One page of the previewed template, at the template cover's aspect ratio. */
@Composable
internal fun TemplatePreviewImage(image: String, template: PptTemplate?) {
    CozeImage(
        url = image,
        contentDescription = template?.name,
        modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1.7811705f)
            .clip(RoundedCornerShape(12.dp)),
        scale = ContentScale.Crop,
    )
}

/** A library grid cell: the template's cover and name; tapping it opens its preview. */
@Composable
internal fun TemplateFilterItem(template: PptTemplate, controller: PptInteractionController) {
    Column(
        modifier = Modifier.clickable { controller.preview(template.id) },
        verticalArrangement = Arrangement.spacedBy(6.dp),
    ) {
        CozeImage(
            url = template.coverUrl,
            contentDescription = template.name,
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(1.7811705f)
                .clip(RoundedCornerShape(8.dp)),
            scale = ContentScale.Crop,
        )
        Text(
            text = template.name,
            modifier = Modifier.padding(horizontal = 2.dp),
            color = CozeTheme.colorScheme.text1,
            style = CozeTokens.Typography.sm14,
            maxLines = 1,
        )
    }
}
