package com.elroren.inputarea

/**
 * Wraps a mode string in a data class, so modes compare by value and strings outside the
 * companion's list are also accepted.
 */
data class LocalAgentAuthorizationMode(val value: String) {
    companion object {
        val ReadOnly = LocalAgentAuthorizationMode("read-only")
        val Auto = LocalAgentAuthorizationMode("auto")
        val FullAccess = LocalAgentAuthorizationMode("full-access")
        val Default = LocalAgentAuthorizationMode("default")
        val AcceptEdits = LocalAgentAuthorizationMode("acceptEdits")
        val Plan = LocalAgentAuthorizationMode("plan")
        val BypassPermissions = LocalAgentAuthorizationMode("bypassPermissions")
    }
}
