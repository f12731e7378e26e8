/*
 * Wraps another panel registry provider and appends panels built from a local development plugin
 * package. refresh asks the delegate, then loads the package and caches the result under a mutex.
 * loadCached reuses that cached package without reloading, so it adds nothing until a refresh has
 * loaded one.
 */
package com.elroren.launcher

import com.elroren.data.plugin.runtime.CozePluginDevelopmentPackageLoader
import com.elroren.domain.plugin.runtime.PluginRuntimePackage
import com.elroren.feature.chat.ChatHeaderPanelEntry
import java.util.concurrent.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

internal class LocalDevelopmentAgentPanelRegistryProvider(
    private val delegate: AgentPanelRegistryProvider,
    private val loader: CozePluginDevelopmentPackageLoader,
) : AgentPanelRegistryProvider {
    private val mutex = Mutex()
    private var cachedPackage: PluginRuntimePackage? = null

    override suspend fun loadCached(
        context: AgentPanelRegistryContext,
    ): List<ChatHeaderPanelEntry> {
        // A null cached result from the delegate is treated as an empty list.
        val delegateEntries = delegate.loadCached(context).orEmpty()
        val developmentPackage = mutex.withLock { cachedPackage }
        return delegateEntries + listOfNotNull(developmentPackage).toRuntimePanelEntries()
    }

    override suspend fun refresh(
        context: AgentPanelRegistryContext,
    ): List<ChatHeaderPanelEntry> {
        val delegateEntries = delegate.refresh(context)
        // Any non-cancellation load failure becomes null, so the delegate's entries are still
        // returned. Cancellation is rethrown so coroutine cancellation still propagates.
        val developmentPackage = try {
            loader.load()
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            null
        }
        // A failed load replaces any earlier cached package with null.
        mutex.withLock {
            cachedPackage = developmentPackage
        }
        return delegateEntries + listOfNotNull(developmentPackage).toRuntimePanelEntries()
    }
}
