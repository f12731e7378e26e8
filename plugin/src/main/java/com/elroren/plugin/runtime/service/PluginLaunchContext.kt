package com.elroren.plugin.runtime.service

/**
 * Session identity and resource scope for one plugin launch.
 *
 * The session id, the optional identifiers that are present, and the resource id must not be blank.
 */
data class PluginLaunchContext(
    val sessionId: String,
    val resource: PluginResourceScope,
    val conversationId: String? = null,
    val sessionName: String? = null,
    val userId: String? = null,
    val accountId: String? = null,
) {
    init {
        require(sessionId.isNotBlank()) { "Plugin launch session id must not be blank" }
        // Null identifiers are allowed, but any identifier that is present must not be blank.
        for (value in listOfNotNull(conversationId, sessionName, userId, accountId)) {
            require(value.isNotBlank()) { "Plugin launch context values must not be blank" }
        }
        // Each resource scope's id must be non-blank; a new scope type needs its own branch.
        when (resource) {
            is PluginResourceScope.Claw -> require(resource.clawId.isNotBlank())
            is PluginResourceScope.Project -> require(resource.projectId.isNotBlank())
        }
    }
}
