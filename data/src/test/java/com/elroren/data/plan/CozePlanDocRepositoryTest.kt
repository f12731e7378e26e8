/*
 * Tests the plan page of a task: the plan file's text plus its task items. A real HttpServer on a
 * loopback ephemeral port serves the plan file, and the repository fetches it with the real
 * network service on Dispatchers.IO. The fake space adapter answers listTaskFile with that file's
 * URL and creation time, and any other endpoint with one task item. runBlocking is used because
 * the download does real I/O.
 */
package com.elroren.data.plan

import com.elroren.api.BamEndpoint
import com.elroren.api.BamValue
import com.elroren.api.coze_space.CozeSpaceApiAdapter
import com.elroren.data.obj
import com.elroren.domain.plan.PlanDocItem
import com.elroren.domain.plan.PlanDocument
import com.elroren.runtime.network.ByteKmpCozeNetworkService
import com.sun.net.httpserver.HttpServer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import java.net.InetAddress
import java.net.InetSocketAddress

/** A task's plan page: the plan file from a local server and the plan's items, through the space API's own adapter. */
class CozePlanDocRepositoryTest {
    /**
     * Port 0 lets the system pick a free port, and backlog 0 uses the system default. The server
     * is started as the test object is built.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        // A response length of 0 tells the JDK server to send a chunked body of any length.
        createContext("/plan.md") { exchange ->
            exchange.sendResponseHeaders(200, 0)
            exchange.responseBody.use { it.write("# Plan".encodeToByteArray()) }
        }
        start()
    }
    private val repository = CozePlanDocRepository(
        cozeSpaceApi = CozeSpaceApiAdapter { endpoint: BamEndpoint, _: BamValue.ObjectValue ->
            val data = when (endpoint.name) {
                "listTaskFile" -> obj(
                    "files" to BamValue.ArrayValue(
                        listOf(
                            obj(
                                "file_url" to BamValue.StringValue("http://localhost:${server.address.port}/plan.md"),
                                "create_time" to BamValue.StringValue("1700"),
                            ),
                        ),
                    ),
                )
                else -> obj(
                    "task_items" to BamValue.ArrayValue(
                        listOf(
                            obj(
                                "description" to BamValue.StringValue("Buy"),
                                "status" to BamValue.NumberValue(3.0),
                                "start_time" to BamValue.StringValue("42"),
                            ),
                        ),
                    ),
                )
            }
            // The code is given as the string "0", and it is still read as success.
            obj("code" to BamValue.StringValue("0"), "data" to data)
        },
        httpClient = ByteKmpCozeNetworkService(Dispatchers.IO),
    )

    /**
     * Stops the server after each test, with no delay, so the port is freed.
     */
    @After
    fun stop() = server.stop(0)

    @Test
    fun thePlanPageShowsTheFileTextAndItsItems() = runBlocking {
        val document = repository.getPlanDocument("t1").getOrThrow()

        // The file text and create_time 1700 come from the file. The item gets the id
        // "plan-item-0" from its index. Status 3 becomes "Completed", and start_time stays the
        // string "42".
        assertEquals(PlanDocument("# Plan", 1700L, listOf(PlanDocItem("plan-item-0", "Buy", "Completed", "42"))), document)
    }
}
