/*
 * Groups what the inspiration plugin is given to load, transfer, render and track template items.
 */
package com.elroren.inputarea

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Only getProjectId, dataSource and fileTransfer must be supplied; both tracking hooks default to
 * no-ops and renderVideo defaults to null.
 */
data class InspirationPluginConfig(
    val getProjectId: () -> String,
    val dataSource: InspirationListDataSource,
    val fileTransfer: TemplateFileTransfer,
    val showAiWatermark: Boolean = false,
    val renderVideo: (@Composable (String, Modifier, TemplateVideoPlaybackController) -> Unit)? = null,
    val track: (String, TemplateItem) -> Unit = { _, _ -> },
    val trackApply: (String, TemplateItem) -> Unit = { _, _ -> },
)
