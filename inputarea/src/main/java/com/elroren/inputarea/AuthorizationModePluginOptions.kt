/*
 * Bundles the store, the remote source and the lazy getters that the plugin reads at render time.
 * Errors are discarded unless reportError is supplied.
 */
package com.elroren.inputarea

data class AuthorizationModePluginOptions(
    val store: LocalAgentAuthorizationModeStore,
    val remoteDataSource: AuthorizationModeRemoteDataSource,
    val getProjectId: (() -> String?)? = null,
    val getAgentId: (() -> String?)? = null,
    val getAgentName: (() -> String?)? = null,
    val getSessionId: (() -> String?)? = null,
    val isProjectSession: Boolean = false,
    val getAgentFramework: (() -> Any?)? = null,
    val reportError: (String, Throwable) -> Unit = { _, _ -> },
)
