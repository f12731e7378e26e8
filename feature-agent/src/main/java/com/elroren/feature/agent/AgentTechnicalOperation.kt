/*
 * Lists the agent-feature operations whose failures get reported, giving each a log message and a
 * scene label. A reporter receives one of these inside AgentTechnicalFailure. Scenes are shared
 * across entries, so the scene alone groups related failures, while the entry identifies the exact
 * step.
 */
package com.elroren.feature.agent

/**
 * Messages are free-form text in mixed styles, including bracketed prefixes and one slug, so match
 * on the enum rather than on message strings.
 */
enum class AgentTechnicalOperation(
    val message: String,
    val scene: String,
) {
    QrCodeSave(
        message = "Failed to download QR code",
        scene = "channel_qr_code",
    ),
    WechatAuthStart(
        message = "[WechatAuth] Failed to start wechat bind",
        scene = "wechat_authorization",
    ),
    WechatAuthPoll(
        message = "[WechatAuth] Failed to poll wechat bind status",
        scene = "wechat_authorization",
    ),
    ProfileDescriptionUpdate(
        message = "Update agent description failed",
        scene = "agent_profile",
    ),
    ProfileNameUpdate(
        message = "Update agent name failed",
        scene = "agent_profile",
    ),
    SkillSwitch(
        message = "agent-skill-switch-change-failed",
        scene = "agent_skills",
    ),
    /**
     * Catalog loads and selections share one scene per model kind: agent_model here, and
     * agent_multimodal_model for the multimodal pair.
     */
    ModelCatalogLoad(
        message = "load claw model list failed",
        scene = "agent_model",
    ),
    MultimodalModelCatalogLoad(
        message = "load claw multimodal model list failed",
        scene = "agent_multimodal_model",
    ),
    ModelSelect(
        message = "select claw model failed",
        scene = "agent_model",
    ),
    MultimodalModelSelect(
        message = "select claw multimodal model failed",
        scene = "agent_multimodal_model",
    ),
    AvatarUpdate(
        message = "updateClawInfo error",
        scene = "agent_profile",
    ),
    /**
     * Six entries from here down to MainSessionResolve share the agent_create scene across
     * template, local runtime and session steps.
     */
    TemplateListLoad(
        message = "[AgentSupplyFlow] loadTemplates failed",
        scene = "agent_create",
    ),
    TemplateNameRefresh(
        message = "[AgentSupplyFlow] refreshTemplateName failed",
        scene = "agent_create",
    ),
    LocalRuntimeNameRefresh(
        message = "[LocalAgentConnect] refreshRuntimeName failed",
        scene = "agent_create",
    ),
    LocalRuntimeNameValidation(
        message = "[LocalAgentConnect] validateRuntimeName failed",
        scene = "agent_create",
    ),
    CloudEnvironmentInitialize(
        message = "[AgentSupplyFlow] initialize cloud execution environment failed",
        scene = "agent_create",
    ),
    MainSessionResolve(
        message = "[AgentSupplyFlow] navigateToSession failed",
        scene = "agent_create",
    ),
    DesktopDownloadUrlCopy(
        message = "复制桌面端下载地址失败",
        scene = "execution_environment",
    ),
}
