/*
 * Lists the reportable operations, each with a log message, a scene that groups related
 * operations, and an optional surface or transport.
 */
package com.elroren.feature.coding

enum class CodingProjectTechnicalOperation(
    val message: String,
    val scene: String,
    val surface: String? = null,
    val transport: String? = null
) {
    /**
     * Copy operations share one scene and differ only by surface.
     */
    CopyWebDeployDomain(
        "copy web deploy domain failed",
        scene = "coding_project_copy",
        surface = "web_deploy_detail"
    ),
    CopyMiniProgramConfigUrl(
        "copy mini program config url failed",
        scene = "coding_project_copy",
        surface = "mini_program_deploy_config"
    ),
    CopyArtifactShareUrl(
        "[ShareDeployContent] copy share url failed",
        scene = "coding_project_copy",
        surface = "artifact_share"
    ),
    CopyProjectShareUrl(
        "[ShareProjectContent] copy share url failed",
        scene = "coding_project_copy",
        surface = "project_share"
    ),
    /**
     * The persist get and set entries have neither surface nor transport, so both stay null.
     */
    ConversationPersistGet(
        "[ConversationPersist] get failed",
        scene = "coding_conversation_persist"
    ),
    ConversationPersistSet(
        "[ConversationPersist] set failed",
        scene = "coding_conversation_persist"
    ),
    /**
     * Preview entries set a transport but no surface, the reverse of the copy and share entries.
     */
    RestartPreviewServer(
        "[CodingPreviewView] restart preview server failed",
        scene = "coding_project_preview",
        transport = "websocket_or_http"
    ),
    ScalePreviewSandbox(
        "[CodingPreviewView] scale preview sandbox failed",
        scene = "coding_project_preview",
        transport = "bam"
    ),
    /**
     * Shares its surface with CopyArtifactShareUrl but is filed under the share scene.
     */
    SaveShareQrCodes(
        "[ShareDeployContent] save qrcodes failed",
        scene = "coding_project_share",
        surface = "artifact_share"
    )
}
