/*
 * Tests the JSON-RPC dispatcher and the capability policy. dispatch builds a dispatcher with one
 * echo handler, feeds it raw request strings, waits until there is one reply per request, and
 * parses each reply. The capability test starts from a policy that allows everything, so any
 * denial comes from restrictedFor narrowing it by trust level and surface type.
 */
package com.elroren.plugin.runtime

import com.elroren.domain.plugin.runtime.PluginTrustLevel
import com.elroren.plugin.runtime.capability.PluginCapability
import com.elroren.plugin.runtime.capability.PluginCapabilityPolicy
import com.elroren.plugin.runtime.capability.restrictedFor
import com.elroren.plugin.runtime.contract.PluginSurfaceType
import com.elroren.plugin.runtime.rpc.PluginJsonRpcDispatcher
import com.elroren.plugin.runtime.rpc.PluginJsonRpcHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The Plugin App JSON-RPC dispatch and capability rules that the runtime's sessions rest on. Run in Robolectric's
 * sandbox, as the coroutine machinery reads android.os.Build once android-all is on the class path.
 */
@RunWith(RobolectricTestRunner::class)
class PluginJsonRpcRulesTest {

    /**
     * runBlocking lets withTimeout and delay suspend on the test thread.
     */
    private fun dispatch(vararg messages: String): List<JsonObject> = runBlocking {
        // With SupervisorJob, one failing handler does not cancel the others. Dispatchers.Default
        // can also answer out of order.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)
        // send runs on Default's threads while the test thread reads the size, so the list must be
        // thread-safe.
        val sent = CopyOnWriteArrayList<String>()
        // The handler wraps params under "echo", so {"a":1} comes back as {"echo":{"a":1}}.
        val dispatcher = PluginJsonRpcDispatcher(
            scope = scope,
            handlers = mapOf(
                "test/echo" to PluginJsonRpcHandler { params -> buildJsonObject { put("echo", params) } },
            ),
            send = { sent += it },
        )
        messages.forEach { dispatcher.receive(it) }
        // The loop counts replies, not ids. If a reply goes missing, withTimeout throws after 5 s.
        withTimeout(5_000) { while (sent.size < messages.size) delay(5) }
        // Cancelling the scope stops the dispatcher's coroutines before the next test starts.
        scope.cancel()
        sent.map { Json.parseToJsonElement(it).jsonObject }
    }

    @Test
    fun aRequestIsAnsweredByItsHandlerAndAnUnknownMethodIsNotFound() {
        // Sorting by id fixes which reply is which for the destructuring, whatever order they
        // arrived in.
        val (echoed, unknown) = dispatch(
            """{"jsonrpc":"2.0","id":1,"method":"test/echo","params":{"a":1}}""",
            """{"jsonrpc":"2.0","id":2,"method":"test/missing","params":{}}""",
        ).sortedBy { it["id"]!!.jsonPrimitive.int }
        assertEquals(1, echoed["result"]!!.jsonObject["echo"]!!.jsonObject["a"]!!.jsonPrimitive.int)
        // -32601 is the JSON-RPC 2.0 "Method not found" code.
        assertEquals(-32601, unknown["error"]!!.jsonObject["code"]!!.jsonPrimitive.int)
    }

    @Test
    fun thirdPartyPluginsLoseHostCallsAndEmbeddedSurfacesLoseComposerStyling() {
        val all = PluginCapability.entries.toSet()
        // Every argument holds every capability, so nothing is denied before restriction.
        val open = PluginCapabilityPolicy(all, all, all)
        val thirdPartyPage = open.restrictedFor(PluginTrustLevel.THIRD_PARTY, PluginSurfaceType.PAGE)
        assertFalse(thirdPartyPage.allows(PluginCapability.BUSINESS_INVOKE))
        assertFalse(thirdPartyPage.allows(PluginCapability.DRIVE_READ_FILE))
        // A third-party page loses host calls and drive reads but keeps composer styling.
        assertTrue(thirdPartyPage.allows(PluginCapability.COMPOSER_SET_THEME))

        val trustedMessage = open.restrictedFor(PluginTrustLevel.TRUSTED, PluginSurfaceType.MESSAGE)
        assertTrue(trustedMessage.allows(PluginCapability.BUSINESS_INVOKE))
        // A message surface drops styling even at TRUSTED level, while host calls remain.
        assertFalse(trustedMessage.allows(PluginCapability.COMPOSER_SET_THEME))
        // Restricting only narrows: a page restriction after a message one does not give styling back.
        assertFalse(trustedMessage.restrictedFor(PluginTrustLevel.TRUSTED, PluginSurfaceType.PAGE).allows(PluginCapability.COMPOSER_SET_THEME))
    }
}
