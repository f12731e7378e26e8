/*
 * Wraps another AgentPluginRepository and forwards every call to it unchanged, adding error
 * reporting only on the two refresh paths. refresh and refreshProject run the delegate call inside
 * refreshWithDiagnostic, which sends any non-cancellation failure to the reporter, tagged with a
 * scope type and API label, before rethrowing it. Cached loads, binding lookups, installs and
 * resource preparation pass straight through with no reporting, so their failures reach callers
 * unlogged here. The wrapper holds no state of its own.
 */
package com.elroren.launcher

import com.elroren.domain.plugin.AgentPlugin
import com.elroren.domain.plugin.AgentPluginRepository
import com.elroren.domain.plugin.AgentPluginResourcePackage
import com.elroren.domain.plugin.AgentPluginResourceScope
import com.elroren.domain.plugin.AgentPluginRuntimePackage
import com.elroren.domain.plugin.AgentPluginScope
import com.elroren.domain.plugin.ProjectPluginScope
import com.elroren.runtime.stability.CozeSlardarReporter
import java.util.concurrent.CancellationException

internal class DiagnosticAgentPluginRepository(
    private val delegate: AgentPluginRepository,
    private val reporter: CozeSlardarReporter,
) : AgentPluginRepository {
    override suspend fun loadCached(scope: AgentPluginScope): List<AgentPlugin> =
        delegate.loadCached(scope)

    override suspend fun refresh(scope: AgentPluginScope): List<AgentPlugin> =
        refreshWithDiagnostic(scopeType = "agent", api = "ListAgentPlugins") {
            delegate.refresh(scope)
        }


    override suspend fun loadProjectCached(scope: ProjectPluginScope): List<AgentPlugin> =
        delegate.loadProjectCached(scope)

    override suspend fun refreshProject(scope: ProjectPluginScope): List<AgentPlugin> =
        refreshWithDiagnostic(scopeType = "project", api = "ListProjectPlugins") {
            delegate.refreshProject(scope)
        }

    override suspend fun resolvePluginIdByManifestName(manifestName: String): String? =
        delegate.resolvePluginIdByManifestName(manifestName)

    override suspend fun getAgentPluginBindings(
        pluginId: String,
        agentIds: List<String>,
    ): Map<String, Boolean> = delegate.getAgentPluginBindings(pluginId, agentIds)

    override suspend fun installAndConfirm(
        agentId: String,
        pluginId: String,
    ) {
        delegate.installAndConfirm(agentId, pluginId)
    }

    override suspend fun loadResources(scope: AgentPluginResourceScope): AgentPluginResourcePackage? =
        delegate.loadResources(scope)

    override suspend fun prepareRuntimePackage(
        plugin: AgentPlugin,
        resourceScope: AgentPluginResourceScope,
    ): AgentPluginRuntimePackage? = delegate.prepareRuntimePackage(plugin, resourceScope)

    /** Reports any failure except cancellation, then rethrows it. */
    private suspend fun refreshWithDiagnostic(
        scopeType: String,
        api: String,
        block: suspend () -> List<AgentPlugin>,
    ): List<AgentPlugin> =
        try {
            block()
        } catch (cause: CancellationException) {
            throw cause
        } catch (cause: Throwable) {
            reporter.error(
                message = AGENT_PLUGIN_REFRESH_FAILURE,
                error = cause,
                categories = mapOf(
                    "scope_type" to scopeType,
                    "api" to api,
                ),
            )
            // Rethrown unchanged so callers still see the original failure; reporting never turns
            // it into a result such as an empty list.
            throw cause
        }

    private companion object {
        const val AGENT_PLUGIN_REFRESH_FAILURE = "agent_plugin_refresh_failure"
    }
}
