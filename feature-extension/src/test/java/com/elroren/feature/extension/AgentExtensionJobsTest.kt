/*
 * Drives AgentExtensionStore for agent a1 against an in-memory fake and checks two things: the
 * list shown after adding a plugin from the add panel, and after switching one off. The fake keeps
 * one map from bound plugin id to its enabled switch. Binding adds an entry, unbinding removes it,
 * and the agent's list is the market filtered by that map. Each test builds the store and collects
 * its effects on the background scope. It then dispatches and settles each step with
 * advanceUntilIdle, and checks the name/enabled pairs plus the feedback effect.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AgentExtensionJobsTest {
    /** The market's plugins and which of them agent a1 has, with their enabled switch. */
    private class AgentPlugins(private val market: List<ExtensionSummary>, vararg bound: String) : ExtensionRepository {
        /**
         * Every id in bound starts bound and enabled; this map is the only state the fake changes.
         */
        val enabled = bound.associateWith { true }.toMutableMap()
        override suspend fun listExtensions(kind: ExtensionKind, scope: ExtensionScope, query: String, page: Int, size: Int, currentAgentId: String?) =
            Result.success(ExtensionPage(market, market.size, hasMore = false))
        /**
         * Items come back in market order, not binding order, each marked installed and carrying
         * its stored switch.
         */
        override suspend fun listAgentExtensions(kind: ExtensionKind, agentId: String) =
            Result.success(market.filter { it.id in enabled }.map { it.copy(installed = true, enabled = enabled.getValue(it.id)) })
        /**
         * require makes a call for any agent other than a1 throw, so the test fails if the store
         * targets the wrong agent.
         */
        override suspend fun setAgentExtension(kind: ExtensionKind, id: String, agentId: String, bound: Boolean) =
            Result.success(Unit).also { require(agentId == "a1"); if (bound) enabled[id] = true else enabled -= id }
        override suspend fun setAgentExtensionEnabled(kind: ExtensionKind, id: String, agentId: String, enabled: Boolean) =
            Result.success(Unit).also { require(agentId == "a1"); this.enabled[id] = enabled }
        /**
         * These members are not expected in these flows, so any call to them throws and fails the
         * test.
         */
        override suspend fun getExtension(kind: ExtensionKind, id: String, scope: ExtensionScope, currentAgentId: String?) = error("unasked")
        override suspend fun setInstalled(kind: ExtensionKind, id: String, installed: Boolean) = error("unasked")
        override suspend fun listAgents(kind: ExtensionKind, id: String) = error("unasked")
        override suspend fun setAgentBinding(kind: ExtensionKind, id: String, agentId: String, bound: Boolean) = error("unasked")
    }

    private val search = ExtensionSummary(id = "p1", name = "Search", description = "")
    private val weather = ExtensionSummary(id = "p2", name = "Weather", description = "")

    private fun TestScope.agentPluginsOf(plugins: AgentPlugins, effects: MutableList<AgentExtensionEffect>): AgentExtensionStore {
        // The store gets no action execution, and the account generation is fixed at 0, so only
        // the fake's answers shape the state.
        val store = AgentExtensionStore(this, plugins, ExtensionKind.Plugin, "a1", actionExecution = null, transitionObserver = NoOpTransitionObserver, accountGenerationProvider = { 0L })
        // The unconfined dispatcher starts collecting at once, so effects from the first load are
        // caught; backgroundScope cancels the collector when the test ends.
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        // Lets the first agent list load finish, so shown() finds Loaded content.
        advanceUntilIdle()
        return store
    }

    /**
     * The cast throws if the content is not Loaded, which makes a still-loading or failed list
     * fail the test.
     */
    private fun AgentExtensionStore.shown() = (state.value.content as AgentExtensionContent.Loaded).items.map { it.name to it.enabled }

    @Test
    fun addingAPluginFromTheAddPanelBindsItToTheAgentAndListsIt() = runTest {
        val plugins = AgentPlugins(listOf(search, weather), "p1")
        val effects = mutableListOf<AgentExtensionEffect>()
        val store = agentPluginsOf(plugins, effects)
        // Only p1 is bound at the start, so only Search is listed.
        assertEquals(listOf("Search" to true), store.shown())

        store.dispatch(AgentExtensionIntent.OpenAddPanel)
        advanceUntilIdle()
        store.dispatch(AgentExtensionIntent.Add(weather))
        advanceUntilIdle()
        // Weather follows Search because the fake lists in market order.
        assertEquals(listOf("Search" to true, "Weather" to true), store.shown())
        assertTrue(effects.contains(AgentExtensionEffect.Feedback(false, "已添加")))
        store.close()
    }

    @Test
    fun switchingOffAnAgentsPluginDisablesItAndTheListShowsItOff() = runTest {
        // Both plugins start bound and enabled.
        val plugins = AgentPlugins(listOf(search, weather), "p1", "p2")
        val effects = mutableListOf<AgentExtensionEffect>()
        val store = agentPluginsOf(plugins, effects)

        store.dispatch(AgentExtensionIntent.SetEnabled(weather, enabled = false))
        advanceUntilIdle()
        // Weather stays listed with its switch off; disabling does not unbind it.
        assertEquals(listOf("Search" to true, "Weather" to false), store.shown())
        assertTrue(effects.contains(AgentExtensionEffect.Feedback(false, "已停用")))
        store.close()
    }
}
