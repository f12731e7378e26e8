/*
 * Checks by reflection that each suspend method of four API interfaces, run on its adapter with a
 * fake executor, sends the contract endpoint whose name matches the method's Kotlin name. It also
 * checks that the set of method names equals the set of endpoint names. The fake executor records
 * the last endpoint in a shared variable, which is reset before each call and read right after it.
 */
package com.elroren.api

import com.elroren.api.coze_coding_ide.CozeCodingIdeApi
import com.elroren.api.coze_coding_ide.CozeCodingIdeApiAdapter
import com.elroren.api.coze_coding_ide.CozeCodingIdeApiContract
import com.elroren.api.ide_api.IdeApiApi
import com.elroren.api.ide_api.IdeApiApiAdapter
import com.elroren.api.ide_api.IdeApiApiContract
import com.elroren.api.news_server_go.NewsServerGoApi
import com.elroren.api.news_server_go.NewsServerGoApiAdapter
import com.elroren.api.news_server_go.NewsServerGoApiContract
import com.elroren.api.playground_api.PlaygroundApiApi
import com.elroren.api.playground_api.PlaygroundApiApiAdapter
import com.elroren.api.playground_api.PlaygroundApiApiContract
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class JoinedAdaptersTest {
    /**
     * Pairs an API interface with its contract's endpoint list and a factory that builds the
     * adapter around a given executor function.
     */
    private class Case(val api: Class<*>, val endpoints: List<BamEndpoint>, val adapter: (suspend (BamEndpoint, BamValue.ObjectValue) -> BamValue.ObjectValue) -> Any)

    /** Every method of each joined adapter calls the contract endpoint named after it, and every endpoint is called. */
    @Test
    fun everyMethodReachesItsOwnEndpoint() = runBlocking {
        val cases = listOf(
            Case(NewsServerGoApi::class.java, NewsServerGoApiContract.endpoints) { NewsServerGoApiAdapter(it) },
            Case(IdeApiApi::class.java, IdeApiApiContract.endpoints) { IdeApiApiAdapter(it) },
            Case(CozeCodingIdeApi::class.java, CozeCodingIdeApiContract.endpoints) { CozeCodingIdeApiAdapter(it) },
            Case(PlaygroundApiApi::class.java, PlaygroundApiApiContract.endpoints) { PlaygroundApiApiAdapter(it) },
        )
        for (case in cases) {
            var sent: BamEndpoint? = null
            val adapter = case.adapter { endpoint, _ -> sent = endpoint; BamValue.ObjectValue(emptyMap()) }
            // Only suspend methods qualify, since the JVM adds a Continuation as their last
            // parameter; the request is taken to be the first parameter.
            val methods = case.api.methods.filter { it.parameterTypes.lastOrNull() == Continuation::class.java }
            // On the JVM a function returning Result is named name-<hash>; the part before the dash is the Kotlin name.
            val names = methods.map { it.name.substringBefore('-') }
            val wrong = methods.zip(names).mapNotNull { (method, name) ->
                sent = null
                // Needs each request type to have a no-argument constructor, which the JVM
                // provides when every Kotlin constructor parameter has a default.
                val request = method.parameterTypes[0].getDeclaredConstructor().newInstance()
                // The fake executor never suspends, so the call finishes inside invoke and sent is
                // already set when the next line reads it.
                suspendCoroutineUninterceptedOrReturn<Any?> { method.invoke(adapter, request, it) }
                // A mismatch is kept as text such as "name -> null" when the method sent nothing,
                // so the assertion lists every bad method at once.
                if (sent?.name == name) null else "$name -> ${sent?.name}"
            }
            assertEquals(case.api.simpleName, emptyList<String>(), wrong)
            // Compares sorted lists rather than sets, so an endpoint reached by two methods, or by
            // none, also fails.
            assertEquals(case.api.simpleName, case.endpoints.map { it.name }.sorted(), names.sorted())
        }
    }
}
