/*
 * Bundles one plugin package's identity, selector, source and origin, trust policy, resource
 * state, optional draft preview, display data and parsed content into one runtime record.
 */
package com.elroren.domain.plugin.runtime

data class PluginRuntimePackage(
    val identity: PluginPackageIdentity,
    val selector: PluginPackageSelector,
    val source: PluginRuntimePackageSource,
    val sourceType: PluginRuntimeSourceType,
    val originType: PluginRuntimeOriginType,
    /** 信任视图，可由 [originType] 通过 toTrustPolicy 得到。 */
    val trustPolicy: PluginTrustPolicy,
    val resourceState: PluginResourceState,
    val draftPreview: PluginDraftPreview?,
    val presentation: PluginRuntimePackagePresentation,
    val content: PluginRuntimePackageContent,
)
