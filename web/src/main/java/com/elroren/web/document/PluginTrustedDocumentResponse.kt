package com.elroren.web.document

/** Data-only result of a fetcher-owned trusted plugin runtime document read. */
data class PluginTrustedDocumentResponse(
    val entryUrl: String,
    val assetRootUrl: String,
    val html: String,
    val byteCount: Long
)
