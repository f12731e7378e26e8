/*
 * Carries a chat draft's kind and prompt; the artifact kind defaults to Deployment, and each id,
 * name and source root defaults to an empty string.
 */
package com.elroren.feature.deployment

data class DeploymentChatDraft(
    val kind: DeploymentChatDraftKind,
    val prompt: String,
    val artifactKind: DeploymentArtifactKind = DeploymentArtifactKind.Deployment,
    val applicationId: String = "",
    val projectId: String = "",
    val sourceRoot: String = "",
    val applicationName: String = "",
    val targetAgentId: String = "",
    val targetSessionId: String = "",
)
