/*
 * Handshake phases; an instance steps through the first four in order and can enter CLOSED from
 * any of them.
 */
package com.elroren.plugin.runtime.app

enum class PluginAppHandshakePhase {
    AWAITING_DOCUMENT_PROOF,
    AWAITING_INITIALIZE,
    AWAITING_INITIALIZED,
    READY,
    CLOSED
}
