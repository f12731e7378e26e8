/*
 * Marketplace listing states: Listed, Unlisted, and Unknown as a third state.
 */
package com.elroren.domain.extension

enum class ExtensionMarketplaceStatus {
    Listed,
    Unlisted,
    Unknown,
}
