/*
 * Holds sets of schema and page-rule policies plus a dark-theme flag, defaulting to empty and off.
 */
package com.elroren.web.plan

data class WebChildNavigationPolicy(
    val schemas: Set<WebChildSchemaPolicy> = emptySet(),
    val rules: Set<WebChildPageRulePolicy> = emptySet(),
    val propagatesDarkTheme: Boolean = false,
)
