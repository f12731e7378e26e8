package com.elroren.launcher

/**
 * Trust level of a plugin panel document, mapped from the server origin type ([fromServerOriginType]).
 */
enum class CozePluginPanelDocumentTrust {
    /** First-party / builtin plugin panel — may reference remote HTTPS resources. */
    TrustedFirstParty,

    /** Default for any other origin type: CSP is injected and remote HTTPS resources are not allowed. */
    IsolatedThirdParty;

    /**
     * These two flags are always opposite.
     */
    val injectsCsp: Boolean get() = this == IsolatedThirdParty
    val allowsRemoteHttpsResources: Boolean get() = this == TrustedFirstParty

    companion object {
        /**
         * Matching ignores surrounding spaces and case, e.g. " Builtin " is trusted. Null, blank
         * or unknown values become IsolatedThirdParty.
         */
        fun fromServerOriginType(originType: String?): CozePluginPanelDocumentTrust = when (originType?.trim()?.lowercase()) {
            "builtin", "first_party" -> TrustedFirstParty
            else -> IsolatedThirdParty
        }
    }
}
