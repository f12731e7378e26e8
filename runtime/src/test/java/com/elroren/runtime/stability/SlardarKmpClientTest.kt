/*
 * Tests run the stability client against an in-memory key-value store and a fake collector
 * network, and check what it sends or keeps queued. Each test builds its own supervisor scope and
 * a client from the shared config. It then polls, calling flush and waiting briefly under a
 * ten-second timeout, until the expected side effect shows up. At the end it closes the client and
 * cancels the scope.
 */
package com.elroren.runtime.stability

import com.elroren.runtime.kv.CozeKeyValueStore
import com.elroren.runtime.logger.CozeLogLevel
import com.elroren.runtime.logger.CozeLogger
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeNetworkService
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class SlardarKmpClientTest {
    /**
     * Only strings are kept. The boolean and long getters always return null and their setters
     * discard the value, so the string entries are the only state a test can inspect.
     */
    private class MemoryStore : CozeKeyValueStore {
        val values = mutableMapOf<String, String>()
        override suspend fun getString(key: String) = values[key]
        override suspend fun putString(key: String, value: String) { values[key] = value }
        override suspend fun getBoolean(key: String): Boolean? = null
        override suspend fun putBoolean(key: String, value: Boolean) = Unit
        override suspend fun getLong(key: String): Long? = null
        override suspend fun putLong(key: String, value: Long) = Unit
        override suspend fun remove(key: String) { values.remove(key) }
        override suspend fun clear() = values.clear()
    }

    /** Records collector batches; settings requests get a 404 so the default sampling stays. */
    private class Collector(private val batchStatus: Int = 200) : CozeNetworkService {
        /**
         * A copy-on-write list lets the client append from Dispatchers.Default while the test
         * thread reads it.
         */
        val batches = CopyOnWriteArrayList<String>()
        override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse {
            // Any URL without the collect path gets a 404 and is not recorded.
            if ("/monitor_browser/collect/" !in request.url) return CozeHttpResponse(404)
            // The cast assumes a text body, so any other body type throws a ClassCastException
            // here.
            batches += (request.body as CozeHttpBody.Text).value
            return CozeHttpResponse(batchStatus)
        }
    }

    /**
     * A batch wait of sixty seconds is far longer than each test's ten-second timeout, so the
     * tests call flush themselves instead of waiting for it.
     */
    private val config = SlardarKmpConfig(
        bid = "bid", release = "1.0", environment = "test", platform = "android",
        appVersion = "1.0", buildNumber = "1", batchWaitMillis = 60_000L,
    )

    /**
     * The session id and the wall clock are fixed here. The logger keeps its default, and only the
     * worker-failure test passes its own.
     */
    private fun client(network: CozeNetworkService, store: CozeKeyValueStore, consent: () -> Boolean, scope: CoroutineScope) =
        SlardarKmpClient(config, network, store, scope, Dispatchers.Default, consent, System::currentTimeMillis, "session-1")

    /**
     * Reads ev_type from each entry of the top-level "list" array. A batch missing either key
     * fails with a NullPointerException through the non-null assertions.
     */
    private fun eventTypes(batch: String) = Json.parseToJsonElement(batch).jsonObject["list"]!!.jsonArray
        .map { it.jsonObject["ev_type"]!!.jsonPrimitive.content }

    @Test
    fun reportedErrorReachesTheCollectorWithItsStabilityIssue() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        val network = Collector()
        val client = client(network, MemoryStore(), { true }, scope)
        client.identify(StabilityIdentitySnapshot(userId = "u1", accountGeneration = 3))
        client.reportError(StabilityError(name = "IllegalStateException", message = "boom", stack = "at a.B.c(B.kt:12)"))
        withTimeout(10_000) {
            // Reporting is asynchronous, so flush is repeated until some batch text contains
            // js_error or the timeout fires.
            while (network.batches.none { "js_error" in it }) {
                client.flush()
                delay(20)
            }
        }
        val types = network.batches.flatMap(::eventTypes)
        // Both an error event and a custom event are expected. The type list is the failure
        // message.
        assertTrue(types.toString(), "js_error" in types && "custom" in types)
        val error = network.batches.map { Json.parseToJsonElement(it).jsonObject["list"]!!.jsonArray }
            .flatten().first { it.jsonObject["ev_type"]!!.jsonPrimitive.content == "js_error" }.jsonObject
        assertEquals("u1", error["common"]!!.jsonObject["user_id"]!!.jsonPrimitive.content)
        // The line number 12 matches the ":12" at the end of the reported stack frame.
        assertEquals("12", error["payload"]!!.jsonObject["error"]!!.jsonObject["lineno"]!!.jsonPrimitive.content)
        client.close()
        scope.cancel()
    }

    @Test
    fun withoutConsentNothingIsSentButTheQueueIsKept() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        val network = Collector()
        val store = MemoryStore()
        val client = client(network, store, { false }, scope)
        client.reportError(StabilityError(name = "E", message = "kept"))
        withTimeout(10_000) {
            // The loop waits for any stored key ending in ".queue", which shows the event was
            // persisted even though nothing was sent.
            while (store.values.keys.none { it.endsWith(".queue") }) {
                client.flush()
                delay(20)
            }
        }
        assertTrue(network.batches.isEmpty())
        // The key contains "bid", the same value as the config's bid.
        assertTrue(store.values.getValue("slardar.kmp.bid.queue").contains("kept"))
        client.close()
        scope.cancel()
    }

    @Test
    fun serverErrorsKeepRetryableEventsQueued() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        // Every batch post gets a 503.
        val network = Collector(batchStatus = 503)
        val store = MemoryStore()
        val client = client(network, store, { true }, scope)
        client.reportError(StabilityError(name = "E", message = "retry me"))
        withTimeout(10_000) {
            while (network.batches.isEmpty()) {
                client.flush()
                delay(20)
            }
            // The failed batch goes back into the stored queue with its attempt counted.
            while (store.values["slardar.kmp.bid.queue"]?.contains("\"delivery_attempts\":1") != true) delay(20)
        }
        client.close()
        scope.cancel()
    }

    @Test
    fun aWorkerFailureIsLoggedThroughTheClientsHandler() = runBlocking {
        val scope = CoroutineScope(SupervisorJob())
        val logged = CopyOnWriteArrayList<Pair<String, Throwable?>>()
        val logger = object : CozeLogger {
            override fun log(level: CozeLogLevel, tag: String, message: String, throwable: Throwable?) {
                if (level == CozeLogLevel.Error) logged += message to throwable
            }
        }
        // An Error escapes the state load's own catch, so it reaches the scope's exception handler.
        val store = object : CozeKeyValueStore by MemoryStore() {
            override suspend fun getString(key: String): String? = throw AssertionError("store gone")
        }
        val client = SlardarKmpClient(config, Collector(), store, scope, Dispatchers.Default, { true },
            System::currentTimeMillis, "session-1", logger = logger)
        // Nothing is reported here. The test only waits for the logger, because the failing store
        // read happens without any call from the test.
        withTimeout(10_000) { while (logged.isEmpty()) delay(20) }
        // single() also checks that exactly one error-level message was logged.
        assertEquals("worker failed", logged.single().first)
        assertEquals("store gone", logged.single().second?.message)
        client.close()
        scope.cancel()
    }
}
