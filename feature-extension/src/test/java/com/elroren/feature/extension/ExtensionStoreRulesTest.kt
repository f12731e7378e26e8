package com.elroren.feature.extension

import com.elroren.domain.extension.ExtensionAgent
import com.elroren.domain.extension.ExtensionConnectionAuthMode
import com.elroren.domain.extension.ExtensionConnector
import com.elroren.domain.extension.ExtensionMarketplaceStatus
import com.elroren.domain.extension.ExtensionScope
import com.elroren.domain.extension.ExtensionSummary
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class ExtensionStoreRulesTest {
    private val item = ExtensionSummary(id = "p1", name = "Plugin", description = "")

    @Test
    fun primaryActionFollowsBranchOrder() {
        val unlistedMcp = item.copy(marketplaceStatus = ExtensionMarketplaceStatus.Unlisted)
        assertEquals(ExtensionPrimaryActionKind.Unlisted, unlistedMcp.primaryAction(ExtensionCapability.Mcp, targetAgentBound = true).kind)
        assertEquals(ExtensionPrimaryActionKind.Use, item.primaryAction(ExtensionCapability.Plugin, targetAgentBound = true).kind)
        assertEquals(ExtensionPrimaryActionKind.Remove, item.copy(installed = true).primaryAction(ExtensionCapability.Plugin).kind)
        assertEquals("添加·3", item.copy(agentCount = 3).primaryAction(ExtensionCapability.Plugin).label)
        // A cloud phone in a personal space shows Add but cannot use it.
        val cloudPhone = item.copy(isCloudPhone = true, installed = true)
        assertEquals(ExtensionPrimaryActionKind.Add, cloudPhone.primaryAction(ExtensionCapability.Plugin, true, isPersonalSpace = true).kind)
        assertFalse(cloudPhone.primaryActionEnabled(ExtensionCapability.Plugin, isPersonalSpace = true))
    }

    @Test
    fun authorizedMcpNeedsAConnectableConnector() {
        val mcp = item.copy(authorizationRequired = true)
        assertFalse(mcp.primaryActionEnabled(ExtensionCapability.Mcp))
        val oauth = ExtensionConnector(id = "c", name = "c", description = "", authMode = ExtensionConnectionAuthMode.OAuth, connectable = true)
        assertTrue(mcp.copy(connectors = listOf(oauth)).primaryActionEnabled(ExtensionCapability.Mcp))
        assertFalse(mcp.copy(connectors = listOf(oauth.copy(connectable = false))).primaryActionEnabled(ExtensionCapability.Mcp))
    }

    @Test
    fun mineDetailRouteFollowsProviderAndCloudPhoneLastBindingCountsEverySource() {
        val plugin = ExtensionCapability.Plugin
        assertEquals(ExtensionScope.Market, extensionCardDetailRouteScope(plugin, ExtensionScope.Mine, item.copy(provider = " Public ")))
        assertEquals(ExtensionScope.Team, extensionCardDetailRouteScope(plugin, ExtensionScope.Mine, item.copy(provider = "enterprise")))
        assertNull(extensionCardDetailRouteScope(plugin, ExtensionScope.Mine, item.copy(provider = "other")))
        assertEquals(ExtensionScope.Team, extensionCardDetailRouteScope(plugin, ExtensionScope.Team, item))

        val agent = ExtensionAgent(id = "a", name = "A", bound = true)
        val cloudPhone = item.copy(isCloudPhone = true, agentCount = 1)
        assertTrue(isLastCloudPhoneMineAgentBinding(plugin, cloudPhone, listOf(agent), agent))
        assertFalse(isLastCloudPhoneMineAgentBinding(plugin, cloudPhone.copy(agentCount = 2), listOf(agent), agent))
        assertFalse(isLastCloudPhoneMineAgentBinding(plugin, cloudPhone, listOf(agent.copy(bound = false)), agent.copy(bound = false)))
    }
}
