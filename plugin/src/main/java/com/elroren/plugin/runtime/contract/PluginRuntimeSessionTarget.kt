/*
 * Session target whose init rejects inconsistent identity combinations, so any instance that
 * exists already satisfies these rules.
 */
package com.elroren.plugin.runtime.contract

data class PluginRuntimeSessionTarget(
    val accountGeneration: Long,
    val agentId: String? = null,
    val projectId: String? = null,
    val workspaceId: String? = null,
    val conversationId: String? = null,
    val chatSessionId: String? = null,
    val driveWorkspaceId: String? = null,
    val driveWorkspaceRootPath: String? = null,
) {
    init {
        require(accountGeneration >= 0L) { "Account generation must not be negative" }
        // Exactly one of agentId and projectId must be set: both set or both null throws.
        require((agentId == null) != (projectId == null)) {
            "Plugin Runtime target must contain exactly one Agent or Project identity"
        }
        // Drive id and root path come as a pair, and either one alone throws.
        require((driveWorkspaceId == null) == (driveWorkspaceRootPath == null)) {
            "Plugin Runtime Drive target must contain both workspace id and root path"
        }
        // A workspace needs a project, so an Agent target cannot carry a workspaceId.
        require(workspaceId == null || projectId != null) {
            "Plugin Runtime Workspace target requires a Project identity"
        }
        // Only non-null values are checked, so null means absent while a blank string throws.
        listOfNotNull(
            agentId,
            projectId,
            workspaceId,
            conversationId,
            chatSessionId,
            driveWorkspaceId,
            driveWorkspaceRootPath,
        ).forEach { value -> require(value.isNotBlank()) { "Plugin Runtime target identities must not be blank" } }
    }
}
