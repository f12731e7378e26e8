/*
 * Tests that a pending bridge upgrade read before a chat opens makes the chat open the upgrade
 * panel exactly once. Two agents are checked before opening, one needing a self upgrade and one up
 * to date. Then the route marker helper is asked for each of them. Finally a fresh view model
 * shows that the first agent's marker was used up.
 */
package com.elroren.feature.agent

import com.elroren.domain.device.AgentBridgeUpgradeState
import com.elroren.domain.device.AgentProfile
import com.elroren.domain.device.AgentProfileDeployType
import com.elroren.domain.device.AgentProfileStatus
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class AgentBridgeUpgradeRulesTest {
    /**
     * Builds operations whose refresh always returns the given state. Guide loading throws, so any
     * attempt to load a guide fails the test.
     */
    private fun operations(state: AgentBridgeUpgradeState) = AgentBridgeUpgradeOperations(
        loadGuide = { error("no guide") },
        startUpgrade = { Result.success(Unit) },
        refreshState = { Result.success(state) },
    )

    private fun profile(id: String) = AgentProfile(
        id, "本地", "", "", "", AgentProfileStatus.entries.first(), AgentProfileDeployType.Local, "", "", "", "", "",
        null, null, null, null, supportsPermissionMode = false, isDeleted = false,
    )

    @Test
    fun chatOpensUpgradePanelOnceAfterAPendingUpgradeWasReadBeforeOpening() = runBlocking {
        val ops = operations(AgentBridgeUpgradeState.UpgradeSelf)
        // This pre-open read for a1 returns UpgradeSelf, which is the only thing that leaves a
        // marker for the route helper to find later.
        AgentBridgeUpgradeBeforeOpenChat(profile("a1"), ops, NoopAgentBridgeUpgradeDiagnosticReporter).currentState()
        // a2 is read as UpToDate, so it must leave nothing behind even though the later call
        // passes UpgradeSelf for it.
        AgentBridgeUpgradeBeforeOpenChat(profile("a2"), operations(AgentBridgeUpgradeState.UpToDate), NoopAgentBridgeUpgradeDiagnosticReporter).currentState()

        val model = AgentBridgeUpgradeViewModel()
        openAgentBridgeUpgradePanelFromRouteMarker("a1", "本地", AgentBridgeUpgradeState.UpgradeSelf, model, ops)
        assertEquals(AgentBridgeUpgradePanel.Self, model.state("a1").value.panel)
        // An up-to-date bridge records no marker, and a marker opens the panel only once.
        openAgentBridgeUpgradePanelFromRouteMarker("a2", "本地", AgentBridgeUpgradeState.UpgradeSelf, model, ops)
        assertNull(model.state("a2").value.panel)
        // A new view model holds no panel state from the first. A null panel here can only mean
        // the a1 marker was consumed by the first open.
        val next = AgentBridgeUpgradeViewModel()
        openAgentBridgeUpgradePanelFromRouteMarker("a1", "本地", AgentBridgeUpgradeState.UpgradeSelf, next, ops)
        assertNull(next.state("a1").value.panel)
    }
}
