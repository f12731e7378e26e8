/*
 * Tests that the event forward worker posts only the configured event names to an HTTP endpoint,
 * puts the reaper's header on each pack, removes sent events from the store, and stops sending
 * once the config disables it. The constructor starts a loopback socket server on a daemon thread.
 * For each request it reads the headers up to Content-Length, gunzips the body into a JSON object,
 * adds it to `packs` and replies with a fixed success JSON. The tests wait on that queue with
 * timeouts. `freshStore` clears the store singleton before each test, and `close` shuts the server
 * down afterwards.
 */
package com.ss.android.common.applog.forward

import com.ss.android.common.applog.DBHelper
import com.ss.android.common.applog.Lazy
import com.ss.android.common.applog.LogReaper
import java.io.DataInputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import java.util.zip.GZIPInputStream
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class EventForwardWorkerTest {
    /**
     * Port 0 lets the system pick a free port, and the tests build the upload uri from
     * `localPort`. Binding to loopback keeps the server local to the test process.
     */
    private val server = ServerSocket(0, 8, InetAddress.getLoopbackAddress())
    /**
     * Shared between the server thread, which adds packs, and the test thread, which polls them.
     * The blocking queue makes that handoff thread-safe.
     */
    private val packs = LinkedBlockingQueue<JSONObject>()

    init {
        Thread {
            while (!server.isClosed) {
                // Once `close` has run, `accept` throws. `runCatching` turns the throw into null,
                // the loop breaks and the thread ends.
                val socket = runCatching { server.accept() }.getOrNull() ?: break
                socket.use {
                    val input = DataInputStream(it.getInputStream())
                    var length = 0
                    while (true) {
                        // Reads one header line byte by byte up to '\n', and `trim` drops the
                        // trailing '\r'. At end of stream `read` gives -1, so the line comes out
                        // empty and the header loop stops as well.
                        val line = generateSequence { input.read().takeIf { b -> b >= 0 && b != '\n'.code } }
                            .map { b -> b.toChar() }.joinToString("").trim()
                        if (line.isEmpty()) break
                        // The header name is matched without regard to case. When the header is
                        // missing, `length` stays 0.
                        if (line.startsWith("Content-Length:", ignoreCase = true)) length = line.substringAfter(':').trim().toInt()
                    }
                    // `readFully` blocks until exactly `length` bytes of the body have arrived.
                    val body = ByteArray(length).also { b -> input.readFully(b) }
                    packs += JSONObject(String(GZIPInputStream(body.inputStream()).readBytes()))
                    // The reply is plain ASCII, so its character count is also its byte count in
                    // Content-Length.
                    val reply = """{"magic_tag":"ss_app_log","message":"success"}"""
                    it.getOutputStream().write(
                        "HTTP/1.1 200 OK\r\nContent-Length: ${reply.length}\r\nConnection: close\r\n\r\n$reply".toByteArray()
                    )
                }
            }
        }.apply { isDaemon = true }.start()
    }

    // The store is one per process and would keep an earlier test's closed database.
    @Before
    fun freshStore() = DBHelper::class.java.getDeclaredField("sInstance").apply { isAccessible = true }.set(null, null)

    /**
     * Closing the socket also ends the server thread through the failed accept above.
     */
    @After
    fun close() = server.close()

    /**
     * Builds an event whose JSON body holds only its name, the field the test later reads back
     * from each pack.
     */
    private fun event(name: String) = object : Lazy<JSONObject>() {
        override fun initialValue(): JSONObject = JSONObject().put("event", name)
    }

    @Test
    fun onlyConfiguredEventsAreForwardedWithTheHeaderAndLeaveTheStore() {
        val app = RuntimeEnvironment.getApplication()
        // The reaper's JSON carries aid 1234, which every received pack's header must repeat.
        val worker = EventForwardWorker(app, LogReaper(JSONObject().put("aid", 1234)))
        // This click comes before any config is loaded. The test expects exactly two clicks in the
        // end, so this one must not be forwarded.
        worker.onEvent("click", event("click"))
        // The interval is 3,600,000 ms (one hour), so the only timed run expected is the first.
        // `events` lists only "click".
        worker.loadServer(JSONObject().put("event_forward", JSONObject()
            .put("enable", true).put("version", 3).put("interval", 3_600_000L)
            .put("uri", "http://localhost:${server.localPort}/service/2/app_log/")
            .put("events", JSONArray().put("click"))))
        assertEquals(3, worker.version)

        worker.onEvent("click", event("click"))
        // "view" is not in the configured list, so only the two clicks around it should arrive.
        worker.onEvent("view", event("view"))
        worker.onEvent("click", event("click"))
        worker.flush()

        // The first timed run may take part of the events, so they can arrive in more than one pack; a
        // flush that overlaps a run is skipped, so it is asked again while nothing arrives.
        val names = mutableListOf<String>()
        // Caps the whole wait at 60 s, while each poll waits at most 1 s.
        val deadline = System.currentTimeMillis() + 60_000
        while (names.size < 2) {
            val pack = packs.poll(1, TimeUnit.SECONDS)
            if (pack == null) {
                if (System.currentTimeMillis() > deadline) throw AssertionError("no forward pack arrived")
                // Asks for another flush while nothing has arrived, because a flush that overlaps
                // a run is skipped.
                worker.flush()
                continue
            }
            assertEquals(1234, pack.getJSONObject("header").getInt("aid"))
            assertEquals("ss_app_log", pack.getString("magic_tag"))
            val events = pack.getJSONArray("event_v3")
            // Gathers names across packs, since the two clicks may arrive split over more than one
            // pack.
            for (i in 0 until events.length()) names += events.getJSONObject(i).getString("event")
        }
        // No further pack within 500 ms means neither click was sent twice.
        assertEquals(null, packs.poll(500, TimeUnit.MILLISECONDS))
        assertEquals(listOf("click", "click"), names)
        // 1L shl 20 is 1,048,576, a limit far above the events sent here. An empty result means
        // the sent events were deleted from the store.
        assertEquals(emptyList<Any>(), DBHelper.getInstance(app).queryForwardEvents(1L shl 20))
    }

    @Test
    fun disablingStopsTheScheduledForwarding() {
        val app = RuntimeEnvironment.getApplication()
        val store = DBHelper.getInstance(app)
        // Stored before the worker exists, so the first scheduled run must pick it up.
        store.insertForwardEvent("click", JSONObject().put("event", "click").toString())
        val worker = EventForwardWorker(app, LogReaper(JSONObject().put("aid", 1234)))
        // A 100 ms interval makes scheduled runs follow each other quickly.
        val config = JSONObject().put("enable", true).put("version", 1).put("interval", 100L)
            .put("uri", "http://localhost:${server.localPort}/service/2/app_log/").put("events", JSONArray().put("click"))
        worker.loadServer(JSONObject().put("event_forward", config))
        // Waits up to 10 s for the pack holding the pre-stored click.
        packs.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no forward pack arrived")
        // Copies the config through `toString`, so only `enable` changes and `config` itself is
        // left as it was.
        worker.loadServer(JSONObject().put("event_forward", JSONObject(config.toString()).put("enable", false)))

        store.insertForwardEvent("click", JSONObject().put("event", "click").toString())
        // No pack within 1 s, although runs were due every 100 ms, shows that scheduled forwarding
        // stopped.
        assertEquals(null, packs.poll(1, TimeUnit.SECONDS))
        val left = store.queryForwardEvents(1L shl 20)
        // Cleared here so the store does not carry this event into later work.
        store.deleteForwardEvents(left)
        // Exactly one left means the later click stayed stored, while the earlier one was sent and
        // removed.
        assertEquals(1, left.size)
    }
}
