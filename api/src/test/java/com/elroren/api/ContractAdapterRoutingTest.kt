/*
 * Drives each listed API adapter through reflection with fake executors to check routing and error
 * handling, then decodes one canned reply. Each adapter is built from a suspend executor function,
 * and the test supplies Executor instances whose function records the endpoint name and then
 * replies or throws. Each interface method is called three times on fresh adapters: once to see
 * which endpoint it hits, once with an I/O failure and once with cancellation.
 */
package com.elroren.api

import com.elroren.api.basic_api.BasicApiApi
import com.elroren.api.basic_api.BasicApiApiAdapter
import com.elroren.api.campaign.CampaignApi
import com.elroren.api.campaign.CampaignApiAdapter
import com.elroren.api.developer_api.DeveloperApiApi
import com.elroren.api.developer_api.DeveloperApiApiAdapter
import com.elroren.api.integration_api.IntegrationApiApi
import com.elroren.api.integration_api.IntegrationApiApiAdapter
import com.elroren.api.intelligence_api.IntelligenceApiApi
import com.elroren.api.intelligence_api.IntelligenceApiApiAdapter
import com.elroren.api.mcp_extension.McpExtensionApi
import com.elroren.api.mcp_extension.McpExtensionApiAdapter
import com.elroren.api.mcp_extension_mobile.McpExtensionMobileApi
import com.elroren.api.mcp_extension_mobile.McpExtensionMobileApiAdapter
import com.elroren.api.permission_api.PermissionApiApi
import com.elroren.api.permission_api.PermissionApiApiAdapter
import com.elroren.api.stone_coze_passport.FeatureAccessInvisibleFeatureAccessItem
import com.elroren.api.stone_coze_passport.FeatureAccessListInvisibleFeatureAccessRequest
import com.elroren.api.stone_coze_passport.StoneCozePassportApi
import com.elroren.api.stone_coze_passport.StoneCozePassportApiAdapter
import com.elroren.api.stone_coze_passport_account_list.StoneCozePassportAccountListApi
import com.elroren.api.stone_coze_passport_account_list.StoneCozePassportAccountListApiAdapter
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test

// The adapters pick their endpoint by position (or name) in the contract list; joined from many pieces,
// every method must still reach the entry of its own name, wrap failures and let cancellation out.
class ContractAdapterRoutingTest {
    /**
     * The reply function decides the outcome per endpoint: it returns a canned object or throws,
     * and its exception reaches the adapter from inside execute.
     */
    private class Executor(private val reply: (BamEndpoint) -> BamValue.ObjectValue) {
        val called = mutableListOf<String>()
        /**
         * The name is recorded before reply runs, so calls that end in failure or cancellation
         * still show up in called.
         */
        val execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue = { endpoint, _ ->
            called += endpoint.name
            reply(endpoint)
        }
    }

    /**
     * Each pair holds an interface and a factory that wraps an executor function in that
     * interface's adapter; an interface left out of this list is not checked.
     */
    private val adapters: List<Pair<Class<*>, (suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) -> Any>> = listOf(
        PermissionApiApi::class.java to { e -> PermissionApiApiAdapter(e) },
        IntegrationApiApi::class.java to { e -> IntegrationApiApiAdapter(e) },
        IntelligenceApiApi::class.java to { e -> IntelligenceApiApiAdapter(e) },
        StoneCozePassportApi::class.java to { e -> StoneCozePassportApiAdapter(e) },
        StoneCozePassportAccountListApi::class.java to { e -> StoneCozePassportAccountListApiAdapter(e) },
        BasicApiApi::class.java to { e -> BasicApiApiAdapter(e) },
        McpExtensionApi::class.java to { e -> McpExtensionApiAdapter(e) },
        McpExtensionMobileApi::class.java to { e -> McpExtensionMobileApiAdapter(e) },
        CampaignApi::class.java to { e -> CampaignApiAdapter(e) },
        DeveloperApiApi::class.java to { e -> DeveloperApiApiAdapter(e) },
    )

    // The executor here never suspends, so each call returns at once.
    private fun call(adapter: Any, method: java.lang.reflect.Method): Any? =
        method.invoke(adapter, method.parameterTypes[0].getDeclaredConstructor().newInstance(), Continuation<Any?>(EmptyCoroutineContext) {})

    @Test
    fun everyMethodReachesItsOwnEndpointAndWrapsFailures() {
        for ((api, create) in adapters) {
            // A suspend method on the JVM takes an extra Continuation, so two parameters means one
            // request argument; call builds that request with its no-argument constructor, so each
            // request class needs defaults for all its fields.
            val methods = api.declaredMethods.filter { it.parameterCount == 2 }
            val routed = Executor { BamValue.ObjectValue(emptyMap()) }
            val failure = IOException("offline")
            val failing = Executor { throw failure }
            val cancelling = Executor { throw CancellationException("stop") }
            for (method in methods) {
                // A fresh adapter per call keeps the three executors apart, and
                // routed.called.last() is then the endpoint this method chose.
                call(create(routed.execute), method)
                // On the JVM a function returning Result carries a "-suffix" after its name.
                assertEquals("${api.simpleName}.${method.name}", method.name.substringBefore('-'), routed.called.last())

                // Called this way, a failed Result comes back unboxed, holding its exception.
                val result = call(create(failing.execute), method)!!
                // assertSame demands the very IOException thrown by the executor, so an adapter
                // that wraps or copies it fails here.
                assertSame("${api.simpleName}.${method.name}", failure, result.javaClass.getDeclaredField("exception").get(result))

                // method.invoke wraps whatever the method throws in InvocationTargetException, so
                // cancellation must leave the adapter as a thrown exception rather than as a
                // failed Result.
                val thrown = runCatching { call(create(cancelling.execute), method) }.exceptionOrNull()
                assertTrue("${api.simpleName}.${method.name}", (thrown as? InvocationTargetException)?.cause is CancellationException)
            }
            // Distinct endpoint names must equal the method count, so two methods sharing one
            // endpoint fail: five methods hitting four names gives 4, not 5.
            assertEquals(api.simpleName, methods.size, routed.called.toSet().size)
        }
    }

    @Test
    fun invisibleFeatureAccessReplyIsDecoded() = runBlocking {
        // The reply mixes bad entries into both lists: a null among the keys and a plain string
        // among the feature objects.
        val reply = bamObject(
            "code" to bamInt64NumberOrNull("0"),
            "data" to bamObject(
                "feature_keys" to bamValueOrNull(listOf("coding", null, "market")),
                "features" to bamValueOrNull(listOf(bamObject("feature_key" to bamValueOrNull("coding")), BamValue.StringValue("x"))),
            ),
        )
        val response = StoneCozePassportApiAdapter { _, _ -> reply }
            .listInvisibleFeatureAccess(FeatureAccessListInvisibleFeatureAccessRequest())
            .getOrThrow()

        assertEquals(listOf("coding", "market"), response.data?.featureKeys)
        // The string entry is dropped, and the one object with only feature_key equals an item
        // built from featureKey alone.
        assertEquals(listOf(FeatureAccessInvisibleFeatureAccessItem(featureKey = "coding")), response.data?.features)
    }
}
