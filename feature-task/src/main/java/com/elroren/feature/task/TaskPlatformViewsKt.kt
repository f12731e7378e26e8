/*
 * Provides two preview composables: one hands rendering to the capability read from
 * LocalTaskSandboxPreviewCapability, the other embeds raw HTML as a web document.
 */
@file:JvmName("TaskPlatformViewsKt")

package com.elroren.feature.task

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.elroren.web.document.WebHtmlDocument
import com.elroren.web.presentation.EmbeddedWebDocumentContent

@Composable
fun BrowserTaskSandboxPreview(
    url: String,
    useDesktopLayout: Boolean,
    modifier: Modifier = Modifier,
) {
    LocalTaskSandboxPreviewCapability.current.Render(url, useDesktopLayout, modifier)
}

@Composable
fun LegacyTaskHtmlPreview(
    html: String,
    modifier: Modifier = Modifier,
) {
    // Keyed on html, so the document is rebuilt only when the markup changes, not on every
    // recomposition.
    val document = remember(html) { WebHtmlDocument(html) }
    // The page chrome (its progress display) is switched on explicitly for this preview.
    EmbeddedWebDocumentContent(
        document = document,
        config = ::legacyTaskHtmlPreviewEmbeddedPageConfig,
        modifier = modifier,
        withChrome = true,
    )
}
