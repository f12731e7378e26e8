/*
 * Sets the paywall display mode; PaywallEntryConfig defaults to Auto.
 */
package com.elroren.domain.commerce

enum class PaywallPresentation {
    Auto,
    Page,
    Modal
}
