/*
 * Builds the embedded web page configs for each file preview kind, and each builder uses its own
 * entry id. The document, image and local document builders render HTML by content id through the
 * htmlDocument preset. Their resources are confined to a preview base path and an explicit origin
 * set. The remote and mdx builders instead load a given URL through the same-origin preview preset
 * and take no content id or resource settings.
 */
package com.elroren.feature.files

import com.elroren.web.contract.EmbeddedWebPageConfig
import com.elroren.web.contract.EmbeddedWebPagePresets
import com.elroren.web.contract.WebEntryId
import com.elroren.web.contract.WebRemoteNetworkProfile
import com.elroren.web.contract.WebResourceAccessConfig
import com.elroren.web.policy.WebDataStoreProfile
import com.elroren.web.policy.WebProtocolProfile

/**
 * This is the only preset with the FileViewer network profile and a shared data
 * store. Local resources are limited to the one viewer origin.
 */
internal fun fileDocumentPreviewEmbeddedPageConfig(
    contentId: String,
    viewerOrigin: String,
): EmbeddedWebPageConfig {
    return EmbeddedWebPagePresets.htmlDocument(
        entryId = WebEntryId("files.document_preview"),
        contentId = contentId,
        resources =
        WebResourceAccessConfig(
            baseUrl = "https://coze.local/file-preview/",
            origins = setOf(viewerOrigin),
            remoteNetworkProfile = WebRemoteNetworkProfile.FileViewer,
        ),
        allowsJavaScript = true,
        protocolProfile = WebProtocolProfile.FilePreview,
        dataStoreProfile = WebDataStoreProfile.Shared,
    )
}

/**
 * The image URL itself is the only allowed origin. JavaScript, protocol profile and data store
 * profile are not passed, so the preset's defaults apply.
 */
internal fun fileImagePreviewEmbeddedPageConfig(
    contentId: String,
    imageUrl: String,
): EmbeddedWebPageConfig {
    return EmbeddedWebPagePresets.htmlDocument(
        entryId = WebEntryId("files.image_preview"),
        contentId = contentId,
        resources =
        WebResourceAccessConfig(
            baseUrl = "https://coze.local/file-preview/image/",
            origins = setOf(imageUrl),
        ),
    )
}

/**
 * This builder and the mdx builder below differ only in entry id. Any difference in how they
 * behave comes from that id alone.
 */
internal fun fileRemotePreviewEmbeddedPageConfig(
    url: String,
): EmbeddedWebPageConfig {
    return EmbeddedWebPagePresets.sameOriginPreviewPage(
        entryId = WebEntryId("files.remote_preview"),
        url = url,
    )
}

/**
 * JavaScript is on (web has no separate DOM storage switch), and there are no remote origins. The caller decides which
 * local origins load.
 */
internal fun fileLocalDocumentPreviewEmbeddedPageConfig(
    contentId: String,
    resourceOrigins: Set<String>,
): EmbeddedWebPageConfig {
    // The caller's origin set is passed through unchanged, so it alone controls which local
    // origins this page may load.
    return EmbeddedWebPagePresets.htmlDocument(
        entryId = WebEntryId("files.local_document_preview"),
        contentId = contentId,
        resources =
        WebResourceAccessConfig(
            baseUrl = "https://coze.local/file-preview/local/",
            origins = resourceOrigins,
        ),
        allowsJavaScript = true,
    )
}

internal fun fileMdxPreviewEmbeddedPageConfig(
    url: String,
): EmbeddedWebPageConfig {
    return EmbeddedWebPagePresets.sameOriginPreviewPage(
        entryId = WebEntryId("files.mdx_preview"),
        url = url,
    )
}
