/*
 * Builds the embedded page config for the legacy task HTML preview by passing the given content id
 * to the shared HTML document preset, with a fixed entry id and base URL.
 */
package com.elroren.feature.task

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebResourceAccessConfig

internal fun legacyTaskHtmlPreviewEmbeddedPageConfig(
    contentId: String,
): EmbeddedWebPageConfig = EmbeddedWebPagePresets.htmlDocument(
    entryId = WebEntryId("task.legacy_html_preview"),
    contentId = contentId,
    resources = WebResourceAccessConfig(
        baseUrl = "https://coze.local/trusted-document/",
    ),
)
