/*
 * Declares three bare constants, Shared, Ephemeral and EphemeralIfSupported, with no other
 * members.
 */
package com.elroren.web.policy

enum class WebDataStoreProfile {
    Shared,
    Ephemeral,
    EphemeralIfSupported,
}
