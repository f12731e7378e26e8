/*
 * Holds allowed domain lists for each content-security-policy category and a connect data-source
 * flag; every field defaults to empty or false.
 */
package com.elroren.web.document

data class PluginDocumentCspPolicy(
    val hostConnectDomains: List<String> = emptyList(),
    val hostResourceDomains: List<String> = emptyList(),
    val connectDomains: List<String> = emptyList(),
    val connectDataSourceEnabled: Boolean = false,
    val resourceDomains: List<String> = emptyList(),
    val frameDomains: List<String> = emptyList(),
    val baseUriDomains: List<String> = emptyList(),
)
