/*
 * Holds a single PresentedWebPageConfig in an immutable data class compared by value.
 */
package com.elroren.web.contract

data class WebChildPageRuleConfig(
    val page: PresentedWebPageConfig,
)
