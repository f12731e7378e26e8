/*
 * Checks ExtensionStore's install, removal and detail-loading flows against a fake repository. It
 * then checks the pure rules for the primary action and whether it is enabled. It also covers the
 * detail route scope chosen from the Mine tab and the last cloud phone binding. The fake keeps
 * items by id and records each setInstalled call as kind:id:installed. It can also hold
 * getExtension on a CompletableDeferred so the detail stays loading. Store tests open p1's detail
 * through openedPlugin before dispatching, then read results from state, the recorded calls and
 * the collected effects.
 */
package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionKind
import com.elroren.domain.extension.ExtensionPage
import com.elroren.domain.extension.ExtensionRepository
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import com.elroren.ui.architecture.diagnostics.NoOpTransitionObserver
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.advanceUntilIdle
import kotlinx.coroutines.test.runTest
import org.junit.Test

class ExtensionStoreRulesTest {
    /**
     * The base summary; each rule test copies it and changes only the fields under test.
     */
    private val item = ExtensionSummary(id = "p1", name = "Plugin", description = "")

    private class Plugins(vararg items: ExtensionSummary) : ExtensionRepository {
        // Keyed by id so setInstalled can replace one entry; the map keeps insertion order, which
        // is the order listExtensions returns.
        val items = items.associateBy { it.id }.toMutableMap()
        val calls = mutableListOf<String>()
        // While this is set and not completed, getExtension suspends on it, keeping the store's
        // detail load in progress.
        var detailHeld: CompletableDeferred<Unit>? = null
        override suspend fun listExtensions(kind: ExtensionKind, scope: ExtensionScope, query: String, page: Int, size: Int, currentAgentId: String?) =
            Result.success(ExtensionPage(items.values.toList(), items.size, hasMore = false))
        override suspend fun getExtension(kind: ExtensionKind, id: String, scope: ExtensionScope, currentAgentId: String?): Result<ExtensionSummary> {
            detailHeld?.await()
            return Result.success(items.getValue(id))
        }
        override suspend fun setInstalled(kind: ExtensionKind, id: String, installed: Boolean): Result<Unit> {
            // The kind is written through its string form, giving entries such as Plugin:p1:true.
            calls += "$kind:$id:$installed"
            items[id] = items.getValue(id).copy(installed = installed)
            return Result.success(Unit)
        }
        override suspend fun listAgents(kind: ExtensionKind, id: String) = Result.success(emptyList<ExtensionAgent>())
        override suspend fun setAgentBinding(kind: ExtensionKind, id: String, agentId: String, bound: Boolean) = error("unasked")
    }

    /**
     * Waits for the first list load, then opens p1 and waits again, so selectedItem is set unless
     * detailHeld keeps the load pending.
     */
    private fun TestScope.openedPlugin(plugins: Plugins, effects: MutableList<ExtensionStoreEffect>): ExtensionStore {
        val store = ExtensionStore(this, plugins, null, NoOpTransitionObserver, { 0L })
        backgroundScope.launch(UnconfinedTestDispatcher(testScheduler)) { store.effects.toList(effects) }
        advanceUntilIdle()
        // Passes the stored p1, so the installed flag a test starts with is the one the detail
        // opens with.
        store.dispatch(ExtensionStoreIntent.OpenItem(plugins.items.getValue("p1")))
        advanceUntilIdle()
        return store
    }

    @Test
    fun addingAPluginFromItsDetailInstallsItAndTheDetailShowsItAdded() = runTest {
        val plugins = Plugins(item)
        val effects = mutableListOf<ExtensionStoreEffect>()
        val store = openedPlugin(plugins, effects)
        store.dispatch(ExtensionStoreIntent.RequestInstalledChange(true))
        advanceUntilIdle()
        // Exactly one call: adding went straight to setInstalled with no confirmation step.
        assertEquals(listOf("Plugin:p1:true"), plugins.calls)
        val added = effects.filterIsInstance<ExtensionStoreEffect.InstallSucceeded>().single()
        assertEquals("添加成功", added.message)
        assertTrue(added.item.installed)
        // The open detail is updated as well, not only the item inside the effect.
        assertTrue(store.state.value.selectedItem!!.installed)
        store.close()
    }

    @Test
    fun removingAnAddedPluginAsksFirstThenUninstallsIt() = runTest {
        val plugins = Plugins(item.copy(installed = true))
        val effects = mutableListOf<ExtensionStoreEffect>()
        val store = openedPlugin(plugins, effects)
        store.dispatch(ExtensionStoreIntent.RequestInstalledChange(false))
        advanceUntilIdle()
        // A removal request only stages the item for confirmation.
        assertEquals("p1", store.state.value.removalItem?.id)
        assertTrue("nothing is removed before the confirmation", plugins.calls.isEmpty())
        // Confirming performs the uninstall and clears the staged removal item.
        store.dispatch(ExtensionStoreIntent.ConfirmRemoval)
        advanceUntilIdle()
        assertEquals(listOf("Plugin:p1:false"), plugins.calls)
        assertTrue(effects.contains(ExtensionStoreEffect.Feedback(false, "移除成功")))
        assertNull(store.state.value.removalItem)
        assertFalse(store.state.value.selectedItem!!.installed)
        store.close()
    }

    @Test
    fun aConnectionFinishedWhileTheDetailLoadsEndsTheDetailSpinner() = runTest {
        val plugins = Plugins(item)
        // Holding the detail keeps getExtension suspended, so the store is still loading when the
        // connection result arrives.
        plugins.detailHeld = CompletableDeferred()
        val store = openedPlugin(plugins, mutableListOf())
        assertTrue(store.state.value.detailLoading)
        store.dispatch(ExtensionStoreIntent.ConnectionCompleted(item, bindAfterConnection = false))
        advanceUntilIdle()
        // The connection result ends the loading state even though the held detail request never
        // returns.
        assertFalse(store.state.value.detailLoading)
        assertTrue(store.state.value.selectedItem!!.connected)
        store.close()
    }

    @Test
    fun primaryActionFollowsBranchOrder() {
        val unlistedMcp = item.copy(marketplaceStatus = ExtensionMarketplaceStatus.Unlisted)
        // Unlisted wins even over a bound target agent.
        assertEquals(ExtensionPrimaryActionKind.Unlisted, unlistedMcp.primaryAction(ExtensionCapability.Mcp, targetAgentBound = true).kind)
        // An uninstalled plugin with a bound target agent gives Use.
        assertEquals(ExtensionPrimaryActionKind.Use, item.primaryAction(ExtensionCapability.Plugin, targetAgentBound = true).kind)
        // Installed with no target agent gives Remove.
        assertEquals(ExtensionPrimaryActionKind.Remove, item.copy(installed = true).primaryAction(ExtensionCapability.Plugin).kind)
        // A nonzero agent count is appended to the Add label after a middle dot, here 3.
        assertEquals("添加·3", item.copy(agentCount = 3).primaryAction(ExtensionCapability.Plugin).label)
        // A cloud phone in a personal space shows Add but cannot use it.
        val cloudPhone = item.copy(isCloudPhone = true, installed = true)
        // Installed and bound, a cloud phone in a personal space still gets Add; the next check
        // shows that action disabled.
        assertEquals(ExtensionPrimaryActionKind.Add, cloudPhone.primaryAction(ExtensionCapability.Plugin, true, isPersonalSpace = true).kind)
        assertFalse(cloudPhone.primaryActionEnabled(ExtensionCapability.Plugin, isPersonalSpace = true))
    }

    @Test
    fun authorizedMcpNeedsAConnectableConnector() {
        // Authorization is required and there are no connectors, so the action stays disabled.
        val mcp = item.copy(authorizationRequired = true)
        assertFalse(mcp.primaryActionEnabled(ExtensionCapability.Mcp))
        val oauth = ExtensionConnector(id = "c", name = "c", description = "", authMode = ExtensionConnectionAuthMode.OAuth, connectable = true)
        // One connectable OAuth connector is enough to enable it, and the next line shows a
        // non-connectable one is not.
        assertTrue(mcp.copy(connectors = listOf(oauth)).primaryActionEnabled(ExtensionCapability.Mcp))
        assertFalse(mcp.copy(connectors = listOf(oauth.copy(connectable = false))).primaryActionEnabled(ExtensionCapability.Mcp))
    }

    @Test
    fun mineDetailRouteFollowsProviderAndCloudPhoneLastBindingCountsEverySource() {
        val plugin = ExtensionCapability.Plugin
        // The provider is trimmed and matched ignoring case, so " Public " routes to Market.
        assertEquals(ExtensionScope.Market, extensionCardDetailRouteScope(plugin, ExtensionScope.Mine, item.copy(provider = " Public ")))
        assertEquals(ExtensionScope.Team, extensionCardDetailRouteScope(plugin, ExtensionScope.Mine, item.copy(provider = "enterprise")))
        // An unrecognised provider gives no route scope.
        assertNull(extensionCardDetailRouteScope(plugin, ExtensionScope.Mine, item.copy(provider = "other")))
        // Off the Mine tab, Team stays Team whatever the provider.
        assertEquals(ExtensionScope.Team, extensionCardDetailRouteScope(plugin, ExtensionScope.Team, item))

        val agent = ExtensionAgent(id = "a", name = "A", bound = true)
        val cloudPhone = item.copy(isCloudPhone = true, agentCount = 1)
        // One counted agent, and that agent is bound, so this is the last binding.
        assertTrue(isLastCloudPhoneMineAgentBinding(plugin, cloudPhone, listOf(agent), agent))
        // A count of 2 means another binding remains, so this is not the last.
        assertFalse(isLastCloudPhoneMineAgentBinding(plugin, cloudPhone.copy(agentCount = 2), listOf(agent), agent))
        // An unbound agent is not treated as the last binding.
        assertFalse(isLastCloudPhoneMineAgentBinding(plugin, cloudPhone, listOf(agent.copy(bound = false)), agent.copy(bound = false)))
    }
}
