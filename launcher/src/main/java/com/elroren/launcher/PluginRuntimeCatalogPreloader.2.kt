package com.elroren.launcher

import com.elroren.domain.plugin.runtime.PluginResourceState
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.runtime.plugin.PluginResourceDescriptor
import com.elroren.runtime.plugin.PluginResourcePersistence
import com.elroren.runtime.plugin.pluginResourceCacheKey

/**
 * Only RELEASE packages count. Resources whose bundle URL is null or blank after trimming are
 * dropped. On a repeated cache key, the first descriptor in package-then-resource order is kept.
 */
fun List<PluginRuntimePackage>.toReleasePreloadDescriptors(): List<PluginResourceDescriptor> {
    return asSequence()
        .filter { it.resourceState == PluginResourceState.RELEASE }
        .flatMap { pluginPackage ->
            pluginPackage.content.resources.values.asSequence().mapNotNull { resource ->
                // Resources without a non-blank bundle URL are skipped
                val bundleUrl = resource.bundleUrl?.trim().orEmpty().ifEmpty { return@mapNotNull null }
                // The cache key is built from the same plugin id, revision, surface and trimmed
                // bundle URL that the descriptor stores.
                PluginResourceDescriptor(
                    pluginId = pluginPackage.identity.pluginId,
                    revision = pluginPackage.identity.revision,
                    cacheKey = pluginResourceCacheKey(
                        pluginId = pluginPackage.identity.pluginId,
                        revision = pluginPackage.identity.revision,
                        surface = resource.assetRootUrl,
                        bundleUrl = bundleUrl
                    ),
                    surface = resource.assetRootUrl,
                    bundleUrl = bundleUrl,
                    persistence = PluginResourcePersistence.PERSISTENT_RELEASE
                )
            }
        }
        .distinctBy { it.cacheKey }
        .toList()
}

/**
 * A non-critical background task that runs after the account stage, with a 30 000 ms timeout.
 */
fun createPluginRuntimeCatalogLaunchTask(preloader: PluginRuntimeCatalogPreloader): LaunchTask {
    return LaunchTask(
        name = "plugin-catalog",
        stage = LaunchStage.AFTER_ACCOUNT,
        dispatcher = LaunchTaskDispatcher.BACKGROUND,
        timeoutMs = 30_000L,
        critical = false,
        idempotency = LaunchTaskIdempotency.ALWAYS,
        script = { preloader.preload() }
    )
}

internal fun PluginRuntimeCatalogStatus.diagnosticName(): String {
    // Gives the lowercase enum name, e.g. READY becomes "ready".
    return name.lowercase()
}
