/*
 * Wraps a WebPageConfig as the config type that embedded web sessions start from.
 */
package com.elroren.web.contract

data class EmbeddedWebPageConfig(
    val page: WebPageConfig,
)
