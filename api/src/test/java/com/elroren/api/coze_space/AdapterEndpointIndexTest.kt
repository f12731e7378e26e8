/*
 * Runs one reflective check over seven API interfaces and their adapters, each adapter built
 * around a fake executor that records the endpoint it is asked to send. The check calls every
 * suspend method with a default request and compares the recorded endpoint with the method's
 * Kotlin name. It then compares the sorted method names with the sorted contract endpoint names.
 */
package com.elroren.api.coze_space

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.coze_base_agent_event.CozeBaseAgentEventApi
import com.elroren.api.coze_base_agent_event.CozeBaseAgentEventApiAdapter
import com.elroren.api.coze_base_agent_event.CozeBaseAgentEventApiContract
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApi
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApiAdapter
import com.elroren.api.coze_base_agent_extension.CozeBaseAgentExtensionApiContract
import com.elroren.api.coze_base_agent_plugins.CozeBaseAgentPluginsApi
import com.elroren.api.coze_base_agent_plugins.CozeBaseAgentPluginsApiAdapter
import com.elroren.api.coze_base_agent_plugins.CozeBaseAgentPluginsApiContract
import com.elroren.api.coze_bff.CozeBffApi
import com.elroren.api.coze_bff.CozeBffApiAdapter
import com.elroren.api.coze_bff.CozeBffApiContract
import com.elroren.api.coze_bff_v35.CozeBffV35Api
import com.elroren.api.coze_bff_v35.CozeBffV35ApiAdapter
import com.elroren.api.coze_bff_v35.CozeBffV35ApiContract
import com.elroren.api.dev_agent.DevAgentApi
import com.elroren.api.dev_agent.DevAgentApiAdapter
import com.elroren.api.dev_agent.DevAgentApiContract
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Every adapter picks its endpoint by a fixed index into its contract's list (CozeSpaceApiAdapter
 * was joined from 39 pieces): each method must reach the endpoint that bears its own name, and
 * the adapter must reach every endpoint of the list once.
 */
class AdapterEndpointIndexTest {
    /**
     * Takes the interface class, its contract's endpoint list and a factory that wraps the
     * recording executor in the adapter. It fails on the first method that reaches another
     * endpoint or none.
     */
    private fun <A : Any> assertEachMethodSendsItsEndpoint(
        api: Class<A>,
        endpoints: List<BamEndpoint>,
        adapterOf: (suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) -> A,
    ) {
        var sent: BamEndpoint? = null
        val adapter = adapterOf { endpoint, _ -> sent = endpoint; BamValue.ObjectValue(emptyMap()) }
        // Class.methods also returns public methods inherited from super-interfaces, so those
        // suspend methods are checked against the same contract.
        val methods = api.methods.filter { it.parameterTypes.lastOrNull() == Continuation::class.java }
        // A method returning Result has its JVM name mangled (name-suffix); the endpoint bears the Kotlin name.
        val names = methods.map { it.name.substringBefore('-') }
        for ((method, name) in methods.zip(names)) {
            // Cleared before each call so that a method that sends nothing shows as null instead
            // of the previous endpoint.
            sent = null
            val request = method.parameterTypes.first().getDeclaredConstructor().newInstance()
            // The continuation is never resumed. This works only because the recording executor
            // returns at once, so the method completes inside invoke and sent is set before the
            // assertion.
            method.invoke(adapter, request, Continuation<Any?>(EmptyCoroutineContext) {})
            assertEquals(api.simpleName, name, sent?.name)
        }
        // Compares sorted lists, so two methods sharing an endpoint, or an endpoint with no
        // method, also fail the check.
        assertEquals(api.simpleName, endpoints.map { it.name }.sorted(), names.sorted())
    }

    @Test
    fun everyAdapterMethodSendsTheEndpointNamedAfterIt() {
        // The calls run in order, and the first failing interface stops the rest from being
        // checked.
        assertEachMethodSendsItsEndpoint(CozeSpaceApi::class.java, CozeSpaceApiContract.endpoints) { CozeSpaceApiAdapter(it) }
        assertEachMethodSendsItsEndpoint(CozeBaseAgentEventApi::class.java, CozeBaseAgentEventApiContract.endpoints) { CozeBaseAgentEventApiAdapter(it) }
        assertEachMethodSendsItsEndpoint(CozeBaseAgentExtensionApi::class.java, CozeBaseAgentExtensionApiContract.endpoints) { CozeBaseAgentExtensionApiAdapter(it) }
        assertEachMethodSendsItsEndpoint(CozeBaseAgentPluginsApi::class.java, CozeBaseAgentPluginsApiContract.endpoints) { CozeBaseAgentPluginsApiAdapter(it) }
        assertEachMethodSendsItsEndpoint(CozeBffApi::class.java, CozeBffApiContract.endpoints) { CozeBffApiAdapter(it) }
        assertEachMethodSendsItsEndpoint(CozeBffV35Api::class.java, CozeBffV35ApiContract.endpoints) { CozeBffV35ApiAdapter(it) }
        assertEachMethodSendsItsEndpoint(DevAgentApi::class.java, DevAgentApiContract.endpoints) { DevAgentApiAdapter(it) }
    }
}
