package com.elroren.launcher

import com.elroren.runtime.CozeRuntimeDepend

// The routes the video project chat hands its screen, written from CozeVideoProjectChatRoute: its
// special effects, voice agent, asset picker, storyboard image generation and template detail
// entries. The chat screen of this version calls none of them, and no renderer of this tree claims
// these routes yet.

internal object CozeEditProfileRoute {
    fun specialEffectsRoute(projectId: String): String =
        "video/special-effects/${routeEncode(projectId)}"
}

internal fun cozeVoiceAgentRoute(projectId: String, sessionId: String): String =
    "video/voice-agent/${routeEncode(projectId)}" + upgradePaymentRouteQuery("session_id" to sessionId)

internal fun cozeTemplateDetailRoute(templateId: String, projectId: String, sessionId: String): String =
    "video/template/${routeEncode(templateId)}" +
        upgradePaymentRouteQuery("project_id" to projectId, "session_id" to sessionId)

/** The asset picker of one asset type; query comes from buildCozeComposerAssetPickerQuery. */
internal fun videoChatAttachmentRoute(type: String, query: String): String =
    "video/asset-picker/${routeEncode(type)}$query"

/**
 * The picker's query: the project and the composer interaction that asked. Blank values are left
 * out; the runtime is taken as the caller hands it.
 */
internal fun buildCozeComposerAssetPickerQuery(
    projectId: String,
    interactionKey: String,
    runtime: CozeRuntimeDepend,
): String = upgradePaymentRouteQuery(
    "project_id" to projectId,
    "interaction_key" to interactionKey,
)

/** Opens storyboard image generation with the prompt, the template and each character's chosen identity. */
internal fun openCozeComposerImageGeneration(
    productionWorkspaceId: String,
    prompt: String,
    projectId: String,
    sessionId: String,
    templateId: String?,
    identityChanges: Map<String, String>,
    navigate: (String) -> Unit,
) {
    val identities = identityChanges.map { (role, identity) -> "identity_$role" to identity }
    navigate(
        "video/image-generation/${routeEncode(projectId)}" + upgradePaymentRouteQuery(
            "workspace_id" to productionWorkspaceId,
            "session_id" to sessionId,
            "template_id" to templateId.orEmpty(),
            "prompt" to prompt,
            *identities.toTypedArray(),
        ),
    )
}
