/*
 * Phases of preparing a plugin resource, each carrying a lowercase snake_case wire name.
 */
package com.elroren.runtime.plugin

internal enum class PreparationState(val wireName: String) {
    IDLE("idle"),
    CHECKING_CACHE("checking_cache"),
    DOWNLOADING("downloading"),
    EXTRACTING("extracting"),
    PUBLISHING("publishing"),
    READY("ready"),
    REVOKED("revoked"),
    FAILED("failed"),
    CANCELLED("cancelled"),
}
