/*
 * Checks five marketplace adapters by reflection. Each operation is called with an empty request
 * built through its companion fromJson and a continuation that is never resumed, which works
 * because the fake executors never suspend. One test records the endpoint names sent; the other
 * makes the executor throw, first an IOException and then a CancellationException.
 */
package com.elroren.api.trade

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.flow_marketplace_incentive.FlowMarketplaceIncentiveApi
import com.elroren.api.flow_marketplace_incentive.FlowMarketplaceIncentiveApiAdapter
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApi
import com.elroren.api.flow_marketplace_interaction.FlowMarketplaceInteractionApiAdapter
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApi
import com.elroren.api.flow_marketplace_trade.FlowMarketplaceTradeApiAdapter
import com.elroren.api.market_product.MarketProductApi
import com.elroren.api.market_product.MarketProductApiAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.IOException
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.lang.reflect.Modifier
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Every operation of the five marketplace adapters (joined from many pieces) goes to the contract
 * endpoint of its own name, turns an executor failure into a failed Result and lets cancellation
 * through.
 */
class MarketplaceApiAdaptersTest {
    /**
     * Result is an inline class, so the JVM methods return its raw content; this static box-impl
     * wraps that content back into a Result.
     */
    private val boxResult = Result::class.java.getDeclaredMethod("box-impl", Any::class.java)
    /**
     * A minimal reply with code 0 that every operation must decode into a success.
     */
    private val ok = BamValue.ObjectValue(mapOf("code" to BamValue.NumberValue(0.0)))

    private fun adapters(execute: suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) = listOf(
        TradeApi::class.java to TradeApiAdapter(execute),
        FlowMarketplaceTradeApi::class.java to FlowMarketplaceTradeApiAdapter(execute),
        MarketProductApi::class.java to MarketProductApiAdapter(execute),
        FlowMarketplaceInteractionApi::class.java to FlowMarketplaceInteractionApiAdapter(execute),
        FlowMarketplaceIncentiveApi::class.java to FlowMarketplaceIncentiveApiAdapter(execute),
    )

    /**
     * declaredMethods leaves out inherited methods, and the static and parameter filters keep only
     * the suspend operations that take one request. Sorting gives a stable order, since the order
     * reflection returns is unspecified.
     */
    private fun operations(api: Class<*>): List<Method> = api.declaredMethods
        .filter { !Modifier.isStatic(it.modifiers) && it.parameterTypes.size == 2 && it.parameterTypes[1] == Continuation::class.java }
        .sortedBy { it.name }

    /**
     * Calls a suspend operation whose executor never suspends, with an empty request. On the JVM
     * such an operation is named with a "-" suffix and returns its Result unboxed.
     */
    private fun call(operation: Method, adapter: Any): Result<*> {
        val requestType = operation.parameterTypes[0]
        // Each request type must have a Companion with fromJson(BamValue.ObjectValue); without
        // one, this line throws.
        val companion = requestType.getField("Companion").get(null)
        val request = companion.javaClass.getMethod("fromJson", BamValue.ObjectValue::class.java)
            .invoke(companion, BamValue.ObjectValue(emptyMap()))
        val continuation = object : Continuation<Any?> {
            override val context = EmptyCoroutineContext
            override fun resumeWith(result: Result<Any?>) = Unit
        }
        return try {
            // The executor returns at once, so invoke gives the operation's finished value, not a
            // suspension marker.
            boxResult.invoke(null, operation.invoke(adapter, request, continuation)) as Result<*>
        } catch (e: InvocationTargetException) {
            // Unwraps the reflection wrapper so callers see the operation's own exception, such as
            // a CancellationException.
            throw e.targetException
        }
    }

    @Test
    fun everyOperationCallsTheEndpointOfItsName() {
        val sent = mutableListOf<String>()
        var count = 0
        for ((api, adapter) in adapters { endpoint, _ -> sent += endpoint.name; ok }) {
            for (operation in operations(api)) {
                sent.clear()
                val result = call(operation, adapter)
                val name = operation.name.substringBefore('-')
                // Requires exactly one call, to the endpoint whose name is the operation's name
                // before any '-'.
                assertEquals("${api.simpleName}.$name", listOf(name), sent)
                assertTrue("$name gave $result", result.isSuccess)
                count++
            }
        }
        // The total over all five adapters is 470, so adding or removing an operation changes it.
        assertEquals(119 + 119 + 154 + 51 + 27, count)
    }

    @Test
    fun failuresComeBackAsResultsAndCancellationIsRethrown() {
        val offline = IOException("offline")
        for ((api, adapter) in adapters { _, _ -> throw offline }) {
            for (operation in operations(api)) {
                val result = call(operation, adapter)
                // The Result holds the very IOException the executor threw, not a copy or a
                // wrapper.
                assertTrue("${operation.name} gave $result", result.exceptionOrNull() === offline)
            }
        }
        for ((api, adapter) in adapters { _, _ -> throw CancellationException("stop") }) {
            for (operation in operations(api)) {
                // Cancellation must escape call as a thrown exception rather than come back inside
                // a Result.
                val thrown = runCatching { call(operation, adapter) }.exceptionOrNull()
                assertTrue("${operation.name} gave $thrown", thrown is CancellationException)
            }
        }
    }
}
