/*
 * Holds four separate domain lists, one each for connect, resource, frame and base-URI use.
 */
package com.elroren.domain.plugin.runtime

data class PluginResourceUiCsp(
    val connectDomains: List<String>,
    val resourceDomains: List<String>,
    val frameDomains: List<String>,
    val baseUriDomains: List<String>,
)
