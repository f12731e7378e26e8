/*
 * Checks how the service manager picks an implementation when several sources offer one. Plug-in
 * providers replace an earlier implementation only with a strictly higher priority. A plug-in
 * instance is created once and reused. A service registered directly takes precedence over the
 * plug-ins added here, including one with priority 99999.
 */
package com.bytedance.bdp.bdpbase.manager

import com.bytedance.bdp.bdpbase.core.IBdpApp
import com.bytedance.bdp.bdpbase.service.BdpServiceImplInfo
import com.bytedance.bdp.bdpbase.service.BdpServiceInfo
import com.bytedance.bdp.bdpbase.service.IBdpService
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * GreetingService is the service key used below. The two classes after it are the implementations
 * the plug-in providers offer.
 */
interface GreetingService : IBdpService

class PluginGreeting : GreetingService

class OtherPluginGreeting : GreetingService

@RunWith(RobolectricTestRunner::class)
class BdpServiceManagerTest {
    /**
     * Each provider maps only GreetingService's class name to one implementation with the given
     * priority, and its other lists are empty.
     */
    private fun provider(impl: Class<*>, priority: Int) = object : IBdpRuntimeProvider {
        override fun getBdpApps(): List<Class<out IBdpApp>> = emptyList()
        override fun getServiceClassMap(): Map<String, BdpServiceImplInfo> =
            mapOf(GreetingService::class.java.name to BdpServiceImplInfo(impl, priority))
        override fun getServiceList(): List<BdpServiceInfo> = emptyList()
        override fun getPluginRuntimeProvider(): Map<String, String> = emptyMap()
    }

    @Test
    fun aPluginServiceReplacesAnotherOnlyWithAHigherPriorityAndARegisteredOneWins() {
        val manager = BdpServiceManager()
        // Before any provider or registration, the service lookup gives null.
        assertNull(manager.getService(GreetingService::class.java))

        // A plug-in's implementation is created once and then handed out again.
        manager.addPluginBdpRuntimeProvider(provider(PluginGreeting::class.java, 5))
        val first = manager.getService(GreetingService::class.java)
        assertTrue(first is PluginGreeting)
        assertSame(first, manager.getService(GreetingService::class.java))
        // Not higher: kept; higher: replaced.
        manager.addPluginBdpRuntimeProvider(provider(OtherPluginGreeting::class.java, 5))
        assertTrue(manager.getService(GreetingService::class.java) is PluginGreeting)
        // Priority 6 is higher, so the other implementation replaces it.
        manager.addPluginBdpRuntimeProvider(provider(OtherPluginGreeting::class.java, 6))
        assertTrue(manager.getService(GreetingService::class.java) is OtherPluginGreeting)

        // A service registered at run time takes its instance as is, above any plug-in below 99999.
        val registered = PluginGreeting()
        manager.registerService(GreetingService::class.java, registered)
        manager.addPluginBdpRuntimeProvider(provider(OtherPluginGreeting::class.java, 99999))
        // The registered instance is returned as is, even after a plug-in with priority 99999 is
        // added.
        assertSame(registered, manager.getService(GreetingService::class.java))
        // After these provider merges, the snapshot reports that merging has finished.
        assertTrue(manager.bdpSnapshot.isMergeFinish)
    }
}
