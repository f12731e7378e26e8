/*
 * Builds the embedded web page config for showing one email message document.
 */
package com.elroren.feature.email

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebResourceAccessConfig

// --- Email 专用的 EmbeddedWebPage 配置 ---

fun emailMessageDocumentEmbeddedPageConfig(
    contentId: String,
    resourceUrls: Set<String>,
): EmbeddedWebPageConfig {
    // Uses the htmlDocument preset with a fixed entry id, and builds resource access from a fixed
    // base plus the given resourceUrls.
    return EmbeddedWebPagePresets.htmlDocument(
        WebEntryId("email.message_document"),
        contentId,
        WebResourceAccessConfig("https://email.local/", resourceUrls),
    )
}
