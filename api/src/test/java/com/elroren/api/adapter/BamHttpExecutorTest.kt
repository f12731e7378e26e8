/*
 * Drives the HTTP executor against a fake network service that records each request and answers
 * with a settable reply. It checks how an endpoint's path, query and body keys shape the outgoing
 * request, and how the reply's status and body come back.
 */
package com.elroren.api.adapter

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.bamObject
import com.elroren.api.bamValueOrNull
import com.elroren.runtime.network.CozeHttpBody
import com.elroren.runtime.network.CozeHttpMethod
import com.elroren.runtime.network.CozeHttpQueryParameter
import com.elroren.runtime.network.CozeHttpRequest
import com.elroren.runtime.network.CozeHttpResponse
import com.elroren.runtime.network.CozeHttpStatusException
import com.elroren.runtime.network.CozeNetworkService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test

class BamHttpExecutorTest {
    /**
     * JUnit 4 makes a new instance for each test, so this list only holds the current test's
     * requests.
     */
    private val sent = mutableListOf<CozeHttpRequest>()
    /**
     * The id lies past 2^53, so the GET test can see it decoded as Int64NumberValue rather than as
     * a rounded Double.
     */
    private var reply = CozeHttpResponse(statusCode = 200, body = """{"code":0,"data":{"id":9007199254740993}}""".encodeToByteArray())
    private val executor = BamHttpExecutor(
        httpClient = object : CozeNetworkService {
            override suspend fun execute(request: CozeHttpRequest): CozeHttpResponse = reply.also { sent += request }
        },
        baseUrl = "https://host.test/",
    )
    private val request = bamObject("item_id" to bamValueOrNull("a b"), "q" to bamValueOrNull(2.0), "note" to bamValueOrNull("hi"))

    @Test
    fun getFillsPathParametersAndQueryAndDecodesTheReply() = runBlocking {
        // item_id is listed as a query key but fills :item_id in the path, and the assertions show
        // it is then left out of the query.
        val response = executor.execute(BamEndpoint("get", "/api/items/:item_id/detail", "GET", setOf("item_id", "q"), emptySet()), request)

        val call = sent.single()
        // The space in "a b" is percent-encoded, and the base URL's trailing slash joins the
        // leading-slash path without doubling it.
        assertEquals("https://host.test/api/items/a%20b/detail", call.url)
        assertEquals(CozeHttpMethod.GET, call.method)
        // The Double 2.0 goes out as "2", with no fraction.
        assertEquals(listOf(CozeHttpQueryParameter("q", "2")), call.query)
        assertNull(call.body)
        assertEquals(BamValue.Int64NumberValue("9007199254740993"), (response.fields["data"] as BamValue.ObjectValue).fields["id"])
    }

    @Test
    fun postSendsOnlyTheBodyKeysAndFailsOnAnErrorStatus() = runBlocking {
        // Only note is a body key, so item_id and q are left out of the JSON body.
        executor.execute(BamEndpoint("post", "/api/items", "POST", emptySet(), setOf("note")), request)
        assertEquals("""{"note":"hi"}""", (sent.single().body as CozeHttpBody.Text).value)

        // A 503 reply with no body makes execute throw rather than return.
        reply = CozeHttpResponse(statusCode = 503)
        val failure = runCatching { executor.execute(BamEndpoint("post", "/api/items", "POST", emptySet(), setOf("note")), request) }
        assertTrue((failure.exceptionOrNull() as CozeHttpStatusException).statusCode == 503)
    }
}
