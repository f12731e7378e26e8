/*
 * Maps plugin origins to trust policies and resolves a requested plugin and panel to a runnable
 * sandbox panel, matching the plugin by ID first, then by manifest name or deployment alias, and
 * failing with a typed exception.
 */
package com.elroren.domain.plugin.runtime

/**
 * 部署插件的清单名及其别名；这些写法被视为同一个内置插件。
 */
private const val DeploymentPluginManifestName = "coze-deploy"
private val DeploymentPluginManifestAliases = setOf(
    "builtin:deployment-ops",
    "coze-deploy-plugin",
    "plg-builtin-deploy",
)

/** 将插件来源类型映射为渲染/鉴权策略。 */
fun PluginRuntimeOriginType.toTrustPolicy(): PluginTrustPolicy = when (this) {
    // Built-in and first-party plugins get host same-origin frames and the built-in token
    // credential; third-party and unknown origins get opaque frames and anonymous requests.
    PluginRuntimeOriginType.BUILTIN,
    PluginRuntimeOriginType.FIRST_PARTY -> PluginTrustPolicy(
        trustLevel = PluginTrustLevel.TRUSTED,
        frameOriginPolicy = PluginFrameOriginPolicy.HOST_SAME_ORIGIN,
        requestCredentialPolicy = PluginRequestCredentialPolicy.BUILTIN_X_TT_TOKEN,
    )

    PluginRuntimeOriginType.THIRD_PARTY,
    PluginRuntimeOriginType.UNKNOWN -> PluginTrustPolicy(
        trustLevel = PluginTrustLevel.THIRD_PARTY,
        frameOriginPolicy = PluginFrameOriginPolicy.OPAQUE,
        requestCredentialPolicy = PluginRequestCredentialPolicy.ANONYMOUS,
    )
}

/** 按插件 ID 与面板 ID 解析出可在沙箱中运行的面板。 */
fun List<PluginRuntimePackage>.resolvePluginRuntimePanel(pluginId: String, panelId: String): PluginRuntimePanelSelection {
    val requestedPluginId = pluginId.trim()
    val requestedPanelId = panelId.trim()
    // The manifest fallback uses singleOrNull, so two matching packages yield PLUGIN_NOT_INSTALLED
    // instead of an arbitrary pick; e.g. requesting "coze-deploy-plugin" matches a package whose
    // manifest name is "plg-builtin-deploy".
    val runtimePackage = firstOrNull { it.identity.pluginId == requestedPluginId }
        ?: singleOrNull { it.content.manifestName == requestedPluginId || it.content.manifestName.isDeploymentPluginManifestAliasOf(requestedPluginId) }
        ?: throw PluginRuntimePanelResolutionException(PluginRuntimePanelResolutionFailure.PLUGIN_NOT_INSTALLED)

    // Duplicate panel IDs also fail here with PANEL_NOT_FOUND, as singleOrNull returns null.
    val panel = runtimePackage.content.panels.singleOrNull { it.id == requestedPanelId }
        ?: throw PluginRuntimePanelResolutionException(PluginRuntimePanelResolutionFailure.PANEL_NOT_FOUND)

    if (panel.runtime != PluginPanelRuntime.SANDBOX || panel.resource == null) {
        throw PluginRuntimePanelResolutionException(PluginRuntimePanelResolutionFailure.PANEL_NOT_RUNNABLE)
    }

    return PluginRuntimePanelSelection(runtimePackage, panel)
}

/**
 * True only when both strings belong to the deployment name set, so any two spellings match each
 * other.
 */
private fun String.isDeploymentPluginManifestAliasOf(pluginId: String): Boolean =
    (this == DeploymentPluginManifestName || this in DeploymentPluginManifestAliases) &&
        (pluginId == DeploymentPluginManifestName || pluginId in DeploymentPluginManifestAliases)
