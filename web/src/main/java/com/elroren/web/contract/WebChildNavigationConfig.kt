/*
 * Child page schemas and rules; the defaults give none and no dark theme propagation.
 */
package com.elroren.web.contract

data class WebChildNavigationConfig(
    val schemas: Set<WebChildSchemaConfig> = emptySet(),
    val rules: Set<WebChildPageRuleConfig> = emptySet(),
    val propagatesDarkTheme: Boolean = false,
)
