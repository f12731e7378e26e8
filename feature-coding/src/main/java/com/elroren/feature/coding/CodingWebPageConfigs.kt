/*
 * Builds the web page configs that the coding feature opens: an external link, a mini-program
 * authorization page and a same-origin embedded preview, each tied to its own WebEntryId.
 */
package com.elroren.feature.coding

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.ExternalWebPageConfig
import com.elroren.web.contract.WebAuthorizationConfig
import com.elroren.web.contract.WebEntryId

internal fun codingExternalLinkExternalPageConfig(url: String): ExternalWebPageConfig =
    ExternalWebPageConfig(
        CodingExternalLinkEntryId,
        url,
    )

fun codingMiniProgramAuthorizationConfig(url: String): WebAuthorizationConfig =
    WebAuthorizationConfig(
        WebEntryId("coding.mini_program_authorization"),
        url,
        "coze-space",
    )

internal fun codingPreviewEmbeddedPageConfig(url: String): EmbeddedWebPageConfig =
    EmbeddedWebPagePresets.sameOriginPreviewPage(
        WebEntryId("coding.preview"),
        url,
        true,
    )

/**
 * Held as one value so that every external link config reuses the same entry id.
 */
private val CodingExternalLinkEntryId = WebEntryId("coding.external_link")
